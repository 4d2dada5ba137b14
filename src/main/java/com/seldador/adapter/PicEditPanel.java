/*
 * Draws a strip of image previews straight into a LinearLayout instead of through an adapter.
 * refresh(items) clears the container, adds one pic_preview_edit_item per entry with its index,
 * then pads with empty placeholders up to maxCount. Previews with a bitmap forward image clicks by
 * URL and delete clicks by index to the OptionListener; slots without a bitmap get neither
 * listener.
 */
package com.seldador.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.seldador.runner.R;

import java.util.List;

public final class PicEditPanel {

	public PicEditPanel(Context context, LinearLayout container) {
		maxCount = 0;
		this.context = context;
		this.container = container;
	}

	/**
	 * A null container makes this a no-op. The image's tag holds the entry's URL, null for a
	 * placeholder, and the delete button's tag holds the index.
	 */
	private void addPreview(ImageEntry item, int index) {
		if (container != null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.pic_preview_edit_item, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.image);
			ImageView delView = (ImageView) view.findViewById(R.id.del);
			imageView.setTag(item != null ? item.url : null);
			delView.setTag(Integer.valueOf(index));
			// Only entries with a bitmap become clickable and show delete; a null item or one
			// without a bitmap appears as an inactive slot.
			if (item != null && item.bitmap != null) {
				imageView.setImageBitmap(item.bitmap);
				imageView.setClickable(true);
				imageView.setOnClickListener(new PicEditImageClickListener(this));
				delView.setOnClickListener(new PicEditDeleteClickListener(this));
				delView.setVisibility(View.VISIBLE);
			} else {
				imageView.setClickable(false);
				delView.setVisibility(View.INVISIBLE);
			}
			view.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			container.addView(view);
		}
	}

	/** The strip's delete button: removes the item at index, as PicAddDeleteClickListener does. */
	static void dispatchDeleteClick(PicEditPanel panel, Integer index) {
		// Placeholders carry index -1, which this check turns away.
		if (panel.listener != null && index != null && index.intValue() >= 0) {
			panel.listener.onDeleteClick(index.intValue());
		}
	}

	public void setMaxCount(int maxCount) {
		this.maxCount = maxCount;
	}

	public void setListener(OptionListener listener) {
		this.listener = listener;
	}

	public void refresh(List items) {
		if (container != null) {
			container.removeAllViews();
		}
		// A null list leaves the container empty, with no placeholders.
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				addPreview((ImageEntry) items.get(i), i);
			}

			// Fill the remaining slots with empty placeholders.
			for (int size = items.size(); size < maxCount; size++) {
				addPreview(null, -1);
			}

		}
	}

	OptionListener listener;
	private Context context;
	private LinearLayout container;
	private int maxCount;
}
