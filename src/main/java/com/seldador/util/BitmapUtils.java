package com.seldador.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

import java.io.ByteArrayOutputStream;

/**
 * Decoding image files at a reduced size, and bitmaps to bytes.
 */
public final class BitmapUtils {

	/** Decodes the file subsampled by a power of two so that it stays at least width x height (0 or
	 * less keeps its size). Null when the file is not an image. */
	public static Bitmap decodeSampled(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		if (width > 0 && height > 0) {
			while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	/** The image cropped and scaled to exactly width x height. */
	public static Bitmap thumbnail(String path, int width, int height) {
		Bitmap bitmap = decodeSampled(path, width, height);
		return bitmap == null ? null : ThumbnailUtils.extractThumbnail(bitmap, width, height);
	}

	/** The bitmap as JPEG bytes. */
	public static byte[] toBytes(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
		return out.toByteArray();
	}
}
