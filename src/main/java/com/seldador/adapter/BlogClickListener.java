package com.seldador.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.seldador.model.Blog;

final class BlogClickListener implements OnClickListener {

	final BlogAdapter owner;
	BlogClickListener(BlogAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.onBlogClick((Blog)v.getTag());
	}

}
