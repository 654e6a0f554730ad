/*
 * Holds the user's own questions: the response carries a list of MyAskItem rows, each naming the
 * news it was asked under, the question text, when it was asked and how many answers it has.
 */
package com.welmenia.goldpanda.http.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * getMyQuestions: 我的提问
 */
public class MyAskListResponseEntity extends BaseResponseEntity {

	/**
	 * Returned by reference, so changing the list from getQuestions changes this response.
	 */
	private ArrayList<MyAskItem> questions;

	public ArrayList<MyAskItem> getQuestions() {
		return questions;
	}

	public void setQuestions(ArrayList<MyAskItem> questions) {
		this.questions = questions;
	}

	public static class MyAskItem implements Serializable {

		/**
		 * Fixed at 1L so serialized MyAskItem objects stay readable after compatible field
		 * changes; changing it makes earlier serialized forms fail to load.
		 */
		private static final long serialVersionUID = 1L;

		private String newsId;
		private String newsTitle;
		private String time;
		private String questionContent;
		/**
		 * Defaults to 0 when not set.
		 */
		private int answerCount;
		private String image;

		public String getNewsId() {
			return newsId;
		}

		public void setNewsId(String newsId) {
			this.newsId = newsId;
		}

		public String getNewsTitle() {
			return newsTitle;
		}

		public void setNewsTitle(String newsTitle) {
			this.newsTitle = newsTitle;
		}

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getQuestionContent() {
			return questionContent;
		}

		public void setQuestionContent(String questionContent) {
			this.questionContent = questionContent;
		}

		public int getAnswerCount() {
			return answerCount;
		}

		public void setAnswerCount(int answerCount) {
			this.answerCount = answerCount;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}
	}
}
