package com.seldador.base;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.seldador.gps.GpsState;
import com.seldador.runner.R;
import com.seldador.service.GpsLocationService;
import com.seldador.service.ServiceListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base activity that starts and binds GpsLocationService and passes its callbacks to the UI
 * through a Handler.
 */
public abstract class BaseServiceFragmentActivity extends FragmentActivity implements ServiceListener {

	private ExecutorService executor = Executors.newSingleThreadExecutor();

	/** 要执行的任务 */
	private TimerLoop timerLoop = new TimerLoop(this);

	/** GPS服务连接 */
	private ServiceConnection serviceConnection = new GpsServiceConnection(this);

	/** 消息处理者 */
	private Handler handler = new MainHandler(this);

	/** 定位服务接口 */
	GpsLocationService gpsService = null;

	/** false 非绑定状态 */
	boolean bound = false;

	/** true Activity已被销毁 */
	boolean destroyed = false;

	/** true on return from location settings with GPS still switched off: the resume that follows does not reopen them */
	private boolean gpsRejected = false;

	/** 显示资源中的提示文字 */
	static void showToast(BaseServiceFragmentActivity activity, int resId) {
		Toast.makeText(activity, activity.getResources().getString(resId),
				Toast.LENGTH_LONG).show();
	}

	/** 根据定位服务当前的状态刷新界面 */
	static void refreshRunState(BaseServiceFragmentActivity activity) {
		if (activity.gpsService != null) {
			GpsState state = activity.gpsService.getTrackState().getState();
			// Only START_2, START_3 and START_4 count as running. Every other state calls
			// onStopState.
			if (state == GpsState.GPS_STATE_START_2
					|| state == GpsState.GPS_STATE_START_3
					|| state == GpsState.GPS_STATE_START_4) {
				activity.onStartState();
				activity.onPauseState();
			} else {
				activity.onStopState();
			}
		}
	}

	@Override
	public final void onRecordSaved(final long recordId,
			final boolean saved) {
		// Posted to the handler rather than handled here. what is 2 when the record was saved and 3
		// otherwise, with the record id in obj.
		Message msg = Message.obtain();
		msg.obj = recordId;
		msg.what = (saved) ? 2 : 3;
		this.handler.sendMessage(msg);
	}

	@Override
	public final void onGpsStateChanged() {
		this.handler.sendEmptyMessage(1);
	}

	public final void sendUpdateMessage() {
		handler.sendEmptyMessage(0);
	}

	protected abstract void onRecordSaved(long recordId);

	/**
	 * With GPS switched off the user is sent to location settings with request code 100. With GPS
	 * switched on, a service that is not yet running gets location updates before onGpsStarted. A null
	 * service does nothing.
	 */
	protected final void checkGpsAndStart() {
		if (gpsService != null) {
			if (!gpsService.isGpsEnabled()) {
				Toast.makeText(this,
						getResources().getString(R.string.gps_please_open),
						Toast.LENGTH_LONG).show();
				startActivityForResult(
						new Intent(
								android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS),
						100);
			} else {
				if (!gpsService.isRunning()) {
					gpsService.startLocationUpdates();
					onGpsStarted();
				} else {
					onGpsReady();
				}
			}
		}

	}

	protected abstract void onStartState();

	protected abstract void onStopState();

	protected abstract void onPauseState();

	protected abstract void onGpsStarted();

	protected abstract void onGpsReady();

	protected abstract void onGpsRejected();

	public final GpsLocationService getGpsService() {
		return this.gpsService;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Rejection is reported only if GPS is still off on return from settings. The
		// result code is ignored.
		if(100 == requestCode){
			if(gpsService != null 
					&& !gpsService.isGpsEnabled()){
				onGpsRejected();
				gpsRejected = true;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 启动定位服务
		startService(new Intent(this, GpsLocationService.class));
		bindService(new Intent(this, GpsLocationService.class),
				serviceConnection, Context.BIND_AUTO_CREATE);
		destroyed = false;
		// timerLoop runs once per onCreate on the single background executor.
		executor.execute(timerLoop);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// unbindService is only called while bound is true.
		if (bound) {
			gpsService.removeServiceListener(this);
			unbindService(serviceConnection);
		}
		destroyed = true;
		executor.shutdown();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!gpsRejected) {
			checkGpsAndStart();
		}
		gpsRejected = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Location updates are turned off only when no run is in progress, so an active run keeps them.
		if (gpsService != null && !gpsService.isRunning()) {
			gpsService.stopLocationUpdates();
		}
	}
	

}
