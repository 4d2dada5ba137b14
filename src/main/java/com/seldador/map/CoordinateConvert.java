package com.seldador.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Function: 底图座标系统转换. 
 *
 */
public class CoordinateConvert {
	static {
		// The class cannot initialise unless this native library loads. Every conversion runs in
		// native code.
		System.loadLibrary("BaiduConvertLib_1_0");
	}
 
	private native static void transform(double mars_lat, double mars_lon, CoordinateData out);

	private native static void bd_encrypt(double gg_lat, double gg_lon, CoordinateData out);
	 
	/**
	 * gcj02 转换到 baidu, 即 bd09 模式 
	 */
	public static void fromGcj02ToBd09(double mlat, double mlng, CoordinateData out) 
	{
		bd_encrypt(mlat, mlng, out);
	}

	/**
	 * gps 转换到 baidu, 即 bd09 模式
	 * @return GeoPoint
	 */
	public static GeoPoint fromWgs84ToBd09(double mlat, double mlng) {
		CoordinateData out = new CoordinateData();
		fromWgs84ToBd09(mlat, mlng, out);
		// Converts degrees to integer microdegrees, truncated toward zero: 39.9151234 becomes
		// 39915123.
		return new GeoPoint((int) (out.mLatitude * 1E6),
				(int) (out.mLongitude * 1E6));
	}

	/**
	 * gps 转换到 baidu, 即 bd09 模式
	 */
	public static void fromWgs84ToBd09(double mlat, double mlng,
			CoordinateData out) {
		CoordinateData tmp = new CoordinateData();
		// WGS84 goes to GCJ02 first, and that result then goes to BD09. Only the second step
		// writes to out.
		transform(mlat, mlng, tmp);
		bd_encrypt(tmp.mLatitude, tmp.mLongitude, out);
	}

	/**
	 * gps 转换到 google, 即 gcj02 模式
	 */
	public static void fromWgs84ToGcj02(double mlat, double mlng,
			CoordinateData out) {
		transform(mlat, mlng, out);
	}
}
