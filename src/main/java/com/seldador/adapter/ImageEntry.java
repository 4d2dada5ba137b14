package com.seldador.adapter;

import android.graphics.Bitmap;

/**
 * Plain holder for an image's URL, selected flag, size and bitmap.
 */
public final class ImageEntry {
	public String url;
	public boolean selected;
	public int size;
	public Bitmap bitmap;
}
