/*
 * Maps GPS engine events to the owner's stateHolder. Started gives START_1, stopped gives OFF and
 * first fix gives START_2, while each satellite status update sets a level from the number of
 * satellites listed.
 */
package com.seldador.gps;

import android.location.GpsSatellite;
import android.location.GpsStatus;

import java.util.Iterator;

final class GpsStatusListener implements GpsStatus.Listener {
	final GpsLocator owner;

	GpsStatusListener(GpsLocator owner) {
		this.owner = owner;
	}

	@Override
	public final void onGpsStatusChanged(int event) {
		switch (event) {
		case GpsStatus.GPS_EVENT_STARTED:
			this.owner.stateHolder.setState(GpsState.GPS_STATE_START_1);
			break;
		case GpsStatus.GPS_EVENT_STOPPED:
			this.owner.stateHolder.setState(GpsState.GPS_STATE_OFF);
			break;

		case GpsStatus.GPS_EVENT_FIRST_FIX:
			// 第一次定位成功
			this.owner.stateHolder.setState(GpsState.GPS_STATE_START_2);
			break;

		case GpsStatus.GPS_EVENT_SATELLITE_STATUS:
			// If no status is available, the switch breaks and the state is left unchanged.
			GpsStatus gpsStatus = this.owner.locationManager.getGpsStatus(null);
			if (gpsStatus != null) {

				int maxSatellites = gpsStatus.getMaxSatellites();
				Iterator<GpsSatellite> svIterator = gpsStatus.getSatellites().iterator();
				int count = 0;
				// With this cap, count can reach getMaxSatellites() + 1.
				while ((svIterator.hasNext()) && (count <= maxSatellites)) {
					svIterator.next();
					count++;
				}
				// Example: 2 satellites give START_1, 3 give START_2, 5 give START_3, and 10 or
				// more give START_4. The tracker notifies only when the level actually changes.
				if (count < 3) {
					this.owner.stateHolder.setState(GpsState.GPS_STATE_START_1);
					return;
				}
				if (count == 3) {
					this.owner.stateHolder.setState(GpsState.GPS_STATE_START_2);
					return;
				}
				if (count < 10) {
					this.owner.stateHolder.setState(GpsState.GPS_STATE_START_3);
					return;
				}
				this.owner.stateHolder.setState(GpsState.GPS_STATE_START_4);
				return;
			}
			break;
		}
	}
}
