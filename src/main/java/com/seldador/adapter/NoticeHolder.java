package com.seldador.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row views plus the owning adapter, which the click listeners use to dispatch.
 */
final class NoticeHolder {
	final NoticeAdapter adapter;

	private NoticeHolder(NoticeAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * The byte argument is ignored. This constructor only forwards to the private one.
	 */
	NoticeHolder(NoticeAdapter adapter, byte unused) {
		this(adapter);
	}
	
	public ImageView avatar;
	public TextView nick;
	public TextView message;
	public TextView accept;
}
