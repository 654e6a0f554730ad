/*
 * Maps one row of the WenbaItem table through xUtils annotations, with each column named after its
 * field. It is Serializable, so the whole object can be written as a stream. Getters and setters
 * store values as given.
 */
package com.welmenia.goldpanda.entity;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "WenbaItem")
public class WenbaItem implements Serializable {

	/**
	 * Fixed serial id; Java checks it when reading a serialized WenbaItem back.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The two values the type column has constants for; an unset type is 0, which equals
	 * TYPE_ZHUTI.
	 */
	public static final int TYPE_ZHUTI = 0;
	public static final int TYPE_ZIYOU = 1;

	/**
	 * Primary key with autoGen false, so the database does not assign it: newsId must be set
	 * before saving, and two items with the same id share one row.
	 */
	@Column(name = "newsId", isId = true, autoGen = false)
	private long newsId;
	@Column(name = "newsFirstTitle")
	private String newsFirstTitle;
	@Column(name = "newsSecondTitle")
	private String newsSecondTitle;
	@Column(name = "newsContent")
	private String newsContent;
	@Column(name = "newsImage")
	private String newsImage;
	@Column(name = "replyCount")
	private int replyCount;
	@Column(name = "time")
	private String time;
	@Column(name = "upCount")
	private int upCount;
	@Column(name = "type")
	private int type;

	public long getNewsId() {
		return newsId;
	}

	public void setNewsId(long newsId) {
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

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getUpCount() {
		return upCount;
	}

	public void setUpCount(int upCount) {
		this.upCount = upCount;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
