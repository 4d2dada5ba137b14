/*
 * Stores one run's saved totals, settings and GPS path for the run_record table, with the COL_
 * constants naming its columns. It is a mutable bean filled by setters, for example by
 * Running.toRecord, and read back by getters; the two path lists are held by reference as given.
 * The server id decides upload state: it starts at -1, and any value of zero or more set through
 * setServerId marks the record as uploaded.
 */
package com.seldador.model;

import com.seldador.base.BaseSerializable;

import java.util.ArrayList;

public class Record extends BaseSerializable {
	public static final String TABLE_NAME = "run_record";
	public static final String COL_ID = "_id";
	public static final String COL_SERVERID = "record_server_id";
	public static final String COL_USER_ID   = "user_id";
	public static final String COL_TIME 	= "record_time";
	public static final String COL_RESULT = "record_result";
	public static final String COL_DISTANCE = "record_distance";
	public static final String COL_STEPS = "record_steps";
	public static final String COL_STEPS_RATE = "record_steps_rate";
	public static final String COL_CALORIE	= "record_calorie";
	public static final String COL_AVG_SPEED = "record_avg_speed";
	public static final String COL_AVG_MOVE_MILE_SPEED = "record_avg_move_mile_speed";
	public static final String COL_AVG_MILE_SPEED = "recrod_avg_mile_speed";
	public static final String COL_BEST_MILE_SPEED = "record_best_mile_speed";
	public static final String COL_MOVE_TIME ="record_move_time";
	public static final String COL_MAX_ALTITUDE = "record_max_altitude";
	public static final String COL_MIN_ALTITUDE = "record_min_altitude";
	public static final String COL_RUN_MODE = "record_run_mode";
	public static final String COL_RUN_STATUS = "record_run_status";
	public static final String COL_RUN_SUB_MODE = "record_run_sub_mode";
	public static final String COL_RUN_TARGET = "record_run_target";
	public static final String COL_DIV_PATH = "record_div_path";
	public static final String COL_PATH = "record_path";
	
	/**
	 * Local table key, separate from mServerId; Running.toRecord sets it to 0.
	 */
	private long	id;  //Unique table id
	
	private long userId;

	/**
	 * Running.toRecord fills recordTime from the run's save time and result from the run's during
	 * time.
	 */
	private long recordTime;  

	private long result;
	
	private int distance;
	
	private int calorie;
	
	private float avgSpeed; 
	
	private int avgMileSpeed;

	private int avgMoveMileSpeed;
	
	private int minAltitude;
	
	private int maxAltitude;
	
	private int bestMileSpeed;
	
	private long moveTime;
	
	/**
	 * Status, mode and sub mode stay 0 until set; Running.toRecord fills status from run_result.
	 */
	private int mStatus = 0;
	
	private int mMode = 0;
	
	private int mSubMode = 0;
	
	private long mTarget;
	
	/**
	 * Starts at -1, which isUploaded treats as not yet on the server.
	 */
	private long mServerId = -1;

	private int		steps;

	private float   steps_rate; //Rate of steps
	
	/**
	 * Raw lists with no element type; Running.toRecord fills both by casting the deserialized path
	 * strings to ArrayList.
	 */
	private ArrayList	path;
	
	private ArrayList	divPath;

	public int getAvgMileSpeed() {
		return avgMileSpeed;
	}

	public int getAvgMoveMileSpeed() {
		return avgMoveMileSpeed;
	}

	public float getAvgSpeed() {
		return avgSpeed;
	}

	public int getBestMileSpeed() {
		return bestMileSpeed;
	}

	public int getCalorie() {
		return calorie;
	}

	public int getDistance() {
		return distance;
	}

	public ArrayList getDivPath() {
		return divPath;
	}

	public long getId() {
		return id;
	}

	public int getMaxAltitude() {
		return maxAltitude;
	}

	public int getMinAltitude() {
		return minAltitude;
	}

	public long getMoveTime() {
		return moveTime;
	}

	public ArrayList getPath() {
		return path;
	}

	public long getRecordTime() {
		return recordTime;
	}

	public long getResult() {
		return result;
	}

	public int getRunMode() {
		return mMode;
	}

	public int getRunStatus() {
		return mStatus;
	}

	public int getRunSubMode() {
		return mSubMode;
	}

	public long getRunTarget() {
		return mTarget;
	}

	public long getServerId() {
		return mServerId;
	}

	public int getSteps() {
		return steps;
	}

	public float getStepsRate() {
		return steps_rate;
	}  
	
	/**
	 * Returns the primitive field boxed to Long, so the result is never null.
	 */
	public Long getUserId() {
		return userId;
	}

	public boolean isUploaded()
	{
		// Zero counts as uploaded: only negative server ids, such as the default -1, return false.
		if (mServerId >= 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	public void setAvgMileSpeed(int avgMileSpeed) {
		this.avgMileSpeed = avgMileSpeed;
	}

	public void setAvgMoveMileSpeed(int avgMoveMileSpeed) {
		this.avgMoveMileSpeed = avgMoveMileSpeed;
	}

	public void setAvgSpeed(float avgSpeed) {
		this.avgSpeed = avgSpeed;
	}

	public void setBestMileSpeed(int bestMileSpeed) {
		this.bestMileSpeed = bestMileSpeed;
	}

	public void setCalorie(int calorie) {
		this.calorie = calorie;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	/**
	 * Stores the given list itself, so later changes the caller makes to it show through
	 * getDivPath.
	 */
	public void setDivPath(ArrayList divPath) {
		this.divPath = divPath;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setMaxAltitude(int maxAltitude) {
		this.maxAltitude = maxAltitude;
	}

	public void setMinAltitude(int minAltitude) {
		this.minAltitude = minAltitude;
	}

	public void setMoveTime(long moveTime) {
		this.moveTime = moveTime;
	}

	public void setPath(ArrayList path) {
		this.path = path;
	}

	public void setRecordTime(long recordTime) {
		this.recordTime = recordTime;
	}

	public void setResult(long result) {
		this.result = result;
	}

	public void setRunMode(int mode) {
		this.mMode = mode;
	}

	public void setRunStatus(int status) {
		this.mStatus = status;
	}

	public void setRunSubMode(int subMode) {
		this.mSubMode = subMode;
	}

	public void setRunTarget(long runTarget) {
		this.mTarget = runTarget;
	}

	public void setServerId(long serverId) {
		this.mServerId = serverId;
	}

	public void setSteps(int steps) {
		this.steps = steps;
	}

	public void setStepsRate(float steps_rate) {
		this.steps_rate = steps_rate;
	}

	/**
	 * Takes a boxed Long into a primitive field, so passing null throws NullPointerException on
	 * unboxing.
	 */
	public void setUserId(Long userId) {
		this.userId = userId;
	}
	
}
