/*
 * Serializable holder of one comment's id, author name, avatar, time, text and up count.
 * CommentDataList extends it, so every field here is also part of each CommentDataList.
 */
package com.welmenia.goldpanda.entity;

import java.io.Serializable;

/**
 * 直播页的一条评论
 */
public class LiveCommentDataList implements Serializable {

	/**
	 * Fixed version id: Java serialization checks it on read, so changing it makes earlier
	 * serialized objects fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private String commentId;
	private String userName;
	private String userAvatar;
	/**
	 * Kept as text; no parsing or format check happens here.
	 */
	private String commentTime;
	private String commentContent;
	/**
	 * A primitive int, so it reads 0 until set.
	 */
	private int upCount;

	public String getCommentId() {
		return commentId;
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public int getUpCount() {
		return upCount;
	}

	public void setUpCount(int upCount) {
		this.upCount = upCount;
	}
}
