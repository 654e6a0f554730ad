/*
 * Serializable holder of a title, an image and a url, with getters and setters and no checks; each
 * field is null until set.
 */
package com.welmenia.goldpanda.entity;

import java.io.Serializable;

/**
 * 话题的相关新闻
 */
public class TopicRelateNewsItem implements Serializable {

	/**
	 * Keep it unchanged so that earlier serialized copies still read back.
	 */
	private static final long serialVersionUID = 1L;

	private String newsFirtTitle;
	private String newsImage;
	private String url;

	public String getNewsFirtTitle() {
		return newsFirtTitle;
	}

	public void setNewsFirtTitle(String newsFirtTitle) {
		this.newsFirtTitle = newsFirtTitle;
	}

	public String getNewsImage() {
		return newsImage;
	}

	public void setNewsImage(String newsImage) {
		this.newsImage = newsImage;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
