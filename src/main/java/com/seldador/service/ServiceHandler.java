/*
 * Receives the progress messages that sendProgress posts and speaks them on the handler's thread,
 * choosing a time or a distance announcement by the service's current run mode; codes other than 0
 * are ignored.
 */
package com.seldador.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class ServiceHandler extends Handler {
	final GpsLocationService service;

	ServiceHandler(GpsLocationService service) {
		this.service = service;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			if (null != message && null != message.getData()) {
				Bundle bundle = message.getData();
				long distance = bundle.getLong("distance");
				long time = bundle.getLong("time");

				if (service.runMode == 1) { // 定时跑
					service.announcer.announceTimeSegment(distance, time);
				} else {
					service.announcer.announceDistanceSegment(distance, time);
				}

			}

			break;
		default:
			break;
		}
	}
}
