/*
 * Maps one news item to the xUtils table PandaSpecial through annotated fields and plain
 * accessors, with the same key and title columns as PandaPics but a single comment counter. newsid
 * is the caller-supplied primary key, and newsid and channelId both start at -1 until set.
 */
package com.welmenia.goldpanda.http.response.common;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="PandaSpecial")
public class PandaSpecial  {
	/**
	 * autoGen false means no key is generated on insert; the row is keyed by whatever newsid holds
	 * at that moment.
	 */
	@Column(name="newsid", isId=true, autoGen=false)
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
	 * The field starts with a capital C but maps to the lowercase column commontcount and defaults
	 * to 0.
	 */
	@Column(name="commontcount")
	private int Commontcount = 0;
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
		return Commontcount;
	}
	/**
	 * The parameter differs from the field only in case, so the bare assignment targets the field.
	 */
	public void setCommontcount(int commontcount) {
		Commontcount = commontcount;
	}
	
	

}
