/*
 * Holds three primitive values, an average speed, a distance and a time, which read as zero until
 * set; the class is Serializable and has no other logic.
 */
package com.seldador.model;

import java.io.Serializable;

public class DivResult implements Serializable {
	
	private int mAvgKmSpeed;
	private float mDistance;
	private int mTime;
	
	public int getAvgKmSpeed() {
		return mAvgKmSpeed;
	}

	public float getDistance() {
		return mDistance;
	}

	public int getTime() {
		return mTime;
	}

	public void setAvgKmSpeed(int avgKmSpeed) {
		mAvgKmSpeed = avgKmSpeed;
	}

	public void setDistance(float distance) {
		mDistance = distance;
	}

	public void setTime(int time) {
		mTime = time;
	}
	
}
