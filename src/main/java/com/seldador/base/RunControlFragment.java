/*
 * Drives the run screen's controls on top of the settings fragment. The subclass must call
 * bindLoadViews and bindPauseSwitcher before bindButtons, which uses switcher and pauseSwitcher
 * without null checks. bindButtons then picks one of four panels (cancel, start, started, review)
 * from the service state. Service callbacks update the loading text and the GPS icon. Clicks start
 * a run directly or open confirm dialogs whose listeners pause, resume or stop the service, so
 * loadSettings must run before a start click.
 */
package com.seldador.base;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.seldador.gps.GpsState;
import com.seldador.sound.RunAnnouncer;
import com.seldador.runner.DetailActivity;
import com.seldador.runner.R;
import com.seldador.runner.RunningActivity;
import com.seldador.service.GpsLocationService;

public abstract class RunControlFragment extends RunSettingsFragment implements View.OnClickListener, RunStateListener {
	protected LinearLayout cancelView; //gps stopped
	protected LinearLayout startView; //not start
	protected LinearLayout startedView; //running, paused
	protected ViewSwitcher pauseSwitcher; // 0=pause_view, 1=resume_view
	protected LinearLayout pauseView;
	protected LinearLayout resumeView;
	protected LinearLayout doneView;
	protected LinearLayout reviewView; //done
	/**
	 * Child 1 is shown once a run is going or GPS is in START_2 to START_4; child 0 is shown
	 * otherwise.
	 */
	protected ViewSwitcher switcher;
	protected TextView gpsStatusText;

	protected TextView loadText;
	protected ProgressBar loadProgress;

	// 0=cancel, 1=start, 2=started, 3=review
	private LinearLayout[] buttonViews = new LinearLayout[4];

	/**
	 * 1 uses targetTimeSecs as the run target and 2 uses targetDistance; any other value sends a
	 * target of 0.
	 */
	protected int runMode;
    protected int targetDistance;
    /**
     * Stored in minutes and converted by loadSettings, so the default 10 becomes 600.
     */
    protected int targetTimeSecs;
    protected boolean mapEnabled;
    protected boolean soundEnabled;
    protected int intervalDistance;
    protected int intervalSecs;

	/**
	 * While true, onPauseState leaves the screen unchanged.
	 */
	protected boolean autoPaused = false;

	/**
	 * Stays -1 until a record id is assigned. It is sent as the "id" extra when the detail screen
	 * opens.
	 */
	protected long recordId = -1;

	/**
	 * Does nothing until loadText and loadProgress are bound. The text is always set; show only
	 * switches the progress bar between VISIBLE and INVISIBLE.
	 */
	private void showLoading(int messageId, boolean show) {
		if (loadText == null || loadProgress == null) {
			return;
		}
		loadText.setText(getActivity().getResources().getString(messageId));
		loadProgress.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * Indices follow buttonViews: 0 cancel, 1 start, 2 started, 3 review. An index of 4 or more
	 * changes nothing, and a negative one hides every panel. Hidden panels use INVISIBLE, so they
	 * keep their layout space, and unbound slots are skipped.
	 */
	protected final void showOnlyButton(int onlyIndex) {
		if (onlyIndex < buttonViews.length) {
			for (int i = 0; i < buttonViews.length; i++) {
				LinearLayout layout = buttonViews[i];
				if (layout != null) {
					if (i == onlyIndex) {
						layout.setVisibility(View.VISIBLE);
					} else {
						layout.setVisibility(View.INVISIBLE);
					}
				}
			}
		}
	}

	protected final void bindGpsStatus() {
		View view = getRootView();
		if (view != null) {
			gpsStatusText = (TextView) view.findViewById(R.id.gps_status);
		}
	}

	/**
	 * Restores the panels whenever the view is bound. With no service yet, the layout's own
	 * visibility stays.
	 */
	protected final void bindButtons() {
		View view = getRootView();
		if (view != null) {
			startView = (LinearLayout) view.findViewById(R.id.start_view);
			startView.setOnClickListener(this);

			cancelView = (LinearLayout) view.findViewById(R.id.cancel_view);
			cancelView.setOnClickListener(this);

			pauseView = (LinearLayout) view.findViewById(R.id.pause_view);
			pauseView.setOnClickListener(this);

			resumeView = (LinearLayout) view.findViewById(R.id.resume_view);
			resumeView.setOnClickListener(this);

			doneView = (LinearLayout) view.findViewById(R.id.done_view);
			doneView.setOnClickListener(this);

			reviewView = (LinearLayout) view.findViewById(R.id.review_view);
			reviewView.setOnClickListener(this);

			startedView = (LinearLayout) view.findViewById(R.id.started_view);

			// The order here defines the indices that showOnlyButton callers pass.
			buttonViews[0] = cancelView;
			buttonViews[1] = startView;
			buttonViews[2] = startedView;
			buttonViews[3] = reviewView;

			GpsLocationService service = getGpsService();
			if (service != null) {
				if (service.isRunning()) {
					//switch and button adjust
					switcher.setDisplayedChild(1);
					// Child 1 is the resume view, shown while the run is paused.
					int resumeChild = service.isPaused() ? 1 : 0;
					pauseSwitcher.setDisplayedChild(resumeChild);
					showOnlyButton(2);
				} else {
					GpsState state = service.getTrackState().getState();
					// Only START_2 to START_4 count as ready to start. STOP, START_1 and any other
					// state leave the cancel panel showing.
					if (state == GpsState.GPS_STATE_START_2 ||
							state == GpsState.GPS_STATE_START_3 ||
							state == GpsState.GPS_STATE_START_4) {
						//switch and button adjust
						switcher.setDisplayedChild(1);
						showOnlyButton(1);
					} else {
						//switch and button adjust
						switcher.setDisplayedChild(0);
						showOnlyButton(0);
					}
				}
			}
		}
	}

	/**
	 * Run this again to pick up changed preferences. onClick reads these fields when a run starts.
	 */
	protected final void loadSettings() {
		runMode = loadRunMode();
		targetDistance = loadTargetDistance();
		targetTimeSecs = loadTargetTime() * 60;
		mapEnabled = loadMapEnabled();
		soundEnabled = loadSoundEnabled();
		intervalDistance = loadIntervalDistance();
		intervalSecs = loadIntervalSecs();
	}

	protected final void bindLoadViews() {
		View view = getRootView();
		if (view != null) {
			switcher = (ViewSwitcher) view.findViewById(R.id.switcher);
			loadText = (TextView) view.findViewById(R.id.load_text);
			loadProgress = (ProgressBar) view.findViewById(R.id.load_progress);
		}
	}

	protected final void bindPauseSwitcher() {
		View view = getRootView();
		if (view != null) {
			pauseSwitcher = (ViewSwitcher) view.findViewById(R.id.pause_switcher);
		}
	}

	@Override
	public final void onGpsReady() {
	}

	@Override
	public final void onGpsRejected() {
		// Shows the prompt to turn on GPS with the progress bar hidden.
		showLoading(R.string.gps_please_open, false);
	}

	@Override
	public final void onGpsStarted() {
		showLoading(R.string.gps_working, true);
	}

	@Override
	public void onPauseState() {
		GpsLocationService service = getGpsService();
		if (service != null) {
			// During a run, or when auto-paused, the current panel stays; otherwise the start
			// panel appears.
			if (!service.isRunning() && !autoPaused) {
				//show start view and button
				switcher.setDisplayedChild(1);
				showOnlyButton(1);
			}
		}
	}

	@Override
	public final void onStartState() {
		showLoading(R.string.gps_working, true);
	}

	@Override
	public void onStopState() {
		refreshDisplay();
	}

	/**
	 * Shows the service's GPS state as an icon at the right of the status text. STOP and unknown
	 * states use gps_0, and START_1 to START_4 use gps_1 to gps_4. It returns early until both the
	 * text view and the service exist.
	 */
	protected final void refreshDisplay() {
		GpsLocationService service = getGpsService();
		if (gpsStatusText == null || service == null) {
			return;
		}
		GpsState state = service.getTrackState().getState();
		if (gpsStatusText != null) {
			Drawable drawable = null;
			switch (state) {
				case GPS_STATE_STOP:
					drawable = getResources().getDrawable(R.drawable.gps_0);
					break;
				case GPS_STATE_START_1:
					drawable = getResources().getDrawable(R.drawable.gps_1);
					break;
				case GPS_STATE_START_2:
					drawable = getResources().getDrawable(R.drawable.gps_2);
					break;
				case GPS_STATE_START_3:
					drawable = getResources().getDrawable(R.drawable.gps_3);
					break;
				case GPS_STATE_START_4:
					drawable = getResources().getDrawable(R.drawable.gps_4);
					break;
				default:
					drawable = getResources().getDrawable(R.drawable.gps_0);
					break;
			}
			gpsStatusText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
		}
	}

	protected final GpsLocationService getGpsService() {
		// The host activity must be a RunningActivity. The result can be null, so every caller
		// checks it.
		return ((RunningActivity)getActivity()).getGpsService();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.start_view: {
				GpsLocationService service = getGpsService();
				// A tap while a run is going is ignored.
				if (service != null && !service.isRunning()) {
					//switch and button adjust.
					showOnlyButton(2);
					if (pauseSwitcher != null) {
						pauseSwitcher.setDisplayedChild(0);
					}
					// Example: runMode 1 with 10 stored minutes sends 600, and runMode 2 sends the
					// stored distance, 1000 by default.
					long targetValue = 0;
					if (runMode == 1) {
						targetValue = targetTimeSecs;
					} else if (runMode == 2) {
						targetValue = targetDistance;
					}
					// The parameters are set before startRun so the run begins with them.
					service.setRunParams(runMode, targetValue, soundEnabled, intervalDistance, intervalSecs);
					service.startRun();

					// The start announcement plays only when sound is enabled and the service has
					// an announcer.
					RunAnnouncer announcer = service.getAnnouncer();
					if (announcer != null) {
						if (soundEnabled) {
							announcer.announceStart();
						}
					}
				}
				break;
			}
			case R.id.cancel_view: {
				getActivity().finish();
				break;
			}
			case R.id.pause_view: {
				GpsLocationService service = getGpsService();
				if (service != null) {
					// The pause, resume and stop dialogs appear only during a run; their confirm
					// listeners do the actual work.
					if (service.isRunning()) {
						new AlertDialog.Builder(getActivity()).setTitle(getResources().getString(R.string.query_pause))
								.setPositiveButton(getResources().getString(R.string.confirm), new PauseConfirmListener(this))
								.setNegativeButton(getResources().getString(R.string.cancel), new PauseCancelListener(this)).show();
					}
				}
				break;
			}
			case R.id.resume_view: {
				GpsLocationService service = getGpsService();
				if (service != null) {
					if (service.isRunning()) {
						new AlertDialog.Builder(getActivity()).setTitle(getResources().getString(R.string.query_resume))
								.setPositiveButton(getResources().getString(R.string.confirm), new ResumeConfirmListener(this))
								.setNegativeButton(getResources().getString(R.string.cancel), new ResumeCancelListener(this)).show();
					}
				}
				break;
			}
			case R.id.done_view: {
				GpsLocationService service = getGpsService();
				if (service != null) {
					if (service.isRunning()) {
						new AlertDialog.Builder(getActivity()).setTitle(getResources().getString(R.string.query_stop))
								.setPositiveButton(getResources().getString(R.string.confirm), new StopConfirmListener(this))
								.setNegativeButton(getResources().getString(R.string.cancel), new StopCancelListener(this)).show();
					}
				}
				break;
			}
			case R.id.review_view: {
				Intent intent = new Intent(getActivity(), DetailActivity.class);
				// The id is passed boxed as a Long, and the result returns with request code 101.
				intent.putExtra("id", Long.valueOf(recordId));
				getActivity().startActivityForResult(intent, 101);
				break;
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
