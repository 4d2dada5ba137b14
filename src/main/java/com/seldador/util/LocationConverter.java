package com.seldador.util;

import android.location.Location;

import com.seldador.model.GPoint;

/**
 * Copies an Android location fix into the serializable GPoint kept in record paths (WGS84 degrees).
 */
public final class LocationConverter {

	public static GPoint toGPoint(Location location) {
		GPoint point = new GPoint();
		point.latitude = location.getLatitude();
		point.longitude = location.getLongitude();
		point.speed = location.getSpeed();
		point.time = location.getTime();
		return point;
	}
}
