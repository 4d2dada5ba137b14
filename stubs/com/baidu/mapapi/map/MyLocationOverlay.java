// Stand-in for the Baidu map SDK 2.x MyLocationOverlay: draws the given position with its accuracy circle.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MyLocationOverlay extends Overlay {
	private LocationData data;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MyLocationOverlay(MapView view) {
	}

	public void setData(LocationData data) {
		this.data = data;
	}

	@Override
	void draw(Canvas canvas, MapView view) {
		LocationData d = data;
		if (d == null) {
			return;
		}
		GeoPoint p = new GeoPoint((int) (d.latitude * 1E6), (int) (d.longitude * 1E6));
		float x = view.x(p), y = view.y(p);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(0x332163ff);
		canvas.drawCircle(x, y, d.accuracy * view.pixelsPerMetre(), paint);
		paint.setColor(0xff2163ff);
		canvas.drawCircle(x, y, 6, paint);
	}
}
