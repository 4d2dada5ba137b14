package com.seldador.base;

import android.os.Handler;
import android.os.Message;

/**
 * 地图更新消息处理者
 * */
final class MapUpdateHandler extends Handler {

	final MapTrackController controller;

	MapUpdateHandler(MapTrackController controller) {
		this.controller = controller;
	}

	@Override
	public final void handleMessage(Message msg) {
		// Only MSG_UPDATE_MAP (0) refreshes the overlays. It runs on the looper of the thread that created the
		// controller.
		switch (msg.what) {
		case MapTrackController.MSG_UPDATE_MAP: // 刷新覆盖物
			controller.refreshOverlay();
			break;
		default:
			break;
		}

	}
}
