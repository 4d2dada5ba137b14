/*
 * Holds one blog post as text fields and converts at the accessors. Numeric setters store the
 * value's decimal string and numeric getters parse it back, so each numeric getter needs its field
 * set to a number first. The COL_ and TABLE_NAME constants are plain strings kept apart from the
 * field names. copy reads every value from another instance through its getters and writes it
 * through this one's setters.
 */
package com.seldador.model;

import com.seldador.base.BaseSerializable;

public class Blog extends BaseSerializable{

	public static final String COL_SERVER_ID = "blog_server_id";
	public static final String COL_CUSTOMER_ID = "customer_id";

	public static final String COL_NICK_NAME = "nick_name";
	public static final String COL_FACEURL = "faceurl";
	public static final String COL_UPTIME = "uptime";
	public static final String COL_COMMENT_COUNT = "comment_count";
	public static final String COL_CONTENT = "content";
	public static final String COL_IMAGE_ORIGINAL_URL = "image_original";
	public static final String COL_IMAGE_THUMBNAIL_URL = "image_thumbnail";
	public static final String COL_PRAISE_COUNT = "praise_count";
	public static final String COL_COMMENT = "comment";
	public static final String COL_OWNER_ID = "owner_id";

	
	public static final String TABLE_NAME = "blog";
	
	// blog_server_id
	private String id;
	
	private String nick_name;
	private String faceurl;
	private String content;
	private String image_original;
	private String image_thumbnail;
	private String comment_num;
	private String praise_num;
	private String comment;
	private String owner_id;
	private String customer_id;
	private String uptime;
	
	public Blog(){
	}
	
	/**
	 * Copies all twelve values through the parsing getters. The source must therefore have server
	 * id, customer id, praise count, comment count and uptime set, or Long.valueOf and
	 * Integer.valueOf throw NumberFormatException. Owner id alone may be null.
	 */
	public void copy(Blog other) {
		// Copying onto itself is skipped because nothing would change.
		if (other == this)
			return;
		
		setServerId(other.getServerId());
		setOwnerId(other.getOwnerId());
		// getCustomerId parses to a Long and toString turns it back into text, so "007" arrives as
		// "7".
		setCustomerId(other.getCustomerId().toString());
		setNickName(other.getNickName());
		setFaceUrl(other.getFaceUrl());
		setContent(other.getContent());
		setImageOriginalHtml(other.getImageOriginalHtml());
		setImageThumbnailHtml(other.getImageThumbnailHtml());
		setPraiseCount(other.getPraiseCount());
		setCommentCount(other.getCommentCount());
		setComment(other.getComment());
		setUptime(other.getUptime());
	}

	public String getComment() {
		return comment;
	}
	
	public Integer getCommentCount() {
		// Parses the stored text on each call: "12" gives 12, while unset or non-numeric text
		// throws NumberFormatException.
		return Integer.valueOf(comment_num);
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

	public String getImageOriginalHtml() {
		return image_original;
	}

	public String getImageThumbnailHtml() {
		return image_thumbnail;
	}

	public String getNickName() {
		return nick_name;
	}

	public Long getOwnerId() {
		// The only getter here that allows an unset field; it returns null instead of parsing.
		return owner_id == null ? null : Long.valueOf(owner_id);
	}

	public Integer getPraiseCount() {
		return Integer.valueOf(praise_num);
	}

	public Long getServerId() {
		return Long.valueOf(id);
	}

	public Long getUptime() {
		return Long.valueOf(uptime);
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
	
	public void setCommentCount(Integer num) {
		// Stores the decimal text, so 12 becomes "12"; a null argument throws
		// NullPointerException.
		this.comment_num = num.toString();
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCustomerId(String id) {
		this.customer_id = id;
	}

	public void setFaceUrl(String faceurl) {
		this.faceurl = faceurl;
	}

	public void setImageOriginalHtml(String original) {
		this.image_original = original;
	}

	public void setImageThumbnailHtml(String thumbnail) {
		this.image_thumbnail = thumbnail;
	}

	public void setNickName(String name) {
		this.nick_name = name;
	}

	public void setOwnerId(Long ownerId) {
		// Null stays null so that getOwnerId can hand it back unchanged.
		if (ownerId == null)
			this.owner_id = null;
		else
			this.owner_id = ownerId.toString();
	}

	public void setPraiseCount(Integer num) {
		this.praise_num = num.toString();
	}

	public void setServerId(Long id) {
		this.id = id.toString();
	}

	public void setUptime(Long uptime) {
		this.uptime = uptime.toString();
	}
}
