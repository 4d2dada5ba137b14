/*
 * Adds up distance and elapsed time from repeated updateAvgSpeed calls, and on a throttled
 * schedule recomputes average speed, pace and calories from those running totals.
 */
package com.seldador.model;

import com.seldador.util.PaceCalc;
import com.seldador.util.CalorieCalculator;

public class RealData {
	
	private float mDistance = 0;
	
	private long mMilliSec = 0;
	
	private float mAvgSpeed = 0;
	
	private int mAvgMileSpeed = 0;

	private float mRealSpeed = 0;
	
	private int mUpdateInterval = 0;
	
	private int mCalorie = 0;
	
	private int tick = 0;

	public void clearData(){
		mDistance = 0;
		mMilliSec = 0;
		mAvgSpeed = 0;
		mAvgMileSpeed = 0;
		mCalorie = 0;
	}
	
	public float getAvgSpeed() {
		return mAvgSpeed;
	}
	
	public int getCalorie() {
		return mCalorie;
	}
	
	public float getDistance() {
		return mDistance;
	}

	public long getTime() {
		return mMilliSec;
	}
	
	private boolean isNeedToUpdate() {
		boolean result = false;
		
		tick ++;
		// Returns true on every (interval + 1)th call: with interval 2, calls one and two give
		// false and the third gives true and resets tick; interval 0 fires on every call.
		if (tick > mUpdateInterval) {
			tick = 0;
			result = true;
		}
		
		return result;
	}
	
	public void setUpdateInterval(int interval) {
		mUpdateInterval = interval;
	}
	
	public void updateRealSpeed(float realspeed) {
		mRealSpeed = realspeed;
	}

	public void updateAvgSpeed(float distance, long msec) {		
		mDistance = mDistance + distance;
		mMilliSec = mMilliSec + msec;
		
		if (isNeedToUpdate()) {
			updateAvgSpeed();
			updateAvgMileSpeed();
			updateCalorie();
		}		
	}
	
	private void updateAvgSpeed() {
		
		if (mMilliSec == 0) {
			//Nothing to do
			return;
		}
		
		float distance = mDistance;
		long msec = mMilliSec;
		
		// Example: a distance of 1000 over 360000 ms gives 1000 / 360000 * 3600 = 10; with metres
		// and milliseconds this is km/h.
		mAvgSpeed = distance /  msec * 3600;
	}
	
	private void updateAvgMileSpeed() {
		if (mMilliSec == 0) {
			return;
		}
		mAvgMileSpeed = PaceCalc.computePace(mDistance, mMilliSec);
	}	
	
	private void updateCalorie() {		
		LoginCustomer lc = LoginCustomer.getInstance();
    	// Distance is cut to a whole number before the calorie calculation, which uses the weight
    	// of the current LoginCustomer.
    	mCalorie = CalorieCalculator.computeCalorie(lc.getWeightFloat(), (int) mDistance);
	}
}
