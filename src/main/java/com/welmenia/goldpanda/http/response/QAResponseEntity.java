/*
 * Holds the questions asked under one topic: each AQEntity combines the asker's name, avatar,
 * time, text and like count with the text, author, time and counts of a reply.
 */
package com.welmenia.goldpanda.http.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * getTopicQuestions: 话题下的问答
 */
public class QAResponseEntity extends BaseResponseEntity {

	/**
	 * getQuestions returns this list itself; editing it changes the response.
	 */
	private ArrayList<AQEntity> questions;

	public ArrayList<AQEntity> getQuestions() {
		return questions;
	}

	public void setQuestions(ArrayList<AQEntity> questions) {
		this.questions = questions;
	}

	public static class AQEntity implements Serializable {

		/**
		 * Fixed at 1L so serialized AQEntity objects stay loadable after compatible field changes.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * questionsId is a String here, while PandaQuestion stores the same-named id as a long.
		 */
		private String questionsId;
		private String userName;
		private String userAvatar;
		private String questionstime;
		/**
		 * questionsUpCount and replyUpCount are ints that read 0 when not set.
		 */
		private int questionsUpCount;
		private String questionsContent;
		/**
		 * The reply fields sit flat beside the question fields, so one entry holds at most one
		 * reply's text, author and time.
		 */
		private String replyContent;
		private String replyuserName;
		private String replytime;
		/**
		 * replyCount is a String unlike the two up-counts, so it needs parsing before it can be
		 * compared or added, and reads null rather than 0 when absent.
		 */
		private String replyCount;
		private int replyUpCount;

		public String getQuestionsId() {
			return questionsId;
		}

		public void setQuestionsId(String questionsId) {
			this.questionsId = questionsId;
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

		public String getQuestionstime() {
			return questionstime;
		}

		public void setQuestionstime(String questionstime) {
			this.questionstime = questionstime;
		}

		public int getQuestionsUpCount() {
			return questionsUpCount;
		}

		public void setQuestionsUpCount(int questionsUpCount) {
			this.questionsUpCount = questionsUpCount;
		}

		public String getQuestionsContent() {
			return questionsContent;
		}

		public void setQuestionsContent(String questionsContent) {
			this.questionsContent = questionsContent;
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

		public String getReplyCount() {
			return replyCount;
		}

		public void setReplyCount(String replyCount) {
			this.replyCount = replyCount;
		}

		public int getReplyUpCount() {
			return replyUpCount;
		}

		public void setReplyUpCount(int replyUpCount) {
			this.replyUpCount = replyUpCount;
		}
	}
}
