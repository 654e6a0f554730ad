/*
 * Holds one work entry for an author as plain strings, filled through its setters and read through
 * its getters, with no persistence annotations and no logic of its own. Every value, counts and
 * time included, is kept as text, so any numeric handling is left to whoever reads it.
 */
package com.welmenia.goldpanda.http.response.common;

public class AuthorWork {

	private String newsFirstTitle;
	private String newsSecondTitle;
	private String newsImage;
	private String newsContent;
	private String newsId;
	private String time;
	/**
	 * Kept as a String like commentCount, so a value such as "12" is returned unchanged and is
	 * never parsed or range-checked here.
	 */
	private String upcount;
	private String commentCount;

	private String newurl;

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getNewsFirstTitle() {
		return newsFirstTitle;
	}

	public void setNewsFirstTitle(String newsFirstTitle) {
		this.newsFirstTitle = newsFirstTitle;
	}

	public String getNewsSecondTitle() {
		return newsSecondTitle;
	}

	public void setNewsSecondTitle(String newsSecondTitle) {
		this.newsSecondTitle = newsSecondTitle;
	}

	public String getNewsContent() {
		return newsContent;
	}

	public void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
	}

	public String getNewsImage() {
		return newsImage;
	}

	public void setNewsImage(String newsImage) {
		this.newsImage = newsImage;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getUpcount() {
		return upcount;
	}

	public void setUpcount(String upcount) {
		this.upcount = upcount;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getNewurl() {
		return newurl;
	}

	public void setNewurl(String newurl) {
		this.newurl = newurl;
	}

}
