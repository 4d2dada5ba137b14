/*
 * Reads the clicked image's position from its Integer tag and reports it through onIndexSelected,
 * when the adapter has a listener and the position is not negative.
 */
package com.seldador.adapter;

import android.view.View;

final class PicAddImageClickListener implements View.OnClickListener {

	PicAddImageClickListener(PicAddAdapter picAddAdapter) {
		adapter = picAddAdapter;
	}

	public void onClick(View view) {
		int position = ((Integer) view.getTag()).intValue();
		if (adapter.listener != null && position >= 0) {
			adapter.listener.onIndexSelected(position);
		}
	}

	final PicAddAdapter adapter;
}
