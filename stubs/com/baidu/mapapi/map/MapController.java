// Stand-in for the Baidu map SDK 2.x MapController: keeps the centre and zoom its MapView draws with.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private final MapView view;
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 12;

	MapController(MapView view) {
		this.view = view;
	}

	public boolean setZoom(int level) {
		zoom = Math.max(MapView.MIN_ZOOM, Math.min(MapView.MAX_ZOOM, level));
		view.invalidate();
		return true;
	}

	public void setCenter(GeoPoint point) {
		if (point != null) {
			center = point;
			view.invalidate();
		}
	}
}
