/*
 * Keeps one notice row's views plus the adapter its click listeners dispatch through.
 */
package com.seldador.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class NoticeHolder {
	final NoticeAdapter adapter;

	NoticeHolder(NoticeAdapter adapter) {
		this.adapter = adapter;
	}
	
	public ImageView avatar;
	public TextView nick;
	public TextView message;
	public TextView accept;
}
