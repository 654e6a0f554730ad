/*
 * Holds one article by a subscribed author with the author's name and image plus the name, image,
 * time, tag, channel name, count and URL, and maps to the xUtils table PandaRssWorks.
 */
package com.welmenia.goldpanda.http.response.common;

import java.io.Serializable;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 我的订阅: 所订阅作者的文章
 */
@Table(name = "PandaRssWorks")
public class PandaRssWorks implements Serializable {

	/**
	 * Fixed so serialized rows stay loadable after compatible field changes.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * newsId is a String primary key that is not generated, so it must be set before saving and is
	 * unique per row.
	 */
	@Column(name = "newsId", isId = true, autoGen = false)
	private String newsId;
	@Column(name = "authorName")
	private String authorName;
	@Column(name = "authorImg")
	private String authorImg;
	@Column(name = "name")
	private String name;
	@Column(name = "newsImage")
	private String newsImage;
	/**
	 * The column is named putTime too, so queries must use this spelling rather than pubTime.
	 */
	@Column(name = "putTime")
	private String putTime;
	@Column(name = "tag")
	private String tag;
	@Column(name = "chnlname")
	private String chnlname;
	/**
	 * count is kept as text, so it needs parsing before any arithmetic and is null rather than 0
	 * when absent.
	 */
	@Column(name = "count")
	private String count;
	@Column(name = "newurl")
	private String newurl;

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getAuthorName() {
		return authorName;
	}

	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}

	public String getAuthorImg() {
		return authorImg;
	}

	public void setAuthorImg(String authorImg) {
		this.authorImg = authorImg;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNewsImage() {
		return newsImage;
	}

	public void setNewsImage(String newsImage) {
		this.newsImage = newsImage;
	}

	public String getPutTime() {
		return putTime;
	}

	public void setPutTime(String putTime) {
		this.putTime = putTime;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getChnlname() {
		return chnlname;
	}

	public void setChnlname(String chnlname) {
		this.chnlname = chnlname;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getNewurl() {
		return newurl;
	}

	public void setNewurl(String newurl) {
		this.newurl = newurl;
	}
}
