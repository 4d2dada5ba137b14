package com.seldador.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.seldador.model.Blog;

/**
 * Sends a praise click on a blog row to the adapter, together with that row's layout so it can be
 * updated.
 */
final class BlogPraiseClickListener implements OnClickListener {

	final BlogHolder holder;
	BlogPraiseClickListener(BlogHolder holder) {
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		// The layout comes from the holder and the Blog from the clicked view's tag, so both have
		// to be set for the current row.
		holder.owner.onPraiseClick(holder.blogLayout, (Blog)v.getTag());
	}

}
