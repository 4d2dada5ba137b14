// Stand-in for the Baidu map SDK 2.x MKOLSearchRecord: a city of the offline-map catalogue.
package com.baidu.mapapi.map;

public class MKOLSearchRecord {
	public int cityID;
	public String cityName;
}
