package com.seldador.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.seldador.model.Blog;

/**
 * Deletes a blog row through its adapter when the delete view is clicked; the view's tag must hold
 * that row's Blog.
 */
final class BlogDeleteClickListener implements OnClickListener {

	final BlogAdapter owner;
	BlogDeleteClickListener(BlogAdapter owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		// The Blog comes from the clicked view's tag, not from a position, so the adapter has to
		// tag the view while binding.
		owner.onDeleteClick((Blog)v.getTag());
	}

}
