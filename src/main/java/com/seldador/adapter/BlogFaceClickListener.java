package com.seldador.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.seldador.model.Blog;

/**
 * Opens the face of a blog row's author by handing the view's Blog tag to the adapter that owns
 * the holder.
 */
final class BlogFaceClickListener implements OnClickListener {

	final BlogHolder holder;
	BlogFaceClickListener(BlogHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// The adapter is reached through holder.owner, so a single holder serves every click made
		// in its row.
		holder.owner.onFaceClick((Blog)v.getTag());
	}

}
