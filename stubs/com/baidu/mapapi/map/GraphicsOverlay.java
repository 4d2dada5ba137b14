// Stand-in for the Baidu map SDK 2.x GraphicsOverlay: keeps the Graphics it is given and draws them
// (points as dots, polylines and polygon outlines as lines).
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class GraphicsOverlay extends Overlay {
	private final List<Graphic> graphics = new ArrayList<Graphic>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public GraphicsOverlay(MapView view) {
	}

	public synchronized long setData(Graphic graphic) {
		if (graphic == null) {
			return 0;
		}
		graphics.add(graphic);
		return graphics.size();
	}

	public synchronized void removeAll() {
		graphics.clear();
	}

	/** The graphics the overlay holds (for tests that look at what the map shows). */
	public synchronized List<Graphic> getAllGraphics() {
		return new ArrayList<Graphic>(graphics);
	}

	@Override
	void draw(Canvas canvas, MapView view) {
		for (Graphic g : getAllGraphics()) {
			paint.setColor(g.symbol.color == null ? 0xff000000 : g.symbol.color.toArgb());
			Geometry geo = g.geometry;
			if (geo.type == Geometry.POINT) {
				paint.setStyle(Paint.Style.FILL);
				canvas.drawCircle(view.x(geo.points[0]), view.y(geo.points[0]), geo.pointSize, paint);
				continue;
			}
			Path path = new Path();
			for (int i = 0; i < geo.points.length; i++) {
				if (i == 0) {
					path.moveTo(view.x(geo.points[i]), view.y(geo.points[i]));
				} else {
					path.lineTo(view.x(geo.points[i]), view.y(geo.points[i]));
				}
			}
			if (geo.type == Geometry.POLYGON) {
				path.close();
			}
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(Math.max(1, g.symbol.lineWidth));
			canvas.drawPath(path, paint);
		}
	}
}
