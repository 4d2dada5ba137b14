/*
 * Holds the child views of one blog list row so they can be stored with the row and reused, along
 * with the BlogAdapter that owns the row.
 */
package com.seldador.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class BlogHolder {

	/**
	 * Set once in the constructor; the row's listeners reach adapter state through it.
	 */
	final BlogAdapter owner;
	BlogHolder(BlogAdapter owner) {
		this.owner = owner;
	}
	
	public View blogLayout;
	public ImageView face;
	public TextView nick;
	public TextView delete;
	public TextView praiseCount;
	public LinearLayout pictureLayout;
	public LinearLayout commentLayout;
	public TextView commentButton;
	public TextView content; 
	public TextView uptime;
	public TextView commentCount;
	
}
