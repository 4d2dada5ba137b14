package com.seldador.runstep;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * On screen on/off it registers the step counter with the accelerometer again, since some devices
 * stop delivering sensor events to listeners registered before the screen went off.
 */
final class ScreenStateReceiver extends BroadcastReceiver {
	final StepCounter counter;

	ScreenStateReceiver(StepCounter counter) {
		this.counter = counter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (counter.running) {
			counter.sensorManager.unregisterListener(counter);
			counter.sensorManager.registerListener(counter,
					counter.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_FASTEST);
		}
	}
}
