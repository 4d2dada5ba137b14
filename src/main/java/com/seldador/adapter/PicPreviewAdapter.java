/*
 * Adapts ImageEntry items to pic_preview_item cells carrying a selection badge. Each getView
 * inflates a new cell and tags image and badge with the position; PicPreviewImageClickListener
 * uses it to report the entry's URL, and PicPreviewSelectClickListener to toggle the entry's
 * selected flag. countSelected is what the select listener checks against maxSelect before it
 * allows a new selection.
 */
package com.seldador.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.seldador.runner.R;

import java.util.Iterator;
import java.util.List;

public final class PicPreviewAdapter extends BaseAdapter {

	public PicPreviewAdapter(Context context, List items) {
		this.maxSelect = 0;
		this.context = context;
		this.items = items;
	}

	/**
	 * Shared with the select listener so the badge icon is drawn the same way at bind time and on
	 * toggle.
	 */
	static void setSelectedIcon(ImageView imageView, boolean selected) {
		if (imageView != null) {
			imageView
					.setImageResource(
							selected ? R.drawable.logo_selected : R.drawable.logo_unselected);
		}
	}

	/**
	 * Counts only entries that have a bitmap and are selected, so a selected entry with a null
	 * bitmap does not count toward the limit.
	 */
	public int countSelected() {
		int count = 0;
		Iterator iter = items.iterator();
		do {
			if (!iter.hasNext())
				break;
			ImageEntry entry = (ImageEntry) iter.next();
			if (entry.bitmap != null && entry.selected) {
				count++;
			}
		} while (true);
		return count;
	}

	/**
	 * maxSelect starts at 0, and until it is raised no entry can be newly selected.
	 */
	public void setMaxSelect(int maxSelect) {
		this.maxSelect = maxSelect;
	}

	public void setListener(OptionListener listener) {
		this.listener = listener;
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
		View view = null;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.pic_preview_item, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.image);
		imageView.setTag(Integer.valueOf(position));
		imageView.setOnClickListener(new PicPreviewImageClickListener(this));
		// Without a bitmap the cell keeps the layout's image, cannot be clicked and hides its
		// badge.
		Bitmap bitmap = ((ImageEntry) items.get(position)).bitmap;
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			imageView.setClickable(true);
		} else {
			imageView.setClickable(false);
		}

		ImageView selectView = (ImageView) view.findViewById(R.id.select);
		setSelectedIcon(selectView, ((ImageEntry) items.get(position)).selected);
		selectView.setTag(Integer.valueOf(position));
		selectView.setOnClickListener(new PicPreviewSelectClickListener(this));
		if (bitmap != null) {
			selectView.setVisibility(View.VISIBLE);
		} else {
			selectView.setVisibility(View.INVISIBLE);
		}
		return view;
	}

	/**
	 * Package-visible so the click listeners can read the entries, listener and limit.
	 */
	List items;
	OptionListener listener;
	private Context context;
	int maxSelect;
}
