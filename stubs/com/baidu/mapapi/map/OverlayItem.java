// Stand-in for the Baidu map SDK 2.x OverlayItem: a marker at a GeoPoint, placed by its anchor.
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class OverlayItem {
	final GeoPoint point;
	Drawable marker;
	float anchorX = 0.5f, anchorY = 1f;

	/**
	 * This stub drops the title and snippet, whereas the SDK's OverlayItem keeps them and returns
	 * them from getTitle and getSnippet.
	 */
	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	public void setAnchor(float x, float y) {
		anchorX = x;
		anchorY = y;
	}
}
