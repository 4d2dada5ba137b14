/*
 * Robolectric test that registers an accelerometer with the shadow SensorManager before
 * StepCounter is built and started. Between start and stop, it delivers a repeated synthetic
 * stride straight to the registered listeners, then checks that each repetition counts once.
 */
package com.seldador.runstep;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class StepCounterTest {
	@Test
	public void countsOneStepPerPeakOfARecordedWalk() {
		Context app = RuntimeEnvironment.getApplication();
		ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		sensors.addSensor(accelerometer);
		StepCounter counter = new StepCounter(app);
		counter.start();
		// One stride around gravity (m/s2); it wobbles across the peak threshold on the way up and
		// down, and is still one step.
		float[] stride = { 9.8f, 10.6f, 11.6f, 11.1f, 11.7f, 13.4f, 11.7f, 11.1f, 11.6f, 10.6f,
				9.8f, 9.0f, 8.1f, 7.6f, 7.1f, 6.6f, 7.1f, 7.6f, 8.1f, 9.0f };
		// 12 repetitions of the 20-sample stride make 240 events, with i % 20 cycling through it.
		// Only z varies, while x and y stay at 0.3 and 0.2.
		for (int i = 0; i < 12 * stride.length; i++) {
			sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
					.setValues(new float[] { 0.3f, 0.2f, stride[i % stride.length] }).build());
		}
		counter.stop();
		assertEquals(12, (int) counter.getSteps());
	}
}
