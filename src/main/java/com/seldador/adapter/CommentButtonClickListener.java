package com.seldador.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.seldador.model.Blog;
import com.seldador.runner.R;

/**
 * Passes a click on a blog's comment button to the adapter, taking both the row's layout and its
 * Blog from keyed view tags.
 */
final class CommentButtonClickListener implements OnClickListener {

	final BlogAdapter owner;
	CommentButtonClickListener(BlogAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		// Two keyed tags are used because the view carries two objects; the adapter must set both
		// tag_blog_layout and tag_blog.
		owner.onCommentButtonClick((View)v.getTag(R.id.tag_blog_layout), 
				(Blog)v.getTag(R.id.tag_blog));
	}

}
