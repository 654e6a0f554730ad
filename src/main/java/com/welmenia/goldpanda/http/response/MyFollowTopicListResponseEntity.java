/*
 * Holds the topics the user follows; the list is named news and each MyFollowTopicItem carries the
 * topic's news id, title, image and two counters.
 */
package com.welmenia.goldpanda.http.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * getMyFollowTopics: 我关注的话题
 */
public class MyFollowTopicListResponseEntity extends BaseResponseEntity {

	/**
	 * The key is news although the items are topics.
	 */
	private ArrayList<MyFollowTopicItem> news;

	public ArrayList<MyFollowTopicItem> getNews() {
		return news;
	}

	public void setNews(ArrayList<MyFollowTopicItem> news) {
		this.news = news;
	}

	public static class MyFollowTopicItem implements Serializable {

		/**
		 * Fixed so serialized items stay loadable across compatible field changes.
		 */
		private static final long serialVersionUID = 1L;

		private String newsId;
		private String newsTitle;
		private String image;
		/**
		 * userCount and votecount are ints that default to 0 when not set.
		 */
		private int userCount;
		private int votecount;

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

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public int getUserCount() {
			return userCount;
		}

		public void setUserCount(int userCount) {
			this.userCount = userCount;
		}

		public int getVotecount() {
			return votecount;
		}

		public void setVotecount(int votecount) {
			this.votecount = votecount;
		}
	}
}
