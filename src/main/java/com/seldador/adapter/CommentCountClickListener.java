package com.seldador.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.seldador.model.Blog;

/**
 * Opens a blog row's comments from the comment count view, handing the view's Blog tag to the
 * holder's adapter.
 */
final class CommentCountClickListener implements OnClickListener {

	final BlogHolder holder;
	CommentCountClickListener(BlogHolder holder) {
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		// The Blog is read from the tag when the click happens, so a recycled row reports the Blog
		// it was last bound to.
		holder.owner.onCommentCountClick((Blog)v.getTag());
	}

}
