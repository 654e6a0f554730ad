/*
 * Serializable holder of one item's id, title, image and publish time, all strings with getters
 * and setters.
 */
package com.welmenia.goldpanda.entity;

import java.io.Serializable;

/**
 * 直播页的一条资讯
 */
public class LiveNewsListDatas implements Serializable {

	/**
	 * Serialization version: changing it makes earlier serialized copies fail to read back.
	 */
	private static final long serialVersionUID = 1L;

	private String newsid;
	private String newsTitle;
	private String newsImage;
	/**
	 * A string; no parsing or format check happens here.
	 */
	private String pubTime;

	public String getNewsid() {
		return newsid;
	}

	public void setNewsid(String newsid) {
		this.newsid = newsid;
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
}
