/*
 * Bundles four aggregate run figures. The setters take primitives that are auto-boxed, and each
 * getter returns null until its setter has been called.
 */
package com.seldador.model;

import com.seldador.base.BaseSerializable;

public class Total extends BaseSerializable {

	private Integer totalCalorie;
	private Long totalDistance;
	private Integer totalRunTimes;
	private Long totalTime;
	
	public Integer getTotalCalorie() {
		return totalCalorie;
	}

	public Long getTotalDistance() {
		return totalDistance;
	}

	public Integer getTotalRunTimes() {
		return totalRunTimes;
	}

	public Long getTotalTime() {
		return totalTime;
	}
	
	/**
	 * Boxing happens here, so once set the stored Integer is never null again.
	 */
	public void setTotalCalorie(int total_calorie) {
		this.totalCalorie = total_calorie;
	}
	
	public void setTotalDistance(long total_distance) {
		this.totalDistance = total_distance;
	}
	
	public void setTotalRunTimes(int total_run_times) {
		this.totalRunTimes = total_run_times;
	}
	
	public void setTotalTime(long total_time) {
		this.totalTime = total_time;
	}
}
