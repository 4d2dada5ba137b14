/*
 * Live run screen built around a map. GPS fixes arrive through onLocation and go to the map
 * loader, where they either extend the track or move the focus. onStopState advances the clock and
 * redraws distance, time, speed and calories, and a progress bar counts toward a time or distance
 * target. The fragment registers as a location listener when it first builds its view and
 * unregisters in onDestroy. Pause, resume and destroy are passed on to the map loader.
 */
package com.seldador.runner;

import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.seldador.base.RunControlFragment;
import com.seldador.gps.LocationCallback;
import com.seldador.map.BaiduMapRealLoad;
import com.seldador.model.GPoint;
import com.seldador.service.GpsLocationService;
import com.seldador.util.DurationFormat;
import com.seldador.util.LocationConverter;
import com.seldador.util.DistanceFormatter;

public final class RealtimeMapFragment extends RunControlFragment implements
		LocationCallback {

	private View rootView;
	private MapView mapView;
	private ProgressBar progressBar;
	private BaiduMapRealLoad mapLoader;
	/**
	 * Run clock in milliseconds: onStopState steps it and onResume reloads it from the service.
	 */
	private long elapsedMillis = 0;
	private TextView distanceText;
	private TextView timeText;
	private TextView speedText;
	private TextView calorieText;
	private TextView distanceBigText;

	/**
	 * Acts only while the service is not running. If a focus is already set, the map keeps that
	 * center and takes only the new accuracy; if none is set, it centers on the last location.
	 */
	private void centerMapOnLocation() {
		GpsLocationService gpsService = getGpsService();
		if (gpsService != null && !gpsService.isRunning()) {
			Location location = gpsService.getLocation();
			if (location != null) {
				GPoint point = LocationConverter.toGPoint(location);
				if (mapLoader != null && point != null) {
					GeoPoint center = mapLoader.getFocus();
					if (center == null)
						mapLoader.setFocus(point, location.getAccuracy(), false);
					else
						mapLoader.setFocus(center, location.getAccuracy(),
								false);
				}
			}
		}
	}

	@Override
	protected final View getRootView() {
		return rootView;
	}

	@Override
	public final void onRecordSaved(long recordId) {
		this.autoPaused = true;
		this.recordId = recordId;
		showOnlyButton(3);
	}

	@Override
	public final void onLocation(GPoint point, float accuracy, boolean inSegment) {
		if (mapLoader != null) {
			// Fixes taken while a segment is recorded extend the drawn track. Other fixes only move
			// the map focus.
			if (inSegment) {
				mapLoader.addGPoint(point, accuracy);
			} else {
				mapLoader.setFocus(point, accuracy, true);
			}
		}
	}

	@Override
	public final void onPauseState() {
		super.onPauseState();
		centerMapOnLocation();
	}

	@Override
	public final void onStopState() {
		super.onStopState();

		GpsLocationService gpsService = getGpsService();
		// Each call made while the service runs unpaused adds one second; the small and big
		// distance views get the same text.
		if (gpsService != null && gpsService.isRunning()
				&& !gpsService.isPaused()) {
			elapsedMillis += 1000;

			long meters = (long) gpsService.getRealData().getDistance();
			long seconds = elapsedMillis / 1000;
			timeText.setText(DurationFormat.formatClock(seconds));
			String distanceStr = DistanceFormatter.formatKm(meters);
			distanceText.setText(distanceStr);
			distanceBigText.setText(distanceStr);
			speedText.setText(String.format("%.1f",
					gpsService.getRealData().getAvgSpeed()));
			calorieText.setText(Integer.valueOf(
					gpsService.getRealData().getCalorie()).toString());
			// Progress uses the bar's units set in onCreateView: seconds in time mode and whole
			// meters in distance mode, so 1234.7 m becomes 1234 out of a 5000 maximum.
			int meter = (int) meters;
			int second = (int) seconds;
			if (progressBar != null) {
				if (runMode == 1) {
					progressBar.setProgress(second);
				} else if (runMode == 2) {
					progressBar.setProgress(meter);
				}
			}
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		loadSettings();
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_running_realtime_map,
					null);
			bindGpsStatus();
			bindLoadViews();
			bindPauseSwitcher();
			bindButtons();
			if (rootView != null) {
				distanceText = (TextView) rootView.findViewById(R.id.distance);
				timeText = (TextView) rootView.findViewById(R.id.time);
				speedText = (TextView) rootView.findViewById(R.id.speed);
				calorieText = (TextView) rootView.findViewById(R.id.calorie);
				distanceBigText = (TextView) rootView
						.findViewById(R.id.distance_big);
				Typeface typeFace = Typeface.createFromAsset(getActivity()
						.getAssets(), "fonts/Haettenschweiler.TTF");
				distanceBigText.setTypeface(typeFace);
			}
			if (rootView != null) {
				mapView = (MapView) rootView.findViewById(R.id.mapView);
				mapLoader = new BaiduMapRealLoad(getActivity(), mapView);
			}

			progressBar = (ProgressBar) rootView.findViewById(R.id.run_progress);
			// The bar's maximum comes from the target when the view is first built; modes other
			// than 1 and 2 hide the bar.
			if (runMode == 1) {
				progressBar.setMax(targetTimeSecs);
				progressBar.setVisibility(View.VISIBLE);
			} else if (runMode == 2) {
				progressBar.setMax(targetDistance);
				progressBar.setVisibility(View.VISIBLE);
			} else {
				progressBar.setVisibility(View.GONE);
			}
			GpsLocationService gpsService = getGpsService();
			// This runs only once per cached view, so if there is no service yet the fragment is
			// never registered and receives no fixes.
			if (gpsService != null) {
				gpsService.addLocationListener(this);
			}
			refreshDisplay();
		}
		// A reused root must be detached from its old parent before Android lets a new container
		// add it.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public final void onDestroy() {
		// Unregisters before the map is torn down, so later fixes are no longer routed to this
		// fragment.
		GpsLocationService gpsService = getGpsService();
		if (gpsService != null) {
			gpsService.removeLocationListener(this);
		}
		if (mapLoader != null) {
			mapLoader.onMapDestroy();
		}
		super.onDestroy();
	}

	@Override
	public final void onPause() {
		if (mapLoader != null) {
			mapLoader.onMapPause();
		}
		super.onPause();

	}

	@Override
	public final void onResume() {
		// The map resumes first; then the clock is resynced from the service, and the map is
		// recentered when the run is not active.
		if (mapLoader != null) {
			mapLoader.onMapResume();
		}
		super.onResume();
		GpsLocationService gpsService = getGpsService();
		if (gpsService != null && gpsService.isRunning()) {
			elapsedMillis = gpsService.getElapsedTime();
		}
		centerMapOnLocation();
	}
}
