/*
 * Holds one comment on a blog as text fields. The setters store strings unchanged; the getters
 * return them as text or, for ids and uptime, parse them to Long.
 */
package com.seldador.model;

import com.seldador.base.BaseSerializable;

public class Comment extends BaseSerializable {

	private String content;

	private String blogid;
	private String customer_id;
	private String uptime;
	private String id;
	
	private String nick_name;
	private String faceurl;
	
	public Long getBlogId() {
		// Throws NumberFormatException when blogid is unset or not a whole number, as do the other
		// Long getters here.
		return Long.valueOf(blogid);
	}

	public String getContent() {
		return content;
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

	public void setContent(String content) {
		this.content = content;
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
