package com.seldador.runner;

import com.seldador.base.BackgroundTask;

final class BlogLoadTask extends BackgroundTask {
	
	final CommentListFragment fragment;
	
	BlogLoadTask(CommentListFragment fragment) {
		this.fragment = fragment;
	}

	// 加载博客后更新界面状态
	@Override
	public final void run() {
		// The loaded blog is assigned before sendWhat, so the state change already sees it.
		fragment.blog = fragment.dataManager.getBlog(fragment.getBlogId());
        fragment.sendWhat(7);
	}
}
