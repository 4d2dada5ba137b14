package com.seldador.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.seldador.model.Blog;

final class BlogOpenClickListener implements OnClickListener {

	final BlogHolder holder;
	BlogOpenClickListener(BlogHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		holder.owner.onBlogOpenClick((Blog)v.getTag());
	}

}
