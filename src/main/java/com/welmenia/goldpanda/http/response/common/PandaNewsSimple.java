/*
 * Holds one favorited news item: id, title, URL, image and comment count, and is Serializable.
 */
package com.welmenia.goldpanda.http.response.common;

import java.io.Serializable;

/**
 * 收藏的新闻
 */
public class PandaNewsSimple implements Serializable {

	/**
	 * Fixed so serialized favorites stay loadable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String newsId;
	private String newsTitle;
	private String newsUrl;
	private String image;
	/**
	 * commentCount is an int, unlike the String counts in NewsListTatisticsEntity, and reads 0
	 * when unset.
	 */
	private int commentCount;

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getNewsUrl() {
		return newsUrl;
	}

	public void setNewsUrl(String newsUrl) {
		this.newsUrl = newsUrl;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}
}
