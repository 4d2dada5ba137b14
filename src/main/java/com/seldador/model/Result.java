/*
 * Holds the computed summary of a run: totals for time, distance, calories and altitude change,
 * the average and best pace values, and a per-division result list. It only stores and returns
 * values; nothing here computes or checks them.
 */
package com.seldador.model;

import java.util.ArrayList;

public class Result{
	
	/**
	 * A float like mDistance, while the times are long and the pace and calorie values are int.
	 */
	private float mDiffAltitude;		
	
	private long mMoveTime;	
	
	private long mTotalTime;
	
	private float mDistance;
	
	private int mAvgMoveMileSpeed;
	
	private int mAvgMileSpeed;
	
	private int mCalorie;
	
	private int mBestMileSpeed;
	
	/**
	 * Raw list kept by reference: setDivResult stores the caller's list and getDivResult hands
	 * back that same object, so changes made on either side are shared.
	 */
	private ArrayList mDivResult;

	public ArrayList getDivResult() {
		return mDivResult;
	}

	public int getAvgMileSpeed() {
		return mAvgMileSpeed;
	}

	public int getAvgMoveMileSpeed() {
		return mAvgMoveMileSpeed;
	}

	public int getBestMileSpeed() {
		return mBestMileSpeed;
	}

	public int getCalorie() {
		return mCalorie;
	}

	public float getDiffAltitude() {
		return mDiffAltitude;
	}

	public float getDistance() {
		return mDistance;
	}

	public long getMoveTime() {
		return mMoveTime;
	}

	public long getTotalTime() {
		return mTotalTime;
	}

	public void setAvgMileSpeed(int avgMileSpeed) {
		this.mAvgMileSpeed = avgMileSpeed;
	}

	public void setAvgMoveMileSpeed(int avgMoveMileSpeed) {
		this.mAvgMoveMileSpeed = avgMoveMileSpeed;
	}

	public void setBestMileSpeed(int bestMileSpeed) {
		this.mBestMileSpeed = bestMileSpeed;
	}

	public void setCalorie(int calorie) {
		this.mCalorie = calorie;
	}

	public void setDiffAltitude(float diffAltitude) {
		this.mDiffAltitude = diffAltitude;
	}

	public void setDistance(float distance) {
		this.mDistance = distance;
	}

	public void setDivResult(ArrayList divResult) {
		this.mDivResult = divResult;
	}

	public void setMoveTime(long moveTime) {
		this.mMoveTime = moveTime;
	}

	public void setTotalTime(long totalTime) {
		this.mTotalTime = totalTime;
	}	
}
