package com.seldador.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a comment row's child views so a recycled row skips the lookups.
 */
final class CommentHolder {

	private CommentHolder(CommentAdapter adapter) {
		this.adapter = adapter;
	}

	CommentHolder(CommentAdapter adapter, byte marker) {
		this(adapter);
	}

	public ImageView faceView;
	public TextView nickView;
	public TextView contentView;
	public TextView uptimeView;
	final CommentAdapter adapter;

}
