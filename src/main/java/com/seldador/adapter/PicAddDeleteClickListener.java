package com.seldador.adapter;

import android.view.View;

/**
 * Passes the delete button's position, read from its tag, to onDeleteClick.
 */
final class PicAddDeleteClickListener implements View.OnClickListener {

	PicAddDeleteClickListener(PicAddAdapter picAddAdapter) {
		adapter = picAddAdapter;
	}

	public void onClick(View view) {
		int position = ((Integer) view.getTag()).intValue();
		if (adapter.listener != null && position >= 0) {
			adapter.listener.onDeleteClick(position);
		}
	}

	final PicAddAdapter adapter;
}
