package com.seldador.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class FriendHolder {

	private FriendHolder(FriendAdapter adapter) {
		this.adapter = adapter;
	}

	FriendHolder(FriendAdapter adapter, byte marker) {
		this(adapter);
	}

	public ImageView faceView;
	public TextView nickView;
	public TextView levelView;
	public TextView weekView;
	final FriendAdapter adapter;
}
