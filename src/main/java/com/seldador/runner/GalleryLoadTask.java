/*
 * Background task that decodes gallery images from a list of paths into ImageEntry objects,
 * unselected, and appends them to the activity's galleryItems before sending message 5.
 */
package com.seldador.runner;

import com.seldador.adapter.ImageEntry;
import com.seldador.base.BackgroundTask;
import com.seldador.util.BitmapUtils;

import java.util.List;

final class GalleryLoadTask extends BackgroundTask {
	final PicSelectActivity activity;
	private final List paths;

	GalleryLoadTask(PicSelectActivity picSelectActivity, List list) {
		activity = picSelectActivity;
		paths = list;
	}

	@Override
	public final void run() {
		// 对路径读图
		for (int i = activity.changeCount * 13; i < paths.size(); i++) {
			// The loop starts at changeCount * 13 and runs to the end of the list. For example,
			// with changeCount 2 it starts at index 26 and decodes every remaining path, not just
			// 13.
			ImageEntry entry = new ImageEntry();
			entry.url = (String) paths.get(i);
			entry.bitmap = BitmapUtils.decodeSampled((String) paths.get(i), activity.gridItemWidth, activity.gridItemHeight);
			entry.selected = false;
			activity.galleryItems.add(entry);
		}
		activity.sendWhat(5);
	}
}
