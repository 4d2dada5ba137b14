/*
 * Holds one notice: sender and receiver ids, a message, uptime, status, type id, nickname and face
 * url, all as public text fields. Numeric getters return -1 for an unset field, except getUptime,
 * which always parses.
 */
package com.seldador.model;

import com.seldador.base.BaseSerializable;

public class Notice extends BaseSerializable {
	public static final String TABLE_NAME = "notice";	
	
	public static final String COL_SENDER_ID = "sender_id";
	public static final String COL_RECEIVER_ID = "receiver_id";
	public static final String COL_ID = "id";
	public static final String COL_MESSAGE = "message";
	public static final String COL_UPTIME = "uptime";
	public static final String COL_STATUS = "status";
	public static final String COL_TYPE_ID = "type_id";
	public static final String COL_NICK_NAME = "nick_name";
	public static final String COL_FACEURL = "faceurl";
	
	/**
	 * The fields are public, so values written straight to them bypass the setters but are still
	 * parsed by the getters.
	 */
	public String id;
	public String sender_id;
	public String receiver_id;
	public String message;
	public String uptime;
	public String status;
	public String type_id;
	public String faceurl;
	public String nick_name;
	
	public String getFaceurl() {
		return faceurl;
	}
	
	public Long getId() {
		return (id == null) ? -1 : Long.valueOf(id);
	}
	
	public String getMessage() {
		return message;
	}
	
	public String getNickName() {
		return nick_name;
	}
	
	public Long getReceiverId() {
		return (receiver_id == null) ? -1 : Long.valueOf(receiver_id);
	}
	
	public Long getSenderId() {
		return (sender_id == null) ? -1 : Long.valueOf(sender_id);
	}
	
	public Integer getStatus() {
		// -1 marks an unset status; "2" gives 2, and non-numeric text throws
		// NumberFormatException.
		return (status == null) ? -1 : Integer.valueOf(status);
	}
	
	public Integer getTypeId() {
		return (type_id == null) ? -1 : Integer.valueOf(type_id);
	}
	
	public Long getUptime() {
		// There is no null default here, so an unset uptime throws NumberFormatException.
		return Long.valueOf(uptime);
	}
	
	public void setFaceurl(String faceurl) {
		this.faceurl = faceurl;
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public void setNickName(String name) {
		this.nick_name = name;
	}
	
	public void setReceiverId(String receiverId) {
		this.receiver_id = receiverId;
	}
	
	public void setSenderId(String senderId) {
		this.sender_id = senderId;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public void setTypeId(String typeId) {
		this.type_id = typeId;
	}
	
	public void setUptime(String uptime) {
		this.uptime = uptime;
	}
	
}
