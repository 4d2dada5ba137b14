/*
 * Holds one run in text form, every field a String, and converts it into a Record through
 * toRecord. Most getters parse their text on each call and throw NumberFormatException on null or
 * non-numeric input, while mode, sub mode, target, steps and steps rate fall back to 0 when null.
 * toRecord reads every getter, so one missing required field makes the whole conversion throw
 * instead of returning a partial Record. The path and division result stay serialized strings
 * until toRecord turns them into lists.
 */
package com.seldador.model;

import com.seldador.base.BaseSerializable;
import com.seldador.util.Serializer;

import java.util.ArrayList;

public class Running extends BaseSerializable{
	private String id;
	private String run_max_altitude; 
	private String run_min_altitude; 
	private String run_move_time; 
	private String run_during_time; 
	private String run_save_time; 
	private String run_distance;
	private String run_avg_speed; 
	private String run_avg_move_mile_speed; 
	private String run_avg_mile_speed; 
	private String run_calorie; 
	private String run_path;
	private String run_div_result;
	private String run_best_mile_speed;
	private String run_result;
	private String run_steps;
	private String run_steps_rate;
	private String run_mode;
	private String run_sub_mode;
	private String run_target;
	private String customer_id;
	
	
	/**
	 * customer_id becomes the Record's user id in toRecord.
	 */
	public Long getCustomerId(){
		return Long.valueOf(customer_id);
	}

	public Long getId(){
		return Long.valueOf(id);
	}
	
	public Integer getRunAvgMileSpeed(){
		return Integer.valueOf(run_avg_mile_speed);
	}
	
	public Integer getRunAvgMoveMileSpeed(){
		return Integer.valueOf(run_avg_move_mile_speed);
	}
	
	public Float getRunAvgSpeed(){
		// Float.valueOf throws NullPointerException on null, not NumberFormatException as the
		// Integer and Long getters do.
		return Float.valueOf(run_avg_speed);
	}
	
	public Integer getRunBestMileSpeed(){
		return Integer.valueOf(run_best_mile_speed);
	}
	
	public Integer getRunCalorie(){
		return Integer.valueOf(run_calorie);
	}
	
	public Integer getRunDistance(){
		return Integer.valueOf(run_distance);
	}

	public String getRunDivResult(){
		return run_div_result;
	}
	
	public Long getRunDuringTime(){
		return Long.valueOf(run_during_time);
	}
	
	public Integer getRunMaxAltitude(){
		return Integer.valueOf(run_max_altitude);
	}
	
	public Integer getRunMinAltitude(){
		return Integer.valueOf(run_min_altitude);
	}

	public Integer getRunMode(){
		// Only null falls back to 0; empty or non-numeric text still throws NumberFormatException.
		return run_mode == null ? Integer.valueOf(0) : Integer.valueOf(run_mode);
	}
	
	public Long getRunMoveTime() {
		return Long.valueOf(run_move_time);
	}

	public String getRunPath(){
		return run_path;
	}

	public Integer getRunResult(){
		return Integer.valueOf(run_result);
	}
	
	public Long getRunSaveTime(){
		return Long.valueOf(run_save_time);
	}

	public Integer getRunSubMode(){
		return run_sub_mode == null ? Integer.valueOf(0) : Integer.valueOf(run_sub_mode);
	}

	public Integer getRunTarget(){
		return run_target == null ? Integer.valueOf(0) : Integer.valueOf(run_target);
	}

	public Integer getSteps(){
		return run_steps == null ? Integer.valueOf(0) : Integer.valueOf(run_steps);
	}
	
	public Float getStepsRate() {
		return run_steps_rate == null ? Float.valueOf(0) : Float.valueOf(run_steps_rate);
	}

	public void setCustomerId(String customerid){
		this.customer_id = customerid;
	}

	public void setId(String id){
		this.id = id;
	}
	
	public void setRunAvgMileSpeed(String run_avg_mile_speed){
		this.run_avg_mile_speed = run_avg_mile_speed;
	}
	
	public void setRunAvgMoveMileSpeed(String run_avg_move_mile_speed){
		this.run_avg_move_mile_speed = run_avg_move_mile_speed;
	}
	
	public void setRunAvgSpeed(String run_avg_speed){
		this.run_avg_speed = run_avg_speed;
	}
	
	public void setRunBestMileSpeed(String run_best_mile_speed) {
		this.run_best_mile_speed = run_best_mile_speed;
	}
	
	public void setRunCalorie(String run_calorie){
		this.run_calorie = run_calorie;
	}
	
	public void setRunDistance(String run_distance){
		this.run_distance = run_distance;
	}

	public void setRunDivResult(String run_div_result) {
		this.run_div_result = run_div_result;
	}
	
	public void setRunDuringTime(String run_during_time){
		this.run_during_time = run_during_time;
	}
	
	public void setRunMaxAltitude(String run_max_altitude){
		this.run_max_altitude = run_max_altitude;
	}
	
	public void setRunMinAltitude(String run_min_altitude){
		this.run_min_altitude = run_min_altitude;
	}

	public void setRunMode(String run_mode){
		this.run_mode = run_mode;
	}
	
	public void setRunMoveTime(String run_move_time) {
		this.run_move_time = run_move_time;
	}

	public void setRunPath(String run_path){
		this.run_path = run_path;
	}

	public void setRunResult(String run_result){
		this.run_result = run_result;
	}
	
	public void setRunSaveTime(String run_save_time){
		this.run_save_time = run_save_time;
	}

	public void setRunSubMode(String run_sub_mode){
		this.run_sub_mode = run_sub_mode;
	}

	public void setRunTarget(String run_target){
		this.run_target = run_target;
	}

	public void setSteps(String run_steps){
		this.run_steps = run_steps;
	}

	public void setStepsRate(String run_steps_rate){
		this.run_steps_rate = run_steps_rate;
	}

	public Record toRecord() {
		Record result = new Record();
		// Id 0 marks a new local row, while the server id comes from this run's id, so the
		// returned Record reports isUploaded() as true whenever that id is 0 or more.
		result.setId(0);
		result.setServerId(getId());
		result.setUserId(getCustomerId());
		result.setRecordTime(getRunSaveTime());
		// The Record's result takes run_during_time, and further down run_result goes into the
		// Record's run status.
		result.setResult(getRunDuringTime());
		result.setMoveTime(getRunMoveTime());
		// Distance and calorie must be whole-number text here, since both are parsed with
		// Integer.valueOf.
		result.setDistance(getRunDistance());
		result.setCalorie(getRunCalorie());
		result.setSteps(getSteps());
		result.setStepsRate(getStepsRate());
		result.setAvgSpeed(getRunAvgSpeed());
		result.setAvgMileSpeed(getRunAvgMileSpeed());
		result.setAvgMoveMileSpeed(getRunAvgMoveMileSpeed());

		result.setMaxAltitude(getRunMaxAltitude());
		result.setMinAltitude(getRunMinAltitude());
		result.setBestMileSpeed(getRunBestMileSpeed());
		result.setRunMode(getRunMode());
		result.setRunSubMode(getRunSubMode());
		// getRunTarget returns an Integer that widens to the long parameter of setRunTarget; text
		// outside int range never gets this far because parsing rejects it first.
		result.setRunTarget(getRunTarget());
		result.setRunStatus(getRunResult());

		// The cast throws ClassCastException if the deserialized object is not an ArrayList; both
		// lists are rebuilt from their serialized strings in this step.
		result.setDivPath((ArrayList) Serializer.deserializeFromString(getRunDivResult()));
		result.setPath((ArrayList) Serializer.deserializeFromString(getRunPath()));

		return result;
	}
}
