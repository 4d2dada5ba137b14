// Stand-in for the Baidu map SDK 2.x MKOLUpdateElement: one offline city map held on the phone.
package com.baidu.mapapi.map;

public class MKOLUpdateElement {
	public int cityID;
	public String cityName;
	/** Bytes held for the city. */
	public int size;
	/** Percent downloaded. */
	public int ratio;
	/** A newer version is available. */
	public boolean update;
}
