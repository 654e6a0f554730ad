package com.welmenia.goldpanda.entity;

/**
 * 一条评论 (getNewsComments 的 comments[]): a live comment's fields and the comment it answers
 */
public class CommentDataList extends LiveCommentDataList {

	private static final long serialVersionUID = 1L;

	private String parentContent;
	private String parentuserName;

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
