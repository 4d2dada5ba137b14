/*
 * Stand-in for the native coordinate library BaiduConvertLib_1_0 of map/CoordinateConvert, written
 * from the public formulas: transform turns WGS-84 into GCJ-02 (points outside China stay as they
 * are), bd_encrypt turns GCJ-02 into BD-09. Both fill CoordinateData's mLatitude/mLongitude (degrees).
 */
#include <jni.h>
#include <math.h>

#define PI 3.14159265358979324
#define X_PI (PI * 3000.0 / 180.0)
#define AXIS 6378245.0
#define EE 0.00669342162296594323

static void fill(JNIEnv *env, jobject out, double lat, double lon)
{
	jclass cls = (*env)->GetObjectClass(env, out);
	(*env)->SetDoubleField(env, out, (*env)->GetFieldID(env, cls, "mLatitude", "D"), lat);
	(*env)->SetDoubleField(env, out, (*env)->GetFieldID(env, cls, "mLongitude", "D"), lon);
}

static double shift_lat(double x, double y)
{
	double r = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * sqrt(fabs(x));
	r += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0;
	r += (20.0 * sin(y * PI) + 40.0 * sin(y / 3.0 * PI)) * 2.0 / 3.0;
	r += (160.0 * sin(y / 12.0 * PI) + 320.0 * sin(y * PI / 30.0)) * 2.0 / 3.0;
	return r;
}

static double shift_lon(double x, double y)
{
	double r = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(fabs(x));
	r += (20.0 * sin(6.0 * x * PI) + 20.0 * sin(2.0 * x * PI)) * 2.0 / 3.0;
	r += (20.0 * sin(x * PI) + 40.0 * sin(x / 3.0 * PI)) * 2.0 / 3.0;
	r += (150.0 * sin(x / 12.0 * PI) + 300.0 * sin(x / 30.0 * PI)) * 2.0 / 3.0;
	return r;
}

JNIEXPORT void JNICALL Java_com_seldador_map_CoordinateConvert_transform(JNIEnv *env, jclass cls,
		jdouble lat, jdouble lon, jobject out)
{
	if (lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271) {
		fill(env, out, lat, lon);
		return;
	}
	double dlat = shift_lat(lon - 105.0, lat - 35.0);
	double dlon = shift_lon(lon - 105.0, lat - 35.0);
	double rad = lat / 180.0 * PI;
	double magic = 1 - EE * sin(rad) * sin(rad);
	double sq = sqrt(magic);
	dlat = (dlat * 180.0) / ((AXIS * (1 - EE)) / (magic * sq) * PI);
	dlon = (dlon * 180.0) / (AXIS / sq * cos(rad) * PI);
	fill(env, out, lat + dlat, lon + dlon);
}

JNIEXPORT void JNICALL Java_com_seldador_map_CoordinateConvert_bd_1encrypt(JNIEnv *env, jclass cls,
		jdouble lat, jdouble lon, jobject out)
{
	double z = sqrt(lon * lon + lat * lat) + 0.00002 * sin(lat * X_PI);
	double theta = atan2(lat, lon) + 0.000003 * cos(lon * X_PI);
	fill(env, out, z * sin(theta) + 0.006, z * cos(theta) + 0.0065);
}
