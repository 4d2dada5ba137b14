/*
 * Decides for each incoming fix whether it replaces the owner's last accepted one. A fix is
 * accepted when there is no previous fix, or when it is over 30 s newer. Otherwise it is rejected
 * when over 30 s older. Within that window it is kept if it is more accurate, if it is newer and
 * not less accurate, or if it is newer, from the same provider and at most 200 m less accurate.
 * Provider status changes are only logged.
 */
package com.seldador.gps;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationProvider;
import android.os.Bundle;
import android.util.Log;

final class GpsLocationListener implements LocationListener {
	final GpsLocator owner;

	GpsLocationListener(GpsLocator owner) {
		this.owner = owner;
	}

	/**
	 * Fixes from both the GPS and network providers arrive here. Accepted ones replace
	 * lastAcceptedLocation and go to addLocation.
	 */
	@Override
	public final void onLocationChanged(Location location) {

		// 下面的代码用于判断当前的位置点是否准确
		boolean isBetter = true;
		Location previous = this.owner.lastAcceptedLocation;
		if (previous != null) {

			// Check whether the new location fix is newer or older
			long timeDelta = location.getTime() - previous.getTime();
			// Times are in milliseconds, so the window is 30,000 ms. Example: a fix 45 s after the
			// previous one is accepted without checking accuracy.
			boolean isSignificantlyNewer = timeDelta > 30 * 1000;
			boolean isSignificantlyOlder = timeDelta < -30 * 1000;
			boolean isNewer = timeDelta > 0;

			if (isSignificantlyNewer) {
				isBetter = true;
			} else if (isSignificantlyOlder) {
				isBetter = false;
			} else {
				// The difference is truncated to whole metres. Example: 10.7 m against 10.2 m
				// gives (int)0.5 = 0, so the fix is neither more nor less accurate, and it is kept
				// if it is newer.
				int accuracyDelta = (int) (location.getAccuracy() - previous.getAccuracy());
				boolean isLessAccurate = accuracyDelta > 0;
				boolean isMoreAccurate = accuracyDelta < 0;
				boolean isSignificantlyLessAccurate = accuracyDelta > 200;
				String newProvider = location.getProvider();
				String oldProvider = previous.getProvider();
				boolean isFromSameProvider;
				// This compares providers while allowing either name to be null; two null
				// providers count as the same.
				if (newProvider == null) {
					isFromSameProvider = oldProvider == null;
				} else {
					isFromSameProvider = newProvider.equals(oldProvider);
				}

				if (isMoreAccurate) {
					isBetter = true;
				} else if (isNewer && !isLessAccurate) {
					isBetter = true;
				} else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
					isBetter = true;
				} else {
					isBetter = false;
				}

			}
		}

		if (isBetter) {
			this.owner.lastAcceptedLocation = location;
			this.owner.addLocation(location);
		}
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public final void onStatusChanged(String provider, int status,
			Bundle extras) {
		// The status is only logged and nothing in the owner changes. Other codes are ignored.
		switch (status) {
		case LocationProvider.OUT_OF_SERVICE:
			Log.i("GPS_STATUS", "当前GPS状态为服务区外状态");
			return;
		case LocationProvider.TEMPORARILY_UNAVAILABLE:
			Log.i("GPS_STATUS", "当前GPS状态为暂停服务状态");
			return;
		case LocationProvider.AVAILABLE:
			Log.i("GPS_STATUS", "当前GPS状态为可见状态");
			return;
		}
	}
}
