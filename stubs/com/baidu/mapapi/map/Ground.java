// Stand-in for the Baidu map SDK 2.x Ground: a picture laid on the map at a GeoPoint (width and
// height in pixels here), with a transparency (0 hidden .. 1 opaque) and an anchor.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Ground {
	final Bitmap bitmap;
	GeoPoint point;
	int width, height;
	float transparency = 1f;
	float anchorX = 0.5f, anchorY = 0.5f;

	public Ground(Bitmap bitmap, GeoPoint point, int width, int height) {
		this.bitmap = bitmap;
		setPosition(point, width, height);
	}

	public void setPosition(GeoPoint point, int width, int height) {
		this.point = point;
		this.width = width;
		this.height = height;
	}

	public void setTransparency(float transparency) {
		this.transparency = transparency;
	}

	public void setAnchor(float x, float y) {
		anchorX = x;
		anchorY = y;
	}
}
