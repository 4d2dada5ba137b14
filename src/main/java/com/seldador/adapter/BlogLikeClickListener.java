package com.seldador.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.seldador.model.Blog;

final class BlogLikeClickListener implements OnClickListener {

	final BlogHolder holder;
	BlogLikeClickListener(BlogHolder holder) {
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		holder.owner.onBlogLikeClick(holder.blogLayout, (Blog)v.getTag());
	}

}
