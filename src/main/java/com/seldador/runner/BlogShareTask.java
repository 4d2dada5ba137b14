package com.seldador.runner;

import com.seldador.base.BackgroundTask;
import com.seldador.util.UploadClient;

import java.util.List;

final class BlogShareTask extends BackgroundTask {
	final BlogEditActivity activity;
	private final String content;
	private final List imagePaths;

	BlogShareTask(BlogEditActivity activity, String content, List imagePaths) {
		this.activity = activity;
		this.content = content;
		this.imagePaths = imagePaths;
	}

	/**
	 * Uploads the text and images, then passes the raw response to the activity as message 13 (onDataResult).
	 */
	@Override
	public final void run() {
		String resp = UploadClient.uploadBlog(activity, this.content,
				this.imagePaths);
		activity.sendDataMessage(13, resp);
	}
}
