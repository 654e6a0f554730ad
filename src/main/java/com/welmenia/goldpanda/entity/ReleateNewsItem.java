/*
 * Serializable holder of title, image and url strings, with getters and setters and no checks, so
 * any of them may be null or empty.
 */
package com.welmenia.goldpanda.entity;

import java.io.Serializable;

/**
 * 相关新闻 (PandaNewsDetail.relateNewsList[])
 */
public class ReleateNewsItem implements Serializable {

	/**
	 * Changing this id breaks the reading of earlier serialized copies.
	 */
	private static final long serialVersionUID = 1L;

	private String title;
	private String newsImage;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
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
