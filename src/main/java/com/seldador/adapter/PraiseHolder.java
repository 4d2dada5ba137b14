package com.seldador.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class PraiseHolder {

	final PraiseAdapter adapter;
	PraiseHolder(PraiseAdapter adapter) {
		this.adapter = adapter;
	}
	
	public ImageView face;
	public TextView nick;
	public TextView uptime;
	
}
