/*
 * Builds styled Baidu map Graphic objects for a point, a polyline and a four-corner outline, so
 * callers supply only coordinates. Each method creates a fresh Geometry and Symbol and holds no
 * state.
 */
package com.seldador.map;

import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.Symbol;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Function:
 * 1. 封装底图覆盖点，线，矩形，这里定义的是图层的样式
 * 2. 使用者只需要去定义位置的点集合就可以了。
 * 3. 如果还有其他的形状，可以在此扩展。
 */
public class GpsDataGraphicManager {

	public Graphic getPointGraphic(GeoPoint geoPoint) {
		Geometry pointGeometry = new Geometry();
		// Point size 5, drawn in opaque blue (0, 126, 255).
		pointGeometry.setPoint(geoPoint, 5);

		Symbol pointSymbol = new Symbol();
		Symbol.Color pointColor = pointSymbol.new Color();
		pointColor.red = 0;
		pointColor.green = 126;
		pointColor.blue = 255;
		pointColor.alpha = 255;
		pointSymbol.setPointSymbol(pointColor);

		return new Graphic(pointGeometry, pointSymbol);
	}

	public Graphic getLineGraphic(GeoPoint[] lines) {
		Graphic lineGraphic = null;
		// A null or empty array yields null, so callers must check the result before adding it to
		// an overlay.
		if (lines != null && lines.length > 0) {
			Geometry lineGeometry = new Geometry();
			lineGeometry.setPolyLine(lines);
			Symbol lineSymbol = new Symbol();
			Symbol.Color lineColor = lineSymbol.new Color();
			lineColor.red = 33;
			lineColor.green = 99;
			lineColor.blue = 255;
			lineColor.alpha = 255;
			// Line width 5, in opaque blue (33, 99, 255).
			lineSymbol.setLineSymbol(lineColor, 5);
			lineGraphic = new Graphic(lineGeometry, lineSymbol);
		}
		return lineGraphic;
	}

	public Graphic getRecGraphic(GeoPoint pLeftTop, GeoPoint pRightTop,
			GeoPoint pLeftBottom, GeoPoint pRightBottom) {
		Geometry rectGeometry = new Geometry();
		// The corners are listed in order around the edge, so the outline never crosses itself.
		rectGeometry.setPolygon(new GeoPoint[] { pLeftTop, pRightTop,
				pRightBottom, pLeftBottom });
		Symbol lineSymbol = new Symbol();
		Symbol.Color lineColor = lineSymbol.new Color();
		lineColor.red = 255;
		lineColor.green = 255;
		lineColor.blue = 255;
		// Alpha 200 of 255 makes the white outline slightly translucent.
		lineColor.alpha = 200;
		lineSymbol.setLineSymbol(lineColor, 5);
		return new Graphic(rectGeometry, lineSymbol);
	}
}
