/*
 * Holds one run record with every value kept as the raw String it was set with, and converts it to
 * a number only when a getter is called. Setters store the text unchanged, so parse errors show up
 * at read time. All getters except getSteps and getStepsRate throw an unchecked exception when the
 * field is null or is not a valid number of the returned type. getSteps and getStepsRate return 0
 * and 0.0f for a null field, but they still throw on non-numeric text.
 */
package com.seldador.model;

import com.seldador.base.BaseSerializable;

public class SimpleRunning extends BaseSerializable {

	private String customer_id;
	private String id;
	private String run_avg_mile_speed;
	private String run_avg_move_mile_speed;
	private String run_avg_speed;
	private String run_best_mile_speed;
	private String run_calorie;
	private String run_distance;
	private String run_during_time;
	private String run_max_altitude;
	private String run_min_altitude;
	private String run_mode;
	private String run_move_time;
	private String run_result;
	private String run_save_time;
	private String run_sub_mode;
	private String run_target;
	private String run_steps;
	private String run_steps_rate;

	/**
	 * Parses on every call rather than caching, so a later setCustomerId changes the next result;
	 * "42" gives 42L, while null or "" throws NumberFormatException.
	 */
	public Long getCustomerId() {
		return Long.valueOf(customer_id);
	}

	public Long getId() {
		return Long.valueOf(id);
	}

	public Integer getRunAvgMileSpeed() {
		return Integer.valueOf(run_avg_mile_speed);
	}

	public Integer getRunAvgMoveMileSpeed() {
		return Integer.valueOf(run_avg_move_mile_speed);
	}

	/**
	 * Float.valueOf accepts decimal text such as "3.75" and exponent forms such as "1e2", which
	 * gives 100.0f; a null field throws.
	 */
	public Float getRunAvgSpeed() {
		return Float.valueOf(run_avg_speed);
	}

	public Integer getRunBestMileSpeed() {
		return Integer.valueOf(run_best_mile_speed);
	}

	public Integer getRunCalorie() {
		return Integer.valueOf(run_calorie);
	}

	/**
	 * Integer parsing rejects fractional text, so "1500.0" throws here even though getRunAvgSpeed
	 * would accept the same string.
	 */
	public Integer getRunDistance() {
		return Integer.valueOf(run_distance);
	}

	/**
	 * Durations and timestamps are read as Long, so a value past Integer.MAX_VALUE, such as
	 * "3000000000", parses here where an Integer getter would throw.
	 */
	public Long getRunDuringTime() {
		return Long.valueOf(run_during_time);
	}

	public Integer getRunMaxAltitude() {
		return Integer.valueOf(run_max_altitude);
	}

	public Integer getRunMinAltitude() {
		return Integer.valueOf(run_min_altitude);
	}

	public Integer getRunMode() {
		return Integer.valueOf(run_mode);
	}

	public Long getRunMoveTime() {
		return Long.valueOf(run_move_time);
	}

	public Integer getRunResult() {
		return Integer.valueOf(run_result);
	}

	public Long getRunSaveTime() {
		return Long.valueOf(run_save_time);
	}

	public Integer getRunSubMode() {
		return Integer.valueOf(run_sub_mode);
	}

	public Integer getRunTarget() {
		return Integer.valueOf(run_target);
	}

	public void setCustomerId(String customerId) {
		this.customer_id = customerId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setRunAvgMileSpeed(String runAvgMileSpeed) {
		this.run_avg_mile_speed = runAvgMileSpeed;
	}

	public void setRunAvgMoveMileSpeed(String runAvgMoveMileSpeed) {
		this.run_avg_move_mile_speed = runAvgMoveMileSpeed;
	}

	public void setRunAvgSpeed(String runAvgSpeed) {
		this.run_avg_speed = runAvgSpeed;
	}

	public void setRunBestMileSpeed(String runBestMileSpeed) {
		this.run_best_mile_speed = runBestMileSpeed;
	}

	public void setRunCalorie(String runCalorie) {
		this.run_calorie = runCalorie;
	}

	public void setRunDistance(String runDistance) {
		this.run_distance = runDistance;
	}

	public void setRunDuringTime(String runDuringTime) {
		this.run_during_time = runDuringTime;
	}

	public void setRunMaxAltitude(String runMaxAltitude) {
		this.run_max_altitude = runMaxAltitude;
	}

	public void setRunMinAltitude(String runMinAltitude) {
		this.run_min_altitude = runMinAltitude;
	}

	public void setRunMode(String runMode) {
		this.run_mode = runMode;
	}

	public void setRunMoveTime(String runMoveTime) {
		this.run_move_time = runMoveTime;
	}

	public void setRunResult(String runResult) {
		this.run_result = runResult;
	}

	public void setRunSaveTime(String runSaveTime) {
		this.run_save_time = runSaveTime;
	}

	public void setRunSubMode(String runSubMode) {
		this.run_sub_mode = runSubMode;
	}

	public void setRunTarget(String runTarget) {
		this.run_target = runTarget;
	}

	/**
	 * Treats a missing step count as zero, so a record set without steps reads as 0; an empty
	 * string still throws.
	 */
	public Integer getSteps() {
		if (run_steps == null) {
			return 0;
		}
		return Integer.valueOf(run_steps);
	}

	/**
	 * Applies the same null-to-zero rule to the step rate and returns 0.0f.
	 */
	public Float getStepsRate() {
		if (run_steps_rate == null) {
			return 0.0f;
		}
		return Float.valueOf(run_steps_rate);
	}

	public void setSteps(String steps) {
		this.run_steps = steps;
	}

	public void setStepsRate(String stepsRate) {
		this.run_steps_rate = stepsRate;
	}
}
