/*
 * Background loop run on the service's executor. Once a second, while sound is on and the run
 * isn't paused, it asks the service to announce each time or distance mark that has been passed,
 * then advances the service's last-notified field by one interval. setRunning(false) ends it after
 * the current sleep.
 */
package com.seldador.service;

final class AnnouncementLoop implements Runnable {
	final GpsLocationService service;
	private volatile boolean running;

	AnnouncementLoop(GpsLocationService service) {
		this.service = service;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}

	@Override
	public void run() {
		// loop
		while (this.running) {
			try {
				Thread.sleep(1000L);
				if (this.service.gpsLocator.getRealData() != null) {
					long incomingDistance = (long) this.service.gpsLocator.getRealData().getDistance();

					if (this.service.soundEnabled) {
						if (!this.service.gpsLocator.isPaused()) {
							long time = this.service.gpsLocator.getElapsedTime() / 1000; // 转换成秒

							if (this.service.runMode == 1) { // 定时跑
								long target = this.service.lastTimeNotified + this.service.timeInterval;

								// With timeInterval 60 and lastTimeNotified 0, the 60 s mark fires
								// once time reaches 60, and the next target becomes 120.
								if (time >= target) {
									// send notify
									this.service.sendProgress(incomingDistance, target);

									// set next notify time
									this.service.lastTimeNotified = this.service.lastTimeNotified + this.service.timeInterval;
								}
							} else // 定程跑
							{
								long target = this.service.lastDistanceNotified + this.service.distanceInterval;
								if (incomingDistance >= target) {
									// send notify
									this.service.sendProgress(target, time);

									// set next notify distance
									this.service.lastDistanceNotified = this.service.lastDistanceNotified + this.service.distanceInterval;
								}
							}
						}
					}
				}
			} catch (Exception e) {
				// Any exception, an interrupted sleep included, ends the loop.
				break;
			}
		}
	}
}
