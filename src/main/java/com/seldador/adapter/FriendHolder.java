/*
 * Keeps the four child views of one friend row, plus the adapter that built it.
 */
package com.seldador.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class FriendHolder {

	FriendHolder(FriendAdapter adapter) {
		this.adapter = adapter;
	}

	public ImageView faceView;
	public TextView nickView;
	public TextView levelView;
	public TextView weekView;
	final FriendAdapter adapter;
}
