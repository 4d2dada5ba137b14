// Stand-in for the Baidu map SDK 2.x MapPoi: a tapped point of interest.
package com.baidu.mapapi.map;

public class MapPoi {
	public String strText;
}
