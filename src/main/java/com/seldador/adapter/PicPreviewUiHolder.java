/*
 * Holds one cell's image view and select badge, plus the adapter the select listener reaches
 * through it.
 */
package com.seldador.adapter;

import android.widget.ImageView;

final class PicPreviewUiHolder {

	PicPreviewUiHolder(PicPreviewUiAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView imageView;
	public ImageView selectView;
	final PicPreviewUiAdapter adapter;
}
