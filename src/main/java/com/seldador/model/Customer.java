/*
 * Holds a user account's profile, credentials, levels and run figures, all as text fields except
 * accountType. Most numeric getters parse their field but return 0 when it is null. The run
 * totals, weight, id and uptime are also offered as raw text. clone gives a shallow copy, which
 * shares nothing mutable because every field is a String or an int.
 */
package com.seldador.model;

import com.seldador.base.BaseSerializable;

public class Customer extends BaseSerializable implements Cloneable{

	public static final String COL_ID = "id";
	public static final String COL_NAME = "name";
	public static final String COL_PWD = "password";
	public static final String COL_EMAIL = "email";
	public static final String COL_GENDER = "gender";
	public static final String COL_UPTIME = "uptime";
	public static final String COL_WEIGHT = "weight";
	public static final String COL_FACEURL = "faceurl";
	public static final String COL_NICK_NAME = "nick_name";
	public static final String COL_MAINLEVEL = "mainlevel";
	public static final String COL_SUBLEVEL = "sublevel";
	
	public static final String COL_TOTAL_COUNT = "total_run_count";
	public static final String COL_TOTAL_DISTANCE = "total_run_distance";
	public static final String COL_TOTAL_TIME = "total_run_time";
	
	public static final String TABLE_NAME = "customer";	
	
	protected String id;
	protected String gender;
	protected String name;
	protected String password;	
	protected String email;
	protected String faceurl;
	protected String weight;
	protected String uptime;
	
	protected String nick_name;
	protected String mainlevel;
	protected String sublevel;
	
	protected String sid;
	
	protected String week_count;		// 运行总次数
	protected String week_distance;	// 运行总距离
	protected String week_time;		// 运行总时间
	
	protected String total_count;		// 运行总次数
	protected String total_distance;	// 运行总距离
	protected String total_time;		// 运行总时间
	
	/**
	 * A plain int, so it defaults to 0 and clone copies it by value.
	 */
	protected int accountType;
	
	@Override
	public Object clone() {
		// shallow copy
		Customer customer = null;
		try {
			customer = (Customer) super.clone();
		}catch(Exception e) {}
		return customer;
	}
	
	public int getAccountType(){
		return accountType;
	}

	public String getEmail() {
		// Returns the empty string for an unset email, so callers never receive null here.
		return (email == null) ? "" : email;
	}

	public String getFaceFileName() {
		// Builds "uid_FACE_IMG_" followed by the id, so id "42" gives "uid_FACE_IMG_42"; with no
		// id it returns "" instead of a name.
		return (id == null) ? "" : new StringBuffer().append("uid_FACE_IMG_").append(id.toString()).toString();
	}

	public String getFaceurl() {
		return faceurl;
	}
	
	public Integer getGender() {
		// Null maps to 0; any other text must be a whole number or Integer.valueOf throws
		// NumberFormatException. The level, week and weight getters below follow the same
		// null-to-0 rule.
		return (gender == null) ? 0 : Integer.valueOf(gender);
	}

	public String getId() {
		return id;
	}

	public Long getIdLong() {
		// The 0 literal is widened to long and boxed, so an unset id reads as 0L.
		return (id == null) ? 0 : Long.valueOf(id);
	}

	public Integer getMainLevel() {
		return (mainlevel == null) ? 0 : Integer.valueOf(mainlevel);
	}

	public String getName() {
		return name;
	}

	public String getNickName() {
		return nick_name;
	}

	public String getPassword() {
		return password;
	}
	
	public String getSid() {
		return sid;
	}

	public Integer getSubLevel() {
		return (sublevel == null) ? 0 : Integer.valueOf(sublevel);
	}

	public String getTotalRunCount() {
		// Unlike the week getters, the totals return the stored text without parsing and without a
		// null default.
		return total_count;
	}

	public String getTotalRunDistance() {
		return total_distance;
	}

	public String getTotalRunTime() {
		return total_time;
	}

	public String getUptime() {
		return uptime;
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

	public String getWeight() {
		return weight;
	}

	public Float getWeightFloat() {
		// Parses a decimal weight such as "65.5" to 65.5f; null gives 0.0f.
		return (weight == null) ? 0 : Float.valueOf(weight);
	}

	public void setAccountType(int type){
		accountType = type;
	}

	public void setEmail(String email) {
		this.email = email;
	}
	
	public void setFaceurl(String url) {
		this.faceurl = url;
	}

	public void setGender(Integer gender) {
		// Stores the Integer's decimal text. A null argument throws NullPointerException, unlike
		// the String setters, which accept null.
		this.gender = gender.toString();
	}
	public void setId(String id) {
		this.id = id;
	}

	public void setMainLevel(String mainLevel) {
		this.mainlevel = mainLevel;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNickName(String name) {
		this.nick_name = name;
	}

	public void setPassword(String password) {
		this.password = password;
	}
	
	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setSubLevel(String subLevel) {
		this.sublevel = subLevel;
	}

	public void setTotalRunCount(String count) {
		this.total_count = count;
	}

	public void setTotalRunDistance(String distance) {
		this.total_distance = distance;
	}

	public void setTotalRunTime(String time) {
		this.total_time = time;
	}

	public void setUptime(String uptime) {
		this.uptime = uptime;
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

	public void setWeight(String weight) {
		this.weight = weight;
	}	

}
