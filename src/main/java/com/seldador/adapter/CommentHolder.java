/*
 * Holds the four child views of one comment row, found once at inflation, plus the adapter that
 * created it, for use by click handlers.
 */
package com.seldador.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class CommentHolder {

	CommentHolder(CommentAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView faceView;
	public TextView nickView;
	public TextView contentView;
	public TextView uptimeView;
	final CommentAdapter adapter;

}
