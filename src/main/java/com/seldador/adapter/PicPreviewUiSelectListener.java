package com.seldador.adapter;

import android.view.View;
import android.widget.ImageView;

/**
 * Toggles the clicked item's selection. A new selection needs countSelected() below selectedCount,
 * but clearing is always allowed. With selectedCount 1 and one item selected, 1 < 1 fails, so a
 * second pick is ignored.
 */
final class PicPreviewUiSelectListener implements View.OnClickListener {

	PicPreviewUiSelectListener(PicPreviewUiHolder holder) {
		this.holder = holder;
	}

	public void onClick(View view) {
		boolean flag = false;
		Integer integer = (Integer) view.getTag();
		ImageEntry pi = (ImageEntry) holder.adapter.items
				.get(((Integer) view.getTag()).intValue());
		boolean selected = pi.selected;
		flag = false;
		if (!selected) {
			flag = true;
		}
		if (holder.adapter.countSelected() < holder.adapter.selectedCount
				|| !flag) {
			PicPreviewUiAdapter adapter = holder.adapter;
			ImageView view2 = (ImageView) view;
			PicPreviewUiAdapter.setSelectedIcon(view2, flag);
			ImageEntry pi2 = (ImageEntry) holder.adapter.items
					.get(((Integer) view.getTag()).intValue());
			pi2.selected = flag;
			if (adapter.listener != null && integer.intValue() >= 0) {
				adapter.listener.onSelectionChanged(integer.intValue(), flag);
			}
		}
	}

	final PicPreviewUiHolder holder;
}
