/*
 * Mutable, serializable entry with a numeric id, a date and a year kept as text, a yearFirst flag,
 * a title, two counts, an image url and a second url.
 */
package com.welmenia.goldpanda.entity;

import java.io.Serializable;

/**
 * 专栏作者的一篇作品, 按年份分组显示
 */
public class PublishTimelineItem implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A primitive long, so it reads 0 until set.
	 */
	private long id;
	private String date;
	private String year;
	/**
	 * A plain flag set from outside; nothing here derives it from year.
	 */
	private boolean yearFirst;
	private String title;
	private int replyCount;
	/**
	 * Stored and returned exactly as given, under the name lickCount in both of its accessors.
	 */
	private int lickCount;
	private String imgUrl;
	private String newurl;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public boolean isYearFirst() {
		return yearFirst;
	}

	public void setYearFirst(boolean yearFirst) {
		this.yearFirst = yearFirst;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public int getLickCount() {
		return lickCount;
	}

	public void setLickCount(int lickCount) {
		this.lickCount = lickCount;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getNewurl() {
		return newurl;
	}

	public void setNewurl(String newurl) {
		this.newurl = newurl;
	}
}
