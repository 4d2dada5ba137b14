package com.seldador.adapter;

import android.graphics.Bitmap;

/**
 * Plain holder for an image's URL, loaded flag, size and bitmap. The picture screens' adapters
 * read loaded as the "selected" tick.
 */
public final class ImageEntry {
	public String url;
	public boolean loaded;
	public int size;
	public Bitmap bitmap;
}
