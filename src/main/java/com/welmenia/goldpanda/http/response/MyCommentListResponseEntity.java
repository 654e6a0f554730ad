/*
 * Holds the user's own comments, each with its post time, its text and the title of the news it
 * was left on.
 */
package com.welmenia.goldpanda.http.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * getMyComments: 我的评论
 */
public class MyCommentListResponseEntity extends BaseResponseEntity {

	/**
	 * getComments returns this same list, not a copy.
	 */
	private ArrayList<MyCommentEntity> comments;

	public ArrayList<MyCommentEntity> getComments() {
		return comments;
	}

	public void setComments(ArrayList<MyCommentEntity> comments) {
		this.comments = comments;
	}

	public static class MyCommentEntity implements Serializable {

		/**
		 * Fixed so serialized comments stay loadable across compatible field changes.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * ptime is a String, so ordering by time needs parsing first.
		 */
		private String ptime;
		private String commentContent;
		private String newsTitle;

		public String getPtime() {
			return ptime;
		}

		public void setPtime(String ptime) {
			this.ptime = ptime;
		}

		public String getCommentContent() {
			return commentContent;
		}

		public void setCommentContent(String commentContent) {
			this.commentContent = commentContent;
		}

		public String getNewsTitle() {
			return newsTitle;
		}

		public void setNewsTitle(String newsTitle) {
			this.newsTitle = newsTitle;
		}
	}
}
