package com.seldador.runstep;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;

/**
 * Screen on/off receiver of StepCounter. Many phones stop sending accelerometer events to a
 * listener registered before the screen went off, so while a run is counting the listener is
 * registered again when the screen goes off.
 */
final class ScreenStateReceiver extends BroadcastReceiver {
	final StepCounter counter;

	ScreenStateReceiver(StepCounter counter) {
		this.counter = counter;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction()) && counter.running) {
			SensorManager sm = counter.sensorManager;
			sm.unregisterListener(counter);
			sm.registerListener(counter, sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_FASTEST);
		}
	}
}
