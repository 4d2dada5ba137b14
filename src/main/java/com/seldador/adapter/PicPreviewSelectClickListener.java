package com.seldador.adapter;

import android.view.View;
import android.widget.ImageView;

/**
 * Toggles the selection of the item at the tag's position.
 */
final class PicPreviewSelectClickListener implements View.OnClickListener {

	PicPreviewSelectClickListener(PicPreviewAdapter picPreviewAdapter) {
		adapter = picPreviewAdapter;
	}

	public void onClick(View view) {
		boolean flag = false;
		Integer integer = (Integer) view.getTag();
		// Items without a bitmap cannot be toggled.
		if (((ImageEntry) adapter.items.get(integer.intValue())).bitmap != null) {
			ImageEntry pitem = (ImageEntry) adapter.items.get(((Integer) view
					.getTag()).intValue());
			boolean selected = pitem.selected;
			flag = false;
			if (!selected) {
				flag = true;
			}
			// A new selection is allowed only while countSelected() is below maxSelect, and
			// clearing always goes through. With maxSelect 3 and three items selected, a fourth
			// pick is ignored.
			if (adapter.countSelected() < adapter.maxSelect || !flag) {
				PicPreviewAdapter adapter = this.adapter;
				ImageView sView = (ImageView) view;
				PicPreviewAdapter.setSelectedIcon(sView, flag);
				ImageEntry item = (ImageEntry) this.adapter.items
						.get(((Integer) view.getTag()).intValue());
				item.selected = flag;
				if (this.adapter.listener != null && integer.intValue() >= 0) {
					this.adapter.listener
							.onSelectionChanged(integer.intValue(), flag);
				}
			}

		}

	}

	final PicPreviewAdapter adapter;
}
