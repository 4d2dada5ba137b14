/*
 * Receives status callbacks from the BMapManager set up in CrashApplication. It shows a long toast
 * for network state code 2 and permission code 300, and ignores other codes.
 */
package com.seldador.debug;

import android.widget.Toast;

import com.baidu.mapapi.MKGeneralListener;

final class MapGeneralListener implements MKGeneralListener {
	final CrashApplication app;

	MapGeneralListener(CrashApplication app) {
		this.app = app;
	}

	@Override
	public final void onGetNetworkState(int error) {
		// 网络错误
		if (error == 2) {
			Toast.makeText(this.app, "您的网络出错啦", Toast.LENGTH_LONG).show();
		}

	}

	@Override
	public final void onGetPermissionState(int error) {
		if (error == 300) {
			// 授权Key错误：
			Toast.makeText(
					this.app,
					"API KEY错误，请检查！", Toast.LENGTH_LONG).show();
		}

	}

}
