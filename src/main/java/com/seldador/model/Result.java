package com.seldador.model;

import java.util.ArrayList;

public class Result{
	
	private float mDiffAltitude;		
	
	private long mMoveTime;	
	
	private long mTotalTime;
	
	private float mDistance;
	
	private int mAvgMoveMileSpeed;
	
	private int mAvgMileSpeed;
	
	private int mCalorie;
	
	private int mBestMileSpeed;
	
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

	public void setBestMileSpeed(int mBestMileSpeed) {
		this.mBestMileSpeed = mBestMileSpeed;
	}

	public void setCalorie(int mCalorie) {
		this.mCalorie = mCalorie;
	}

	public void setDiffAltitude(float mDiffAltitude) {
		this.mDiffAltitude = mDiffAltitude;
	}

	public void setDistance(float mDistance) {
		this.mDistance = mDistance;
	}

	public void setDivResult(ArrayList mDivResult) {
		this.mDivResult = mDivResult;
	}

	public void setMoveTime(long mMoveTime) {
		this.mMoveTime = mMoveTime;
	}

	public void setTotalTime(long mTotalTime) {
		this.mTotalTime = mTotalTime;
	}	
}
