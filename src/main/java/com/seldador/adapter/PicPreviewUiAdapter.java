/*
 * Adapts ImageEntry items to pic_preview_item cells whose bitmaps may arrive later, with a select
 * badge toggled by PicPreviewUiSelectListener. getView reuses cells through a PicPreviewUiHolder,
 * links the image view to its badge and row position through keyed tags, and looks the URL up in
 * the bitmap cache. On a miss it shows the default face, hides the badge, records the view and URL
 * in pendingImages and asks the BaseUi to load. onImageLoaded(url) then sets the bitmap, shows the
 * badge and stores the bitmap in the entry at the view's tagged position.
 */
package com.seldador.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.seldador.base.BaseUi;
import com.seldador.image.BitmapLoader;
import com.seldador.runner.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class PicPreviewUiAdapter extends BaseAdapter {

	public PicPreviewUiAdapter(BaseUi ui, List items) {
		this.maxSelect = 0;
		this.ui = ui;
		this.items = items;
		pendingImages = new HashMap();
	}

	/**
	 * Used at bind time and by the select listener so both draw the badge the same way.
	 */
	static void setSelectedIcon(ImageView imageView, boolean selected) {
		if (imageView != null) {
			imageView
					.setImageResource(
							selected ? R.drawable.logo_selected
									: R.drawable.logo_unselected);
		}
	}

	/**
	 * maxSelect is the selection limit. It starts at 0, so no item can be newly selected until this
	 * sets it to 1.
	 */
	public void setSingleSelectMode() {
		maxSelect = 1;
	}

	public void setListener(OptionListener listener) {
		this.listener = listener;
	}

	// Shows a finished download in the views that were waiting for it.
	public void onImageLoaded(String url) {
		// Entries are removed through the iterator so the map can change while it is walked.
		Iterator iter = pendingImages.entrySet().iterator();
		while (iter.hasNext()) {
			Map.Entry entry = (Map.Entry) iter.next();
			ImageView imageView = (ImageView) entry.getKey();
			String pendingUrl = (String) entry.getValue();
			if (imageView != null && pendingUrl.equals(url)) {
				// The size is fixed at 100x100, the same as getView's cache lookup.
				Bitmap bitmap = BitmapLoader.getBitmap(url, 100, 100);
				if (bitmap != null) {
					imageView.setImageBitmap(bitmap);
					// The badge was linked to the image view at inflation, so the loaded image can
					// reveal it without the holder.
					ImageView selectView = (ImageView) imageView
							.getTag(R.id.tag_list_select);
					selectView.setVisibility(View.VISIBLE);
					Integer position = (Integer) imageView
							.getTag(R.id.tag_list_position);
					// The tagged position picks the entry that now gets this bitmap; a negative
					// position skips the write.
					if (position.intValue() >= 0) {
						((ImageEntry) items.get(position.intValue())).bitmap = bitmap;
					}
				}
				iter.remove();
			}
		}
	}

	/**
	 * Counts every selected entry, with or without a bitmap.
	 */
	public int countSelected() {
		int count = 0;
		Iterator iter = items.iterator();
		do {
			if (!iter.hasNext())
				break;
			ImageEntry entry = (ImageEntry) iter.next();
			if (entry.selected) {
				count++;
			}
		} while (true);
		return count;
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ImageEntry picItem = (ImageEntry) items.get(position);

		PicPreviewUiHolder rowHolder = null;
		// The image view is made unclickable once here; selection goes only through the badge's
		// listener.
		if (convertView == null) {
			rowHolder = new PicPreviewUiHolder(this);
			convertView = ((LayoutInflater) ui
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
					R.layout.pic_preview_item, null);
			rowHolder.imageView = (ImageView) convertView.findViewById(R.id.image);
			rowHolder.selectView = (ImageView) convertView.findViewById(R.id.select);
			if (rowHolder.imageView != null) {
				rowHolder.imageView.setClickable(false);
				rowHolder.imageView.setTag(R.id.tag_list_select,
						rowHolder.selectView);
			}
			if (rowHolder.selectView != null) {
				rowHolder.selectView
						.setOnClickListener(new PicPreviewUiSelectListener(rowHolder));
			}
			// Keyed tags keep holder, position and badge link apart on the same views.
			convertView.setTag(R.id.tag_list_holder, rowHolder);
		} else {
			rowHolder = (PicPreviewUiHolder) convertView
					.getTag(R.id.tag_list_holder);
		}

		// The position is stamped on each bind, recycled or not, then copied to the badge and
		// image view below, where the select listener and onImageLoaded read it.
		convertView.setTag(R.id.tag_list_position, Integer.valueOf(position));
		// A null entry returns the row with only its position updated.
		if (convertView == null || picItem == null) {
			return convertView;
		}

		PicPreviewUiHolder holder = (PicPreviewUiHolder) convertView
				.getTag(R.id.tag_list_holder);
		Integer rowPosition = (Integer) convertView.getTag(R.id.tag_list_position);

		holder.selectView.setTag(rowPosition);
		setSelectedIcon(holder.selectView, picItem.selected);
		holder.imageView.setTag(R.id.tag_list_position, rowPosition);
		String url = picItem.url;
		// Dropping the image view's previous pending URL keeps a recycled cell from showing an
		// earlier row's image when that download completes.
		pendingImages.remove(holder.imageView);
		// The cache result, null on a miss, replaces the entry's bitmap on every bind.
		Bitmap bitmap = BitmapLoader.getBitmap(url, 100, 100);
		((ImageEntry) items.get(rowPosition)).bitmap = bitmap;
		if (bitmap != null) {
			holder.imageView.setImageBitmap(bitmap);
			holder.selectView.setVisibility(View.VISIBLE);
		} else {
			holder.imageView.setImageBitmap(BitmapFactory.decodeResource(ui
					.getResources(), R.drawable.face));
			holder.selectView.setVisibility(View.INVISIBLE);
			// A null or empty URL leaves the default face with a hidden badge and requests no
			// download.
			if (holder.imageView != null && url != null && !url.isEmpty()) {
				pendingImages.put(holder.imageView, url);
				ui.loadImage(url);
			}
		}

		return convertView;
	}

	List items;
	OptionListener listener;
	int maxSelect;
	private BaseUi ui;
	private Map pendingImages;

}
