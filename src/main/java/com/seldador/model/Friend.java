/*
 * Holds a friend entry's profile and its weekly and total run figures as text, overriding
 * RunnerProfile's profile getters. Getters parse on each call. Ids fall back to -1 when unset, and
 * levels and run figures fall back to 0, so only malformed text makes them throw. The COL_ and
 * TABLE_NAME constants name the table and its columns.
 */
package com.seldador.model;

import com.seldador.base.RunnerProfile;

public class Friend extends RunnerProfile {

	public static final String TABLE_NAME = "friend";	
	public static final String COL_ID = "id";
	public static final String COL_FRIEND_ID = "friendId";
	public static final String COL_NICK_NAME = "nick_name";
	public static final String COL_MAINLEVEL = "mainlevel";
	public static final String COL_SUBLEVEL = "sublevel";
	public static final String COL_FACEURL = "faceurl";
	public static final String COL_GENDER = "gender";
	
	
	private String id;
	private String gender;

	private String nick_name;
    private String mainlevel;
    private String sublevel;
	private String faceurl;
	private String friend_id;
	private String week_count;		// 运行总次数
	private String week_distance;	// 运行总距离
	private String week_time;		// 运行总时间
	private String total_count;		// 运行总次数
	private String total_distance;	// 运行总距离
	private String total_time;		// 运行总时间
	
	@Override
	public String getFaceurl() {
		return faceurl;
	}
	
	public Long getFriendId() {
		// Returns -1L until setFriendId is called; "15" gives 15L.
		return (friend_id == null) ? -1 : Long.valueOf(friend_id);
	}
	
	@Override
	public String getGender() {
		// Returns the raw text, unlike Customer, which parses gender to an Integer.
		return gender;
	}
	
	@Override
	public Long getId() {
		// The -1 is widened to long, so an unset id reads as -1L.
		return (id == null) ? -1 : Long.valueOf(id);
	}
	
	@Override
	public Integer getMainLevel() {
		return (mainlevel == null) ? 0 : Integer.valueOf(mainlevel);
	}
	
	@Override
	public String getNickName() {
		return nick_name;
	}
	
	@Override
	public Integer getSubLevel() {
		return (sublevel == null) ? 0 : Integer.valueOf(sublevel);
	}
	
	public Integer getTotalCount() {
		// Null gives 0 and "3" gives 3. Text such as "3.5" throws NumberFormatException because
		// Integer.valueOf accepts only whole numbers; the other run getters below behave the same
		// way.
		return (total_count == null) ? 0 : Integer.valueOf(total_count);
	}

	public Integer getTotalDistance() {
		return (total_distance == null) ? 0 : Integer.valueOf(total_distance);
	}

	public Integer getTotalTime() {
		return (total_time == null) ? 0 : Integer.valueOf(total_time);
	}
	
	public Integer getWeekCount() {
		return (week_count == null) ? 0 : Integer.valueOf(week_count);
	}

	public Integer getWeekDistance() {
		return (week_distance == null) ? 0 : Integer.valueOf(week_distance);
	}

	public Integer getWeekTime() {
		return (week_time == null) ? 0 : Integer.valueOf(week_time);
	}

	public void setFaceurl(String faceurl) {
		this.faceurl = faceurl;
	}
	
	public void setFriendId(String friendId) {
		this.friend_id = friendId;
	}

	/**
	 * Gender is taken as text and stored unchanged, matching the text returned by getGender.
	 */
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
	
	public void setSubLevel(String subLevel) {
		this.sublevel = subLevel;
	}

	public void setTotalCount(String count) {
		this.total_count = count;
	}

	public void setTotalDistance(String distance) {
		this.total_distance = distance;
	}

	public void setTotalTime(String time) {
		this.total_time = time;
	}
	
	public void setWeekCount(String count) {
		this.week_count = count;
	}

	public void setWeekDistance(String distance) {
		this.week_distance = distance;
	}

	public void setWeekTime(String time) {
		this.week_time = time;
	}

}
