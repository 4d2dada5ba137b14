/*
 * Toggles the selected flag of the entry at the badge's tagged position, redrawing its icon and
 * notifying onSelectionChanged.
 */
package com.seldador.adapter;

import android.view.View;
import android.widget.ImageView;

final class PicPreviewSelectClickListener implements View.OnClickListener {

	PicPreviewSelectClickListener(PicPreviewAdapter picPreviewAdapter) {
		adapter = picPreviewAdapter;
	}

	public void onClick(View view) {
		boolean select = false;
		Integer position = (Integer) view.getTag();
		// Entries without a bitmap ignore the click.
		if (((ImageEntry) adapter.items.get(position.intValue())).bitmap != null) {
			ImageEntry entry = (ImageEntry) adapter.items.get(((Integer) view
					.getTag()).intValue());
			select = false;
			if (!entry.selected) {
				select = true;
			}
			// A new selection needs countSelected below maxSelect, while clearing always passes;
			// for example with maxSelect 3 and three selected, 3 < 3 fails and a fourth pick is
			// ignored.
			if (adapter.countSelected() < adapter.maxSelect || !select) {
				PicPreviewAdapter.setSelectedIcon((ImageView) view, select);
				ImageEntry item = (ImageEntry) this.adapter.items
						.get(((Integer) view.getTag()).intValue());
				item.selected = select;
				if (this.adapter.listener != null && position.intValue() >= 0) {
					this.adapter.listener
							.onSelectionChanged(position.intValue(), select);
				}
			}

		}

	}

	final PicPreviewAdapter adapter;
}
