package com.seldador.util;

/**
 * Names for new camera photos: unique within the picture folder, with the extension the upload
 * reads.
 */
public final class FileNameUtil {

	private static int sequence = 0;

	public static synchronized String newFileName() {
		return "photo_" + System.currentTimeMillis() + "_" + (++sequence) + ".jpg";
	}
}
