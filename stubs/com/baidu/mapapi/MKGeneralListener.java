// Stand-in for the Baidu map SDK 2.x engine listener: answers of BMapManager.init.
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int error);

	void onGetPermissionState(int error);
}
