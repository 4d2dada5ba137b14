/*
 * Background task that captures the detail screen into a newly named image file, then sends
 * message 8 with the file name, or message 9 if capture fails.
 */
package com.seldador.runner;

import com.seldador.base.BackgroundTask;
import com.seldador.util.ImageStore;

final class DetailExportTask extends BackgroundTask {
	final DetailActivity activity;

	DetailExportTask(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		String filename = ImageStore.createImageFileName(1);
		boolean capture = ImageStore.captureScreen(activity, filename);
		if (capture) {
			activity.sendDataMessage(8,
					filename);
		} else {
			activity.sendWhat(9);
		}
	}
}
