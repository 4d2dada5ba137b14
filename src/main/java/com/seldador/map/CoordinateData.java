/*
 * Mutable latitude and longitude pair filled by the native coordinate conversions.
 */
package com.seldador.map;

/**
 * Function: 封装座标数据.
 */
public class CoordinateData {
	public double mLatitude;
	public double mLongitude;
}
