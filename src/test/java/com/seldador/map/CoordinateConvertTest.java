/*
 * Checks the WGS-84 to BD-09 conversion against a published reference point, reading the result in
 * microdegrees.
 */
package com.seldador.map;

import static org.junit.Assert.assertEquals;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import org.junit.Test;

public class CoordinateConvertTest {
	@Test
	public void wgs84GoesToBd09ThroughTheNativeLibrary() {
		// Beijing railway station: WGS-84 (39.90105, 116.42079), BD-09 (39.90851, 116.43351) as published.
		GeoPoint p = CoordinateConvert.fromWgs84ToBd09(39.90105, 116.42079);
		// E6 values are degrees times one million, so a delta of 30 allows 0.00003 degrees, a few
		// metres.
		assertEquals(39908510, p.getLatitudeE6(), 30);
		assertEquals(116433510, p.getLongitudeE6(), 30);
	}
}
