// Stand-in for the Baidu map SDK 2.x Geometry: a point, a polyline or a polygon of GeoPoints.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Geometry {
	static final int POINT = 0, POLYLINE = 1, POLYGON = 2;

	int type;
	GeoPoint[] points = new GeoPoint[0];
	int pointSize;

	public void setPoint(GeoPoint point, int size) {
		type = POINT;
		points = new GeoPoint[] { point };
		pointSize = size;
	}

	public void setPolyLine(GeoPoint[] line) {
		type = POLYLINE;
		points = line;
	}

	public void setPolygon(GeoPoint[] polygon) {
		type = POLYGON;
		points = polygon;
	}
}
