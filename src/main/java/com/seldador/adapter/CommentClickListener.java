/*
 * Passes a click on to the owning BlogAdapter's onCommentClick, with the blog row view, the Blog
 * and the comment id that were stored as keyed tags on the clicked view.
 */
package com.seldador.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.seldador.model.Blog;
import com.seldador.runner.R;

final class CommentClickListener implements OnClickListener {

	final BlogAdapter owner;
	CommentClickListener(BlogAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		// Each tag is cast to its expected type; a tag holding another type throws
		// ClassCastException, and an unset tag arrives as null.
		owner.onCommentClick((View)v.getTag(R.id.tag_blog_layout), 
				(Blog)v.getTag(R.id.tag_blog), (Long)v.getTag(R.id.tag_comment_id));
	}

}
