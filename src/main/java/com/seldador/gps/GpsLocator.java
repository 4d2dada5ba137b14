/*
 * Tracks GPS through the LocationTracker base class. startUpdates registers a GPS status listener
 * and one shared LocationListener on both the GPS and network providers. GpsLocationListener
 * filters fixes into lastAcceptedLocation and addLocation. GpsStatusListener writes coarse states
 * into stateHolder, which notifies the StateListener. onLocationUpdate converts each Location to a
 * GPoint for the LocationCallback.
 */
package com.seldador.gps;

import android.content.Context;
import android.location.Criteria;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.seldador.base.LocationTracker;
import com.seldador.util.LocationConverter;

/**
 * GPS 定位器
 */
public final class GpsLocator extends LocationTracker {

	/**
	 * GpsStatusListener reads and updates this tracker directly, so the state it holds reflects
	 * the latest GPS events.
	 */
	GpsStateTracker stateHolder = new GpsStateTracker();

	// 上次的位置
	Location lastAcceptedLocation;

	// 监听
	private LocationCallback listener;

	// 上下文
	private Context context;

	private boolean started = false;

	public GpsLocator(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	public final void onLocationUpdate(Location location, boolean inSegment) {
		if (this.listener != null) {
			if (location != null) {
				this.listener.onLocation(LocationConverter.toGPoint(location), location.getAccuracy(), inSegment);
			} else {
				// A null location still reaches the callback, as a null point with accuracy 0.
				this.listener.onLocation(null, 0, inSegment);
			}

		}
	}

	public final void setListener(LocationCallback listener) {
		this.listener = listener;
	}

	public final void setStateListener(StateListener stateListener) {
		this.stateHolder.setListener(stateListener);
	}

	@Override
	protected Criteria createCriteria() {
		Criteria criteria = new Criteria();
		criteria.setAccuracy(Criteria.ACCURACY_FINE);
		criteria.setAltitudeRequired(true);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(false);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		return criteria;
	}

	// 检查GPS是否可用
	@Override
	public boolean canStart() {
		// Only the GPS provider is checked, even though network fixes are also requested.
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	@Override
	protected void onStart() {
		// Clearing the last fix makes the first fix of a new run accepted unconditionally, however
		// old or inaccurate the earlier one was.
		lastAcceptedLocation = null;
	}

	@Override
	protected void onStop() {
		stopUpdates();
	}

	public GpsStateTracker getTrackState() {
		return stateHolder;
	}

	public Location getLastKnownLocation() {
		Location location = null;
		if (locationManager != null) {
			// The network provider's last fix is used only when GPS has none; the result is null
			// if neither has one or locationManager is unset.
			location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (location == null) {
				location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			}
		}
		return location;
	}

	private GpsStatus.Listener gpsStatusListener = new GpsStatusListener(this);

	private LocationListener locationListener = new GpsLocationListener(this);

	public void startUpdates() {
		// The flag prevents registering the same listeners twice when startUpdates is called
		// repeatedly.
		if (!this.started) {
			locationManager.addGpsStatusListener(gpsStatusListener);
			// The minimum interval is 2000 ms for GPS and 1000 ms for network; a minimum distance
			// of 0 delivers updates even without movement.
			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 2000, 0, locationListener);
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, locationListener);
			this.started = true;
		}

	}

	public void stopUpdates() {
		// Removal runs without checking the flag, and the reset lets a later startUpdates register
		// again.
		locationManager.removeGpsStatusListener(gpsStatusListener);
		locationManager.removeUpdates(locationListener);
		this.started = false;
	}
}
