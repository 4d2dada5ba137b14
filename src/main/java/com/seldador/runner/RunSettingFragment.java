/*
 * Run-mode picker built on a tab host with default, time and distance tabs; a tab's index is the
 * stored run mode (0, 1 or 2). onResume selects the saved tab, onStop writes the current tab back
 * to preferences, and the enter view opens the run screen through the host activity. Its empty
 * run-state and GPS callbacks are there for the listener interfaces it implements.
 */
package com.seldador.runner;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.seldador.base.RunSettingsFragment;
import com.seldador.base.RunStateListener;

@SuppressWarnings("deprecation")
public final class RunSettingFragment extends RunSettingsFragment implements
		View.OnClickListener, TabHost.OnTabChangeListener, RunStateListener {

	private FragmentTabHost tabHost;

	/**
	 * The three arrays are parallel by index, and that index is what onStop stores as run_mode, so
	 * reordering them changes which tab a saved mode selects.
	 */
	private final Class<?>[] tabFragmentClasses = { RunDefaultModeFragment.class,
			RunTimeModeFragment.class, RunDistanceModeFragment.class };
	private final String[] tabTags = { "default", "time", "distance" };
	private final int[] tabTitleIds = { R.string.mode_base,
			R.string.mode_time, R.string.mode_distance };

	private View rootView;
	private LinearLayout enterView;

	/**
	 * Assumes the tab widget's children follow tabTags order; the selected tag, matched ignoring
	 * case, turns white and the others turn color_black2.
	 */
	private void updateTabColors(String tag) {
		for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
			View tabView = tabHost.getTabWidget().getChildAt(i);
			TextView title = (TextView) tabView.findViewById(R.id.title);
			if (tabTags[i].equalsIgnoreCase(tag)) {
				title.setTextColor(getActivity().getResources().getColor(
						R.color.white));
			} else
				title.setTextColor(getActivity().getResources().getColor(
						R.color.color_black2));
		}
	}

	@Override
	protected final View getRootView() {
		return rootView;
	}

	@Override
	public final void onGpsStarted() {
	}

	@Override
	public final void onGpsReady() {
	}

	@Override
	public final void onGpsRejected() {
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.enter_view:
			((RunningActivity) getActivity()).showRunFragment();
			break;
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_running_setting, null);
			enterView = (LinearLayout) rootView.findViewById(R.id.enter_view);
			enterView.setOnClickListener(this);
			if (rootView != null) {
				tabHost = (FragmentTabHost) rootView
						.findViewById(android.R.id.tabhost);
				// The child fragment manager keeps the tab fragments nested inside this fragment.
				tabHost.setup(getActivity(), getChildFragmentManager());
				tabHost.setOnTabChangedListener(this);
				for (int i = 0, len = tabFragmentClasses.length; i < len; ++i) {
					TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTags[i]);
					View tabView = getActivity().getLayoutInflater().inflate(
							R.layout.running_setting_tab_item, null);
					TextView title = (TextView) tabView
							.findViewById(R.id.title);
					title.setText(getActivity().getResources().getString(
							tabTitleIds[i]));
					tabSpec.setIndicator(tabView);
					tabHost.addTab(tabSpec, tabFragmentClasses[i], null);
				}
			}
		}
		// Detaches the cached root from any old parent so it can be returned again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (tabHost != null) {
			// Selects the tab index given by loadRunMode, then redraws the tab colours here as
			// well as in onTabChanged.
			tabHost.setCurrentTab(loadRunMode());
			updateTabColors(tabHost.getCurrentTabTag());
		}
	}

	@Override
	public final void onStop() {
		super.onStop();
		if (tabHost != null) {
			int runMode = tabHost.getCurrentTab();
			// commit writes synchronously, so the mode is stored before the fragment stops, and
			// the next onResume reads it back.
			getActivity().getSharedPreferences("run_setting",
					Context.MODE_PRIVATE).edit()
					.putInt("run_mode", runMode).commit();
		}
	}

	@Override
	public final void onTabChanged(String tabId) {
		updateTabColors(tabId);
	}

	@Override
	public final void onRecordSaved(long recordId) {
	}

	@Override
	public final void onStartState() {
	}

	@Override
	public final void onPauseState() {
	}

	@Override
	public final void onStopState() {
	}
}
