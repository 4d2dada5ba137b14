/*
 * Android service that owns a run. It forwards GPS locations and state changes from the locator to
 * registered listeners, and it runs the announcement loop and record saving on one background
 * thread. A run goes startRun, then optional pauseRun and resumeRun, then stopRun, then
 * saveRecord. stopRun must come before saveRecord, because the step count is computed only when
 * the step counter stops. Announcements go from the loop to sendProgress, through the handler to
 * the announcer, and save results reach listeners through notifyRecordSaved.
 */
package com.seldador.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.seldador.db.RunRecordDao;
import com.seldador.sound.RunAnnouncer;
import com.seldador.gps.GpsLocator;
import com.seldador.gps.GpsStateTracker;
import com.seldador.gps.LocationCallback;
import com.seldador.gps.StateListener;
import com.seldador.model.GPoint;
import com.seldador.model.RealData;
import com.seldador.runner.R;
import com.seldador.runner.RunningActivity;
import com.seldador.runstep.StepCounter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GpsLocationService extends Service implements LocationCallback, StateListener {
	/**
	 * Package-private so the loop, the record task and the handler can read it directly.
	 */
	GpsLocator gpsLocator;
	RunRecordDao recordDao;

	// 模式，里程跑分/时间跑
	int runMode;
	long runTarget;

	// 分段播报
	boolean soundEnabled;
	int distanceInterval;
	int timeInterval;
	/**
	 * Holds the last announced time mark in seconds and the last distance mark; each announcement
	 * moves one of them on by one interval, and startRun sets both to 0.
	 */
	long lastTimeNotified;
	long lastDistanceNotified;

	private Notification notification;

	/**
	 * A single thread runs the tasks in order, so a record queued by saveRecord waits until
	 * announcementLoop leaves its loop in stopRun.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	private RecordTask recordTask = new RecordTask(this); // 保存记录
	private AnnouncementLoop announcementLoop = new AnnouncementLoop(this); // 分段播报 loop

	private IBinder binder = new LocalBinder(this);

	private ArrayList locationListeners = new ArrayList();
	private ArrayList serviceListeners = new ArrayList();

	// Need handler for callbacks to the UI thread.
	private Handler handler = new ServiceHandler(this);
	RunAnnouncer announcer;

	// 步数传感器
	StepCounter stepCounter;

	public void removeServiceListener(ServiceListener listener) {
		serviceListeners.remove(listener);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		this.gpsLocator = new GpsLocator(this.getApplicationContext());
		this.recordDao = new RunRecordDao(this.getApplicationContext());
		this.gpsLocator.setStateListener(this);
		this.gpsLocator.setListener(this);
		announcer = new RunAnnouncer(this.getApplicationContext());

		this.stepCounter = new StepCounter(this.getApplicationContext());
	}

	@Override
	public void onDestroy() {
		// After this, the fields are null, so no other method may be called except getLocation.
		// A run still going stops its step counter, releasing the wake lock and the sensor.
		if (this.gpsLocator.isRecording())
			this.stepCounter.stop();
		// Unregisters through the application context, the same context the step counter
		// registered with in its constructor.
		this.getApplicationContext().unregisterReceiver(this.stepCounter.screenReceiver);
		this.gpsLocator.stop();
		this.gpsLocator.setStateListener(null);
		this.gpsLocator.setListener(null);
		this.gpsLocator = null;
		serviceListeners.clear();
		this.serviceListeners = null;

		locationListeners.clear();
		this.locationListeners = null;
		this.recordDao = null;
		this.recordTask = null;
		// Clearing the flag lets a loop still on the executor exit, since shutdown alone does not
		// stop a running task.
		this.announcementLoop.setRunning(false);
		this.announcementLoop = null;
		this.executor.shutdown();
		this.executor = null;
		super.onDestroy();
	}

	/**
	 * The loop, the handler and RecordTask read these fields directly when they use them, so a
	 * call during a run changes later announcements and the saved record.
	 */
	public void setRunParams(int runMode, long runTarget, boolean soundEnabled, int distanceInterval, int timeInterval) {
		this.runMode = runMode;
		this.runTarget = runTarget;
		this.soundEnabled = soundEnabled;
		this.distanceInterval = distanceInterval;
		this.timeInterval = timeInterval;
	}

	@Override
	public void onLocation(GPoint point, float accuracy, boolean inSegment) {
		// Null entries are skipped, and every registered listener is called in the order it was
		// registered.
		for (Iterator iter = locationListeners.iterator(); iter.hasNext();) {
			LocationCallback listener = (LocationCallback) iter.next();
			if (null != listener)
				listener.onLocation(point, accuracy, inSegment);
		}
	}

	/**
	 * Ignores null and any listener already registered, compared by identity, so each listener is
	 * called once per location.
	 */
	public void addLocationListener(LocationCallback listener) {
		if (null != listener) {
			for (Iterator iter = locationListeners.iterator(); iter.hasNext();) {
				if (iter.next() == listener)
					return;
			}
			locationListeners.add(listener);
		}
	}

	/**
	 * Removes every entry identical to the listener through the iterator, so the list changes
	 * without a concurrent-modification failure.
	 */
	public void removeLocationListener(LocationCallback listener) {
		if (null != listener) {
			for (Iterator iter = locationListeners.iterator(); iter.hasNext();) {
				LocationCallback callback = (LocationCallback) iter.next();
				if (callback == listener) {
					iter.remove();
				}
			}
		}
	}

	@Override
	public void onStateChanged() {
		for (Iterator iter = serviceListeners.iterator(); iter.hasNext();) {
			ServiceListener listener = (ServiceListener) iter.next();
			if (null != listener) {
				listener.onGpsStateChanged();
			}
		}
	}

	public void addServiceListener(ServiceListener listener) {
		if (null != listener) {
			for (Iterator iter = serviceListeners.iterator(); iter.hasNext();) {
				if (iter.next() == listener)
					return;
			}
			serviceListeners.add(listener);
		}
	}

	public RunAnnouncer getAnnouncer() {
		return this.announcer;
	}

	public long getElapsedTime() {
		return this.gpsLocator.getElapsedTime();
	}

	public RealData getRealData() {
		return this.gpsLocator.getRealData();
	}

	public GpsStateTracker getTrackState() {
		return this.gpsLocator.getTrackState();
	}

	public Location getLocation() {

		// The only getter that checks for a destroyed service; it returns null once onDestroy has
		// cleared the locator.
		if ( null != this.gpsLocator ) {
			return this.gpsLocator.getLastKnownLocation();
		}

		return null;
	}

	public void startRun() {
		this.gpsLocator.start();
		// The flag is set before the loop is queued so that its while check passes when it starts.
		this.announcementLoop.setRunning(true);

		executor.execute(this.announcementLoop);

		notification = new Notification(R.drawable.logo_runner, null, System.currentTimeMillis());
		PendingIntent intent = PendingIntent.getActivity(this, 0, new Intent(this, RunningActivity.class), 0);

		notification.setLatestEventInfo(this, getString(R.string.app_name),
				this.gpsLocator.isRecording() ? getString(R.string.running) : getString(R.string.total_blank),
				intent);
		// Puts the service in the foreground with this notification; stopRun takes it out again.
		startForeground(R.drawable.logo_runner108, notification);

		lastTimeNotified = 0;
		lastDistanceNotified = 0;

		this.stepCounter.start();
	}

	public void pauseRun() {
		this.gpsLocator.pause();
		this.stepCounter.pause();
	}

	public void resumeRun() {
		this.gpsLocator.resume();
		this.stepCounter.resume();
	}

	public void stopRun() {
		this.gpsLocator.stop();
		this.announcementLoop.setRunning(false);
		stopForeground(true);
		notification = null;
		// Stopping the step counter computes the run's step total, which saveRecord reads later.
		this.stepCounter.stop();
	}

	public void saveRecord() {
		// The result arrives later through notifyRecordSaved, called from the executor thread.
		executor.execute(this.recordTask);
	}

	public void startLocationUpdates() {
		this.gpsLocator.startUpdates();
	}

	public void stopLocationUpdates() {
		this.gpsLocator.stopUpdates();
	}

	public boolean isRunning() {
		return this.gpsLocator.isRecording();
	}

	public boolean isPaused() {
		return this.gpsLocator.isPaused();
	}

	public boolean isGpsEnabled() {
		return this.gpsLocator.canStart();
	}

	/**
	 * Called on the announcement loop's thread; the handler moves the announcement onto the handler's
	 * thread.
	 */
	void sendProgress(long distance, long time) {
		Message msg = Message.obtain();
		// The code 0 and the keys distance and time must match what ServiceHandler reads.
		msg.what = 0;

		Bundle bundle = new Bundle();
		bundle.putLong("distance", distance);
		bundle.putLong("time", time);

		msg.setData(bundle);
		handler.sendMessage(msg);
	}

	/**
	 * recordId is the saved record id, or -1 when saving failed.
	 */
	public void notifyRecordSaved(long recordId, boolean saved) {
		// Listeners are called on the caller's thread, which for RecordTask is the executor
		// thread.
		for (Iterator iter = serviceListeners.iterator(); iter.hasNext();) {
			ServiceListener listener = (ServiceListener) iter.next();
			if (null != listener) {
				listener.onRecordSaved(recordId, saved);
			}
		}
	}

}
