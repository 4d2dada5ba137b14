/*
 * Counts steps from the accelerometer. start resets state, takes a partial wake lock and listens
 * at the fastest rate, and each reading becomes a magnitude kept in a buffer, while pause and
 * resume only decide which readings are kept. stop takes the mean of the buffer and a tolerance
 * from it, passes them to the native peak counter, then releases the sensor and the wake lock.
 * getSteps holds the new count only after stop.
 */
package com.seldador.runstep;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.PowerManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 步数管理.
 * <p/>
 * TYPE_ACCELEROMETER is the sensor to use if we want a pedometer.
 */
public final class StepCounter implements SensorEventListener {
	/** 采集点. */
	private List magnitudes;

	/** 所有采集点之和. */
	private long magnitudeSum = 0;

	/** 运动启动标识. */
	boolean running = false;

	/** 步数. */
	private int stepCount = 0;

	/** Context. */
	private Context context;

	/** 传感器管理类. */
	SensorManager sensorManager;

	/** 暂停标识. */
	private boolean paused = false;

	/** 防止android休眠, PowerManager. */
	private PowerManager.WakeLock wakeLock;

	/**
	 * The screen receiver is registered here, so its owner must unregister it; field initializers
	 * run before this body, so screenReceiver is already set.
	 */
	public StepCounter(Context context) {
		this.context = context;

		magnitudes = new ArrayList();

		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

		PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "RunStepManager");

		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		context.registerReceiver(screenReceiver, filter);

	}

	/**
	 * 启动运动采样.
	 */
	public final void start() {
		magnitudes.clear();
		stepCount = 0;
		magnitudeSum = 0;
		running = true;
		paused = false;

		// start and stop must pair, since only start acquires the wake lock and only stop releases
		// it.
		wakeLock.acquire();
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_FASTEST);
	}

	/**
	 * 暂停采样.
	 */
	public final void pause() {

		paused = true;
	}

	/**
	 * 恢复采样.
	 */
	public final void resume() {

		paused = false;
	}

	/**
	 * 停止运动采样, 并计算步数.
	 */
	public final void stop() {

		// An empty buffer skips the native call and keeps the count that start reset to 0.
		if ( magnitudes.size() > 0 ) {
			int countBefore = stepCount;

			long average = 0;
			long stdv = 0;
			int peaks = 0;
			if (null != magnitudes && magnitudes.size() != 0) {
				average = magnitudeSum / magnitudes.size();
				// With an average of 981000 (a phone at rest), stdv is 147150, which is 15% of the
				// mean.
				stdv = Math.round(0.15 * average);
				peaks = RunStepUtil.countPeaks(magnitudes, average, stdv);
			}

			stepCount = peaks + countBefore;
			magnitudes.clear();
		}

		// 停止监听手机传感器.
		sensorManager.unregisterListener(this);
		wakeLock.release();
		running = false;
		paused = false;
	}

	/**
	 * 步数.
	 * 
	 * @return the steps
	 */
	public final Integer getSteps() {
		return stepCount;
	}

	/**
	 * @see android.hardware.SensorEventListener#onAccuracyChanged(android.hardware.Sensor,
	 *      int)
	 */
	@Override
	public final void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * @see android.hardware.SensorEventListener#onSensorChanged(android.hardware.SensorEvent)
	 */
	@Override
	public final void onSensorChanged(SensorEvent event) {

		Sensor sensor = event.sensor;
		switch (sensor.getType()) {
		case Sensor.TYPE_ACCELEROMETER:
			// Readings that arrive while paused or stopped are dropped, though the sensor stays
			// registered.
			if (running && !paused) {
				float x = event.values[0] * 100;
				float y = event.values[1] * 100;
				float z = event.values[2] * 100;

				Log.v("sensor", String.format("%.2f,%.2f,%.2f", x, y, z));

				// Scaling by 100 and then by 1000 keeps precision in a long: values (0, 0, 9.81)
				// give 981000.
				long magnitude = Math.round(1000.0 * (Math.sqrt (Math.pow(x,2.0) + Math.pow(y,2.0) + Math.pow(z,2.0))));
				magnitudeSum = magnitudeSum + magnitude;

				// Stored as a boxed Long, which countPeaks casts back.
				magnitudes.add(magnitude);
			}
			break;

		default:
			break;
		}
	}

	/** 接收屏幕状态 广播接收器. */
	public BroadcastReceiver screenReceiver = new ScreenStateReceiver(this);
}
