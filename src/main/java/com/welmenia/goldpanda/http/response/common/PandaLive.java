/*
 * Maps one news item to the xUtils table PandaLive: each annotated field becomes a column and is
 * read and written through matching getters and setters. newsid is the primary key and is not
 * generated, so the caller supplies it; newsid and channelId both start at -1 and keep that value
 * until set. Implementing Serializable lets a whole item be written by Java serialization, which
 * also walks the content reference.
 */
package com.welmenia.goldpanda.http.response.common;

import com.welmenia.goldpanda.entity.NewsContent;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="PandaLive")
public class PandaLive implements Serializable{

	/**
	 * With autoGen false the stored key is whatever newsid holds at save time, so an item saved
	 * without a call to setNewsid is keyed -1.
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
	@Column(name="tags")
	private String tags;
	/**
	 * Body text as a string, kept separately from the structured content field below; nothing in
	 * this class keeps the two in step.
	 */
	@Column(name="newsContent")
	private String newsContent;
	/**
	 * Unlike the other columns this one holds a NewsContent object; Java serialization of a
	 * PandaLive succeeds only if this reference is null or its object is itself serializable.
	 */
	@Column(name="content")
	private NewsContent content;
	@Column(name="authorName")
	private String authorName;
	/**
	 * A plain int, so it reads 0 when never set.
	 */
	@Column(name="docType")
	private int docType;
	@Column(name="homeChannelName")
	private String homeChannelName;
	
	/**
	 * The four uppercase fields map to columns with the same uppercase names and have accessors
	 * such as getBACKCOLOR.
	 */
	@Column(name="BACKCOLOR")
	private String BACKCOLOR;
	@Column(name="TYPENEWS")
	private String TYPENEWS;
	@Column(name="DOCREF")
	private String DOCREF;
	@Column(name="SHOWTYPE")
	private String SHOWTYPE;
	
	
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
	public String getTags() {
		return tags;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public String getNewsContent() {
		return newsContent;
	}
	public void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
	}
	
	public NewsContent getContent() {
		return content;
	}
	public void setContent(NewsContent content) {
		this.content = content;
	}
	
	public String getAuthorName() {
		return authorName;
	}
	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}
	public int getDocType() {
		return docType;
	}
	public void setDocType(int docType) {
		this.docType = docType;
	}
	public String getHomeChannelName() {
		return homeChannelName;
	}
	public void setHomeChannelName(String homeChannelName) {
		this.homeChannelName = homeChannelName;
	}
	public String getBACKCOLOR() {
		return BACKCOLOR;
	}
	public void setBACKCOLOR(String bACKCOLOR) {
		// The parameter differs from the field only in case, so this bare assignment writes the
		// field; the same holds for the three setters below.
		BACKCOLOR = bACKCOLOR;
	}
	public String getTYPENEWS() {
		return TYPENEWS;
	}
	public void setTYPENEWS(String tYPENEWS) {
		TYPENEWS = tYPENEWS;
	}
	public String getDOCREF() {
		return DOCREF;
	}
	public void setDOCREF(String dOCREF) {
		DOCREF = dOCREF;
	}
	public String getSHOWTYPE() {
		return SHOWTYPE;
	}
	public void setSHOWTYPE(String sHOWTYPE) {
		SHOWTYPE = sHOWTYPE;
	}

	
	
}
