/*
 * Holds one tip-off message: id, style type, text, time, and the sender's name and avatar.
 */
package com.welmenia.goldpanda.http.response.common;

import java.io.Serializable;

/**
 * 爆料消息; type 0-10 为消息行的样式
 */
public class PandaMessage implements Serializable {

	/**
	 * Fixed so serialized messages stay loadable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private long id;
	/**
	 * Reads 0 when unset, which falls inside the 0-10 style range, so an unset type still maps to
	 * a style.
	 */
	private int type;
	private String content;
	private String time;
	private String user;
	private String avatar;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
