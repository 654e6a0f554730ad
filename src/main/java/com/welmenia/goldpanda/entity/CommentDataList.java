package com.welmenia.goldpanda.entity;

import java.io.Serializable;

/**
 * 一条评论 (getNewsComments 的 comments[])
 */
public class CommentDataList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String commentId;
	private String userName;
	private String userAvatar;
	private String commentTime;
	private String commentContent;
	private int upCount;
	private String parentContent;
	private String parentuserName;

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

	public String getParentContent() {
		return parentContent;
	}

	public void setParentContent(String parentContent) {
		this.parentContent = parentContent;
	}

	public String getParentuserName() {
		return parentuserName;
	}

	public void setParentuserName(String parentuserName) {
		this.parentuserName = parentuserName;
	}
}
