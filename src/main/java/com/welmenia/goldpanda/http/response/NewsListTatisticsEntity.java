/*
 * Holds counters for a batch of news items: each Tatistics entry pairs a newsid with its comment,
 * favorite and vote counts.
 */
package com.welmenia.goldpanda.http.response;

import java.util.List;

/**
 * getcontentstatistics: 每条新闻的评论数、收藏数、点赞数
 */
public class NewsListTatisticsEntity extends BaseResponseEntity {

	private List<Tatistics> data;

	public List<Tatistics> getData() {
		return data;
	}

	public void setData(List<Tatistics> data) {
		this.data = data;
	}

	public static class Tatistics {
		/**
		 * newsid is the key for matching an entry back to its news.
		 */
		private String newsid;
		/**
		 * All three counts are Strings, so they must be parsed before any arithmetic, and a
		 * missing one is null rather than 0.
		 */
		private String commentcount;
		private String favoritecount;
		private String votecount;

		public String getNewsid() {
			return newsid;
		}

		public void setNewsid(String newsid) {
			this.newsid = newsid;
		}

		public String getCommentcount() {
			return commentcount;
		}

		public void setCommentcount(String commentcount) {
			this.commentcount = commentcount;
		}

		public String getFavoritecount() {
			return favoritecount;
		}

		public void setFavoritecount(String favoritecount) {
			this.favoritecount = favoritecount;
		}

		public String getVotecount() {
			return votecount;
		}

		public void setVotecount(String votecount) {
			this.votecount = votecount;
		}
	}
}
