// Stand-in for the Baidu map SDK 2.x engine manager. There is no map engine here: init accepts
// the app (permission state 0 = key accepted), start and stop have nothing to run.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public BMapManager(Context context) {
	}

	public boolean init(MKGeneralListener listener) {
		if (listener != null) {
			listener.onGetPermissionState(0);
		}
		return true;
	}

	public boolean start() {
		return true;
	}

	public boolean stop() {
		return true;
	}
}
