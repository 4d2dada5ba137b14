/*
 * Holds one friend's ranking entry as raw strings and answers the RunnerProfile accessors by
 * parsing those strings on every call. Setters store the text unchanged, so a value is only
 * checked when its getter runs. A null or non-numeric id, level, count, distance or time makes
 * Integer.valueOf or Long.valueOf throw NumberFormatException, and a null best_avg_speed makes
 * Float.valueOf throw NullPointerException. The static names give the table and column keys for
 * storing these rows.
 */
package com.seldador.model;

import com.seldador.base.RunnerProfile;

public class RankFriend extends RunnerProfile{
	/**
	 * Column keys exist only for id, friend id, nick name, both levels, face URL and gender; the
	 * run totals and bests have no column constant here.
	 */
	public static final String TABLE_NAME = "rankfriend";
	public static final String COL_FRIEND_ID = "friendId";
	public static final String COL_NICK_NAME = "nick_name";
	public static final String COL_MAINLEVEL = "mainlevel";
	public static final String COL_SUBLEVEL = "sublevel";
	public static final String COL_ID = "id";
	public static final String COL_FACEURL = "faceurl";
	public static final String COL_GENDER = "gender";
	
	private String id;
	private String friendid;
	private String nick_name;
	private String mainlevel;
	private String sublevel;
	private String total_run_count;
	private String total_run_distance;
	private String total_run_time;	
	private String best_distance;
	private String best_time;
	private String best_avg_speed;
	private String best_avg_mile_speed;
	private String gender;
	private String faceurl;
	

	
	@Override
	public Long getId() {
		// Parsed as a Long, while getFriendId parses friendid as an Integer, so a friend id above
		// 2147483647 fails there even where the same text would pass here.
		return Long.valueOf(id);
	}
	
	@Override
	public String getNickName(){
		return nick_name;
	}

	@Override
	public Integer getMainLevel() {
		return Integer.valueOf(mainlevel);
	}

	@Override
	public Integer getSubLevel() {
		return Integer.valueOf(sublevel);
	}

	@Override
	public Integer getCount() {
		return Integer.valueOf(total_run_count);
	}
	
	@Override
	public Integer getDistance() {
		return Integer.valueOf(total_run_distance);
	}
	
	@Override
	public Integer getTime() {
		return Integer.valueOf(total_run_time);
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
	public Float getBestAvgSpeed() {
		// The only field read as a floating point value: "5.5" gives 5.5, whereas the Integer
		// getters reject any text with a decimal point.
		return Float.valueOf(best_avg_speed);
	}

	@Override
	public Integer getBestAvgMileSpeed() {
		return Integer.valueOf(best_avg_mile_speed);
	}
	
	public Integer getFriendId() {
		return Integer.valueOf(friendid);
	}
	
	@Override
	public String getGender(){
		return gender;
	}
	
	@Override
	public String getFaceurl(){
		return faceurl;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNickName(String nick_name) {
		this.nick_name = nick_name;
	}

	public void setMainLevel(String mainlevel) {
		this.mainlevel = mainlevel;
	}

	public void setSubLevel(String sublevel) {
		this.sublevel = sublevel;
	}

	public void setCount(String total_run_count) {
		this.total_run_count = total_run_count;
	}
	
	public void setTime(String total_run_time) {
		this.total_run_time = total_run_time;
	}
	
	public void setBestDistance(String best_distance) {
		this.best_distance = best_distance;
	}
	
	public void setBestTime(String best_time) {
		this.best_time = best_time;
	}

	public void setBestAvgSpeed(String best_avg_speed) {
		this.best_avg_speed = best_avg_speed;
	}

	public void setBestAvgMileSpeed(String best_avg_mile_speed) {
		this.best_avg_mile_speed = best_avg_mile_speed;
	}
	public void setFriendId(String friendid) {
		this.friendid = friendid;
	}

	public void setDistance(String total_run_distance) {
		this.total_run_distance = total_run_distance;
	}

	public void setGender(String gender){
		this.gender = gender;
	}

	public void setFaceurl(String faceurl){
		this.faceurl = faceurl;
	}
}
