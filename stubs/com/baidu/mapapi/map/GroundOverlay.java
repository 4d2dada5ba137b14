// Stand-in for the Baidu map SDK 2.x GroundOverlay: keeps its Grounds and draws the visible ones.
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class GroundOverlay extends Overlay {
	private final List<Ground> grounds = new ArrayList<Ground>();
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public GroundOverlay(MapView view) {
	}

	public synchronized boolean addGround(Ground ground) {
		return grounds.add(ground);
	}

	/** A Ground's fields are its state, so an update only has to add one not yet held. */
	public synchronized boolean updateGround(Ground ground) {
		if (!grounds.contains(ground)) {
			grounds.add(ground);
		}
		return true;
	}

	@Override
	void draw(Canvas canvas, MapView view) {
		List<Ground> copy;
		synchronized (this) {
			copy = new ArrayList<Ground>(grounds);
		}
		for (Ground g : copy) {
			if (g.transparency <= 0 || g.point == null || g.bitmap == null) {
				continue;
			}
			float left = view.x(g.point) - g.anchorX * g.width;
			float top = view.y(g.point) - g.anchorY * g.height;
			paint.setAlpha(Math.round(255 * Math.min(1f, g.transparency)));
			canvas.drawBitmap(g.bitmap, null, new RectF(left, top, left + g.width, top + g.height), paint);
		}
	}
}
