/*
 * Holds one praise record for a blog: its id, blog id, customer id, uptime, nickname and face url,
 * all stored as text.
 */
package com.seldador.model;

import com.seldador.base.BaseSerializable;

public class Praise extends BaseSerializable {

	private String blogid;
	private String customer_id;
	private String uptime;
	private String id;
	
	private String nick_name;
	private String faceurl;
	
	public Long getBlogId() {
		// Parses on every call. No Long getter in this class has a null default, so each throws
		// NumberFormatException until its field is set.
		return Long.valueOf(blogid);
	}
	
	public Long getCustomerId() {
		return Long.valueOf(customer_id);
	}

	public String getFaceUrl() {
		return faceurl;
	}

	public Long getId() {
		return Long.valueOf(id);
	}

	

	public String getNickName() {
		return nick_name;
	}

	public Long getUptime() {
		return Long.valueOf(uptime);
	}

	public void setBlogId(String blogId) {
		this.blogid = blogId;
	}
	
	public void setCustomerId(String customerId) {
		this.customer_id = customerId;
	}

	public void setFaceUrl(String url) {
		this.faceurl = url;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNickName(String name) {
		this.nick_name = name;
	}

	public void setUptime(String uptime) {
		this.uptime = uptime;
	}
	
}
