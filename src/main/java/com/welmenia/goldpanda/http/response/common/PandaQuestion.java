/*
 * Holds one question from the free-ask board with its counters and one reply, and maps to the
 * xUtils table PandaQuestion so questions can be stored locally.
 */
package com.welmenia.goldpanda.http.response.common;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 问吧: 自由发问的问题及其回复
 */
@Table(name = "PandaQuestion")
public class PandaQuestion implements Serializable {

	/**
	 * Fixed so serialized questions stay loadable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The primary key is questionsId, set from the server rather than generated, so it must be set
	 * before saving and two questions cannot share one.
	 */
	@Column(name = "questionsId", isId = true, autoGen = false)
	private long questionsId;
	/**
	 * topicId is a String column while the key is a long, so the two cannot be compared without
	 * conversion.
	 */
	@Column(name = "topicId")
	private String topicId;
	@Column(name = "userName")
	private String userName;
	@Column(name = "userAvatar")
	private String userAvatar;
	/**
	 * Unlike AQEntity in QAResponseEntity, this row has a separate title column next to the
	 * content.
	 */
	@Column(name = "questionsTitle")
	private String questionsTitle;
	@Column(name = "questionsContent")
	private String questionsContent;
	/**
	 * questionstime and replytime are Strings, so ordering rows by time needs parsing first.
	 */
	@Column(name = "questionstime")
	private String questionstime;
	/**
	 * The three count columns are ints, so a row saved before counts were set stores 0 in each.
	 */
	@Column(name = "upCount")
	private int upCount;
	@Column(name = "replyCount")
	private int replyCount;
	/**
	 * Reply fields sit flat in the same row, so each question row carries at most one reply's
	 * text, author, time and likes.
	 */
	@Column(name = "replyContent")
	private String replyContent;
	@Column(name = "replyuserName")
	private String replyuserName;
	@Column(name = "replytime")
	private String replytime;
	@Column(name = "replyUpCount")
	private int replyUpCount;

	public long getQuestionsId() {
		return questionsId;
	}

	public void setQuestionsId(long questionsId) {
		this.questionsId = questionsId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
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

	public String getQuestionsTitle() {
		return questionsTitle;
	}

	public void setQuestionsTitle(String questionsTitle) {
		this.questionsTitle = questionsTitle;
	}

	public String getQuestionsContent() {
		return questionsContent;
	}

	public void setQuestionsContent(String questionsContent) {
		this.questionsContent = questionsContent;
	}

	public String getQuestionstime() {
		return questionstime;
	}

	public void setQuestionstime(String questionstime) {
		this.questionstime = questionstime;
	}

	public int getUpCount() {
		return upCount;
	}

	public void setUpCount(int upCount) {
		this.upCount = upCount;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public String getReplyuserName() {
		return replyuserName;
	}

	public void setReplyuserName(String replyuserName) {
		this.replyuserName = replyuserName;
	}

	public String getReplytime() {
		return replytime;
	}

	public void setReplytime(String replytime) {
		this.replytime = replytime;
	}

	public int getReplyUpCount() {
		return replyUpCount;
	}

	public void setReplyUpCount(int replyUpCount) {
		this.replyUpCount = replyUpCount;
	}
}
