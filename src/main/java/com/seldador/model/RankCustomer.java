/*
 * Holds one ranking entry as text, overriding RunnerProfile's getters for rank, totals and best
 * results. No numeric getter here has a null default, so an unset or malformed field throws
 * NumberFormatException. Callers must fill every field before reading it.
 */
package com.seldador.model;

import com.seldador.base.RunnerProfile;

public class RankCustomer extends RunnerProfile {

	private String id;
	private String gender;
	private String mainlevel;
	private String nick_name;
	private String sublevel;
	private String faceurl;
    
    private String rank;
    private String total_run_distance;
    private String total_run_time;
    private String total_run_count;
    
    private String best_avg_speed;
    private String best_avg_mile_speed;
    private String best_distance;
    private String best_time;
	
	@Override
	public Integer getBestAvgMileSpeed() {
		return Integer.valueOf(best_avg_mile_speed);
	}
	
	@Override
	public Float getBestAvgSpeed() {
		// Float.valueOf accepts decimal text such as "3.75", which the Integer getters reject.
		return Float.valueOf(best_avg_speed);
	}
	
	@Override
	public Integer getBestDistance() {
		return Integer.valueOf(best_distance);
	}
	
	@Override
	public Integer getBestTime() {
		return Integer.valueOf(best_time);
	}
	
	@Override
	public Integer getCount() {
		// getCount, getDistance and getTime read the total_run_ fields, so setCount, setDistance
		// and setTime fill those same fields.
		return Integer.valueOf(total_run_count);
	}
	
	@Override
	public Integer getDistance() {
		return Integer.valueOf(total_run_distance);
	}
	
	@Override
	public String getFaceurl() {
		return faceurl;
	}
	
	@Override
	public String getGender() {
		return gender;
	}
	
	@Override
	public Long getId() {
		// Parses to Long, so ids beyond the int range, such as "3000000000", are accepted.
		return Long.valueOf(id);
	}
	
	@Override
	public Integer getMainLevel() {
		// Unlike Friend, which returns 0 for an unset level, this parses directly and throws.
		return Integer.valueOf(mainlevel);
	}
	
	@Override
	public String getNickName() {
		return nick_name;
	}
	
	@Override
	public Integer getRank() {
		// Rank "1" gives 1; leading or trailing spaces make Integer.valueOf throw.
		return Integer.valueOf(rank);
	}
	
	@Override
	public Integer getSubLevel() {
		return Integer.valueOf(sublevel);
	}
	
	@Override
	public Integer getTime() {
		return Integer.valueOf(total_run_time);	
	}
	
	public void setBestAvgMileSpeed(String avgMileSpeed) {
		this.best_avg_mile_speed = avgMileSpeed;
	}
	
	public void setBestAvgSpeed(String avgSpeed) {
		this.best_avg_speed = avgSpeed;
	}
	
	public void setBestDistance(String distance) {
		this.best_distance = distance;
	}
	
	public void setBestTime(String time) {
		this.best_time = time;
	}
	
	public void setCount(String count) {
		this.total_run_count = count;
	}
	
	public void setDistance(String distance) {
		this.total_run_distance = distance;
	}
	
	public void setFaceurl(String faceurl) {
		this.faceurl = faceurl;
	}
	
	public void setGender(String gender) {
		this.gender = gender;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setMainLevel(String mainLevel) {
		this.mainlevel = mainLevel;
	}
	
	public void setNickName(String name) {
		this.nick_name = name;
	}
	
	public void setRank(String rank) {
		this.rank = rank;
	}
	
	public void setSubLevel(String subLevel) {
		this.sublevel = subLevel;
	}	
	
	public void setTime(String time) {
		this.total_run_time = time;
	}
	
}
