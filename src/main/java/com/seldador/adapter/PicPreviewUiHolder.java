package com.seldador.adapter;

import android.widget.ImageView;

/**
 * Caches a preview row's image and select views for recycled rows.
 */
final class PicPreviewUiHolder {

	private PicPreviewUiHolder(PicPreviewUiAdapter adapter) {
		this.adapter = adapter;
	}

	PicPreviewUiHolder(PicPreviewUiAdapter adapter, byte marker) {
		this(adapter);
	}

	public ImageView imageView;
	public ImageView selectView;
	final PicPreviewUiAdapter adapter;
}
