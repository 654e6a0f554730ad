/*
 * Serializable result row holding five strings: newsId can be set but has no getter, while title,
 * image, time and url have both.
 */
package com.welmenia.goldpanda.entity;

import java.io.Serializable;

/**
 * 搜索结果: one news item found; url is the news JSON that NewsDetailActivity opens.
 */
public class SearchResultItem implements Serializable {
	/**
	 * Serialization version; keep it unchanged so that earlier serialized copies still read back.
	 */
	private static final long serialVersionUID = 1L;
	private String newsId;
	private String newsTitle;
	private String newsImage;
	private String pubTime;
	private String url;

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public String getNewsImage() {
		return newsImage;
	}

	public void setNewsImage(String newsImage) {
		this.newsImage = newsImage;
	}

	public String getPubTime() {
		return pubTime;
	}

	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
