package com.seldador.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.seldador.model.Blog;

final class BlogShareClickListener implements OnClickListener {

	final BlogHolder holder;
	BlogShareClickListener(BlogHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.owner.onBlogShareClick((Blog)v.getTag());
	}

}
