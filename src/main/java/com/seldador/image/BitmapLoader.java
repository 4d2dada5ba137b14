/*
 * Reads cached images from disk: the MD5 hex digest of the URL is the file name under
 * AppPaths.dataDir, and BitmapUtils decodes the file at the requested reduced size.
 */
package com.seldador.image;

import android.graphics.Bitmap;

import com.seldador.base.AppPaths;
import com.seldador.common.DataUtils;
import com.seldador.util.BitmapUtils;

import java.io.File;

/**
 * Looks up a downloaded image in the file cache (AppPaths.dataDir, named by the hash of its URL,
 * as UploadClient.downloadFile saves it). Null when it has not been downloaded yet.
 */
public final class BitmapLoader {

	public static Bitmap getBitmap(String url) {
		return getBitmap(url, 0, 0);
	}

	/** The cached image of url, subsampled to about width x height (0 keeps its size). */
	public static Bitmap getBitmap(String url, int width, int height) {
		// A null or empty URL returns null without touching the disk.
		if (url == null || url.length() == 0) {
			return null;
		}
		File file = new File(AppPaths.dataDir, DataUtils.hashString(url));
		// A missing file gives null, so the caller has to download the image and ask again.
		return file.isFile() ? BitmapUtils.decodeSampled(file.getPath(), width, height) : null;
	}
}
