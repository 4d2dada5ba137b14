package com.seldador.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class BlogHolder {

	final BlogAdapter owner;
	BlogHolder(BlogAdapter owner) {
		this.owner = owner;
	}
	
	public View blogLayout;
	public ImageView face;
	public TextView nick;
	public TextView location;
	public TextView content;
	public LinearLayout pictureLayout;
	public LinearLayout commentLayout;
	public TextView distance;
	public TextView uptime; 
	public TextView commentCount;
	public TextView praiseCount;
	
}
