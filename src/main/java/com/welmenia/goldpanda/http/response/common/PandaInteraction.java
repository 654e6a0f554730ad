/*
 * Describes one interaction item, such as a survey, vote or sign-up, and doubles as an xUtils
 * table row keyed by id with its title, image, times, rule and link.
 */
package com.welmenia.goldpanda.http.response.common;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 互动 (问卷调查 8 / 投票 6 / 活动报名 7); isThird 为 "true" 时打开 channelUrl 网页
 */
@Table(name = "PandaInteraction")
public class PandaInteraction implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The id is the primary key and is not generated, so it must be set before saving, and two
	 * rows cannot share an id.
	 */
	@Column(name = "id", isId = true, autoGen = false)
	private long id;
	@Column(name = "type")
	private int type;
	/**
	 * Stored as text rather than a boolean, so the check is a string comparison and a null value
	 * is possible.
	 */
	@Column(name = "isThird")
	private String isThird;
	@Column(name = "channelUrl")
	private String channelUrl;
	@Column(name = "pubTime")
	private String pubTime;
	/**
	 * shortTime is a long beside the String pubTime, so it can be compared numerically where
	 * pubTime cannot.
	 */
	@Column(name = "shortTime")
	private long shortTime;
	@Column(name = "newsTitle")
	private String newsTitle;
	@Column(name = "newsImage")
	private String newsImage;
	@Column(name = "rule")
	private String rule;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getIsThird() {
		return isThird;
	}

	public void setIsThird(String isThird) {
		this.isThird = isThird;
	}

	public String getChannelUrl() {
		return channelUrl;
	}

	public void setChannelUrl(String channelUrl) {
		this.channelUrl = channelUrl;
	}

	public String getPubTime() {
		return pubTime;
	}

	public void setPubTime(String pubTime) {
		this.pubTime = pubTime;
	}

	public long getShortTime() {
		return shortTime;
	}

	public void setShortTime(long shortTime) {
		this.shortTime = shortTime;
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

	public String getRule() {
		return rule;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}
}
