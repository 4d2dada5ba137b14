/*
 * Background task that captures the activity's screen into a newly named image file. On success it
 * sends message 8 carrying the file name; on failure it sends message 9.
 */
package com.seldador.runner;

import com.seldador.base.BackgroundTask;
import com.seldador.util.ImageStore;

final class CaptureScreenTask extends BackgroundTask {
	final MainActivity activity;

	CaptureScreenTask(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		// 生成文件名
		String fileName = ImageStore.createImageFileName(0);

		if (ImageStore.captureScreen(activity, fileName)) {
			// 发送成功消息
			activity.sendDataMessage(8, fileName);
		}
		else {
			// 发送错误消息
			activity.sendWhat(9);
		}
	}
}
