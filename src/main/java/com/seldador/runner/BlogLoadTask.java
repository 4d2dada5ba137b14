package com.seldador.runner;

import com.seldador.base.BackgroundTask;
import com.seldador.model.Blog;

final class BlogLoadTask extends BackgroundTask {
	
	final CommentListFragment blogFragment;
	
	BlogLoadTask(CommentListFragment blogFragment) {
		this.blogFragment = blogFragment;
	}

	// 加载博客后更新界面状态
	@Override
	public final void run() {
		// The loaded blog is assigned before updateState, so the state change already sees it.
		blogFragment.blog = (Blog)blogFragment.commentAdapter.getBlog(blogFragment.getBlogId());
        blogFragment.sendWhat(7);
	}
}
