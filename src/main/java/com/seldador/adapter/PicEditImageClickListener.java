/*
 * Reports the URL stored in the clicked preview's tag through onImageClick; a null URL or missing
 * listener makes the click do nothing.
 */
package com.seldador.adapter;

import android.view.View;

final class PicEditImageClickListener implements View.OnClickListener {

	PicEditImageClickListener(PicEditPanel picEditPanel) {
		panel = picEditPanel;
	}

	public void onClick(View view) {
		String imageUrl = (String) view.getTag();
		if (panel.listener != null && imageUrl != null) {
			panel.listener.onImageClick(imageUrl);
		}
	}

	final PicEditPanel panel;
}
