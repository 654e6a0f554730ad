/*
 * Maps one picture news item to the xUtils table PandaPics, with each annotated field stored in
 * the column named in its annotation and reached through plain getters and setters. The key newsid
 * is supplied by the caller rather than generated; newsid and channelId start at -1, while the two
 * counters start at 0.
 */
package com.welmenia.goldpanda.http.response.common;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="PandaPics")
public class PandaPics {

	/**
	 * With autoGen false the key is whatever newsid holds when the row is saved, so setNewsid has
	 * to run first for items to land in distinct rows.
	 */
	@Column(name="newsid",isId=true, autoGen=false)
	private long newsid = -1;
	@Column(name="channelId")
	private long channelId = -1;
	@Column(name="newsTitle")
	private String newsTitle;
	@Column(name="newsTopTitle")
	private String newsTopTitle;
	@Column(name="newsSubTitle")
	private String newsSubTitle;
	@Column(name="newsUrl")
	private String newsUrl;
	@Column(name="newsImageName")
	private String newsImageName;
	@Column(name="newsImage")
	private String newsImage;
	@Column(name="pubTime")
	private String pubTime;
	@Column(name="channelUrl")
	private String channelUrl;
	/**
	 * The column keeps the spelling commontcount, and the getter and setter repeat it, so code and
	 * table names match exactly.
	 */
	@Column(name="commontcount")
	private int commontcount = 0;
	/**
	 * A plain int starting at 0; the setter accepts any value, negative included, with no check.
	 */
	@Column(name="favoritecount")
	private int favoritecount = 0;
	public long getNewsid() {
		return newsid;
	}
	public void setNewsid(long newsid) {
		this.newsid = newsid;
	}
	public long getChannelId() {
		return channelId;
	}
	public void setChannelId(long channelId) {
		this.channelId = channelId;
	}
	public String getNewsTitle() {
		return newsTitle;
	}
	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}
	public String getNewsTopTitle() {
		return newsTopTitle;
	}
	public void setNewsTopTitle(String newsTopTitle) {
		this.newsTopTitle = newsTopTitle;
	}
	public String getNewsSubTitle() {
		return newsSubTitle;
	}
	public void setNewsSubTitle(String newsSubTitle) {
		this.newsSubTitle = newsSubTitle;
	}
	public String getNewsUrl() {
		return newsUrl;
	}
	public void setNewsUrl(String newsUrl) {
		this.newsUrl = newsUrl;
	}
	public String getNewsImageName() {
		return newsImageName;
	}
	public void setNewsImageName(String newsImageName) {
		this.newsImageName = newsImageName;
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
	public String getChannelUrl() {
		return channelUrl;
	}
	public void setChannelUrl(String channelUrl) {
		this.channelUrl = channelUrl;
	}
	public int getCommontcount() {
		return commontcount;
	}
	public void setCommontcount(int commontcount) {
		this.commontcount = commontcount;
	}
	public int getFavoritecount() {
		return favoritecount;
	}
	public void setFavoritecount(int favoritecount) {
		this.favoritecount = favoritecount;
	}

	
	
	
}
