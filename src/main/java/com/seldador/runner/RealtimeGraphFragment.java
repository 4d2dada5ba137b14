/*
 * Live run screen that shows distance, elapsed time, average speed and calories from the GPS
 * service. For a time or distance target it adds a ring that fills toward the goal. onCreateView
 * builds the views once and keeps them for reuse. onStopState advances the clock and redraws the
 * figures from the service's live data, and onResume resyncs the clock from the service.
 */
package com.seldador.runner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seldador.base.RunControlFragment;
import com.seldador.service.GpsLocationService;
import com.seldador.util.DurationFormat;
import com.seldador.util.DistanceFormatter;
import com.seldador.view.pipe.RingProgressView;

public final class RealtimeGraphFragment extends RunControlFragment {

	private View rootView;
	private RingProgressView pipeView;
	private LinearLayout targetLayout;
	private TextView targetText;
	private TextView firstValueText;
	private TextView secondValueText;
	private TextView avgSpeedText;
	private TextView calorieText;
	private TextView distanceTitleText;
	private TextView timeTitleText;

	/**
	 * Local run clock in milliseconds: onStopState steps it and onResume reloads it from the
	 * service.
	 */
	private long elapsedMillis = 0;

	@Override
	protected final View getRootView() {
		return rootView;
	}

	@Override
	public final void onRecordSaved(long recordId) {
		// Marks the run as auto-paused, keeps the saved record id and narrows the controls through
		// showOnlyButton.
		this.autoPaused = true;
		this.recordId = recordId;
		showOnlyButton(3);
	}

	@Override
	public final void onPauseState() {
		super.onPauseState();
	}

	/**
	 * Only modes 1 (time target) and 2 (distance target) have a goal; any other mode has none.
	 */
	private boolean hasTarget() {
		return runMode == 1 || runMode == 2;
	}

	@Override
	public final void onStopState() {
		super.onStopState();

		// Each call made while the service runs unpaused counts as one second; calls made while it
		// is paused or stopped change nothing.
		GpsLocationService gpsService = getGpsService();
		if (gpsService != null && gpsService.isRunning()
				&& !gpsService.isPaused()) {
			elapsedMillis += 1000;

			long meters = (long) gpsService.getRealData().getDistance();
			long seconds = elapsedMillis / 1000;
			secondValueText.setText(DurationFormat.formatClock(seconds));
			firstValueText.setText(DistanceFormatter.formatKm(meters));
			avgSpeedText.setText(String.format("%.1f",
					gpsService.getRealData().getAvgSpeed()));
			calorieText.setText(Integer.valueOf(
					gpsService.getRealData().getCalorie()).toString());
			// The sweep is in degrees of the ring: 600 s of a 1200 s target gives 180. At or past
			// the target, or with a zero target, it stays at 360.
			if (pipeView != null && hasTarget()) {
				float sweep = 360f;
				if (runMode == 1) {
					if (seconds < targetTimeSecs && targetTimeSecs > 0)
						sweep = 360f * seconds / targetTimeSecs;
					pipeView.setProgress(sweep);
					
				} else if (runMode == 2) {
					if (meters < targetDistance && targetDistance > 0)
						sweep = 360f * meters / targetDistance;
					pipeView.setProgress(sweep);
				}
			}
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		// Settings load on every call, but the views are built only on the first call, so later
		// calls keep the layout chosen for the mode in force at that time.
		loadSettings();

		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_running_realtime_graph, null);
			bindGpsStatus();
			bindLoadViews();
			bindPauseSwitcher();
			bindButtons();
			if (rootView != null) {
				targetLayout = (LinearLayout) rootView
						.findViewById(R.id.target_layout);
				targetText = (TextView) rootView.findViewById(R.id.target);
				if (hasTarget()) {
					StringBuffer sb = new StringBuffer();
					if (1 == runMode) {
						sb.append(DurationFormat.formatSplit(targetTimeSecs));
					} else if (2 == runMode) {
						sb.append(DistanceFormatter.formatKm(targetDistance));
						sb.append(getActivity().getResources().getString(
								R.string.unit_km));
					}
					targetText.setText(sb.toString());
				} else {
					targetLayout.setVisibility(View.GONE);
				}
			}

			if (rootView != null) {
				RelativeLayout pipeLayout = (RelativeLayout) rootView
						.findViewById(R.id.pipe_layout);
				if (hasTarget()) {
					pipeView = new RingProgressView(getActivity());
					// A reused layout may still hold an earlier ring, so it is emptied before the
					// new one is added.
					if (pipeLayout.getChildCount() > 0) {
						pipeLayout.removeAllViews();
					}
					pipeLayout.addView(pipeView);
				}
			}

			if (rootView != null) {
				avgSpeedText = (TextView) rootView.findViewById(R.id.avgSpeed);
				calorieText = (TextView) rootView.findViewById(R.id.realCalorie);
				// In time mode the slots swap: the time view and its title show distance, and the
				// distance view shows the clock. In other modes each view shows what its id names.
				if (runMode == 1) {
					firstValueText = (TextView) rootView.findViewById(R.id.time);
					secondValueText = (TextView) rootView
							.findViewById(R.id.distance);
					distanceTitleText = (TextView) rootView
							.findViewById(R.id.time_title);
					timeTitleText = null;
				} else {
					secondValueText = (TextView) rootView
							.findViewById(R.id.time);
					firstValueText = (TextView) rootView
							.findViewById(R.id.distance);
					timeTitleText = (TextView) rootView
							.findViewById(R.id.time_title);
					distanceTitleText = null;
				}
				firstValueText.setText(getActivity().getResources().getString(
						R.string.blank_0_00));
				secondValueText.setText(getActivity().getResources().getString(
						R.string.blank_clock));
				if (timeTitleText != null)
					timeTitleText.setText(getActivity().getResources()
							.getString(R.string.run_time_title));
				if (distanceTitleText != null)
					distanceTitleText.setText(getActivity().getResources()
							.getString(R.string.run_distance_title));
			}
			refreshDisplay();
		}
		// The cached root may still belong to an earlier container, and Android refuses to add a
		// view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public final void onResume() {
		super.onResume();
		GpsLocationService gpsService = getGpsService();
		if (gpsService != null && gpsService.isRunning()) {
			elapsedMillis = gpsService.getElapsedTime();
		}
	}
}
