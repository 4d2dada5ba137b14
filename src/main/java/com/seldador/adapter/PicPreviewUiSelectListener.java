package com.seldador.adapter;

import android.view.View;
import android.widget.ImageView;

/**
 * Toggles the clicked item's selection. A new selection needs countSelected() below maxSelect,
 * but clearing is always allowed. With maxSelect 1 and one item selected, 1 < 1 fails, so a
 * second pick is ignored.
 */
final class PicPreviewUiSelectListener implements View.OnClickListener {

	PicPreviewUiSelectListener(PicPreviewUiHolder holder) {
		this.holder = holder;
	}

	public void onClick(View view) {
		boolean select = false;
		Integer position = (Integer) view.getTag();
		ImageEntry entry = (ImageEntry) holder.adapter.items
				.get(((Integer) view.getTag()).intValue());
		select = false;
		if (!entry.selected) {
			select = true;
		}
		if (holder.adapter.countSelected() < holder.adapter.maxSelect
				|| !select) {
			PicPreviewUiAdapter adapter = holder.adapter;
			PicPreviewUiAdapter.setSelectedIcon((ImageView) view, select);
			ImageEntry item = (ImageEntry) holder.adapter.items
					.get(((Integer) view.getTag()).intValue());
			item.selected = select;
			if (adapter.listener != null && position.intValue() >= 0) {
				adapter.listener.onSelectionChanged(position.intValue(), select);
			}
		}
	}

	final PicPreviewUiHolder holder;
}
