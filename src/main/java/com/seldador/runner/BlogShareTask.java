package com.seldador.runner;

import com.seldador.base.BackgroundTask;
import com.seldador.util.UploadClient;

import java.util.List;

final class BlogShareTask extends BackgroundTask {
	final BlogEditActivity activity;
	private final String title;
	private final List blogItems;

	BlogShareTask(BlogEditActivity activity, String title, List blogItems) {
		this.activity = activity;
		this.title = title;
		this.blogItems = blogItems;
	}

	/**
	 * Uploads the title and items, then passes the raw response to the activity as message 13 (onDataResult).
	 */
	@Override
	public final void run() {
		String resp = UploadClient.uploadBlog(activity, this.title,
				this.blogItems);
		activity.sendDataMessage(13, resp);
	}
}
