/*
 * Holds one subscription message: time, title, body, image and comment count.
 */
package com.welmenia.goldpanda.http.response.common;

import java.io.Serializable;

/**
 * 订阅消息
 */
public class PandaRSSMessage implements Serializable {

	/**
	 * Fixed so serialized messages stay loadable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String msgTime;
	private String msgTitle;
	private String msgContent;
	private String image;
	/**
	 * commentCount is a String, so it must be parsed before arithmetic and is null rather than 0
	 * when absent.
	 */
	private String commentCount;

	public String getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(String msgTime) {
		this.msgTime = msgTime;
	}

	public String getMsgTitle() {
		return msgTitle;
	}

	public void setMsgTitle(String msgTitle) {
		this.msgTitle = msgTitle;
	}

	public String getMsgContent() {
		return msgContent;
	}

	public void setMsgContent(String msgContent) {
		this.msgContent = msgContent;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}
}
