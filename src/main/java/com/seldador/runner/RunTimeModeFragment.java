/*
 * Time-target page of the run settings, built on RunSettingsFragment's shared helpers for
 * interval, sound and map settings. onCreateView builds the view once. onResume loads the saved
 * target into the hour and minute wheels and applies the sound and map settings. onStop writes the
 * wheels back to the "run_setting" preferences and saves the sound and map choices.
 */
package com.seldador.runner;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.seldador.base.RunSettingsFragment;
import com.seldador.view.wheel.NumericWheelAdapter;
import com.seldador.view.wheel.WheelView;

/**
 * Time-target tab of the run settings. The hour and minute wheels are saved together as one
 * total-minute count.
 */
public class RunTimeModeFragment extends RunSettingsFragment {

	private View rootView;
	private WheelView hourWheel;
	private WheelView minsWheel;

	/**
	 * Gives the base class the view its bindings work on. It is null until onCreateView has run.
	 */
	@Override
	protected final View getRootView() {
		return rootView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and wired once, then reused on later onCreateView calls, so the
		// wheels keep their adapters and labels.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_running_mode_time,
					null);
			if (rootView != null) {
				hourWheel = (WheelView) rootView.findViewById(R.id.hour);
				hourWheel.setAdapter(new NumericWheelAdapter(5));
				hourWheel.setLabel(getActivity().getResources().getString(R.string.hour));
				minsWheel = (WheelView) rootView.findViewById(R.id.mins);
				minsWheel.setAdapter(new NumericWheelAdapter(59, "%02d"));
				minsWheel.setLabel(getActivity().getResources().getString(R.string.mins));
				minsWheel.enableCyclic();
			}
			bindSettingViews();
		}
		// The reused view may still be attached from an earlier call, and a view with a parent
		// cannot be returned to be added again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		setIntervalVisibility(false, true);
		int targetMinutes = loadTargetTime();
		if (hourWheel != null) {
			// Hours are capped at 5. For example, 400 minutes shows 5 h 40 min, and onStop then
			// saves 340.
			int hour = Math.min(targetMinutes / 60, 5);
			hourWheel.setCurrentItem(hour);
		}
		if (minsWheel != null) {
			// The minutes are the remainder after whole hours, so 150 shows as 2 on the hour wheel
			// and 30 on the minute wheel.
			int mins = targetMinutes % 60;
			minsWheel.setCurrentItem(mins);
		}
		applySoundSetting();
		applyMapSetting();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Both wheels exist only after onCreateView. If the fragment stops before that, no time is
		// saved, but the sound and map settings still are.
		if (hourWheel != null && minsWheel != null) {
			// Saved as total minutes, so 2 h and 30 min is stored as 150.
			int minutes = hourWheel.getCurrentItem() * 60 + minsWheel.getCurrentItem();
			// commit writes synchronously, so the value is stored before onStop returns.
			getActivity().getSharedPreferences("run_setting",
					Context.MODE_PRIVATE).edit()
					.putInt("run_tartet_time", minutes)
					.commit();
		}
		saveSoundSetting();
		saveMapPreference();
	}
}
