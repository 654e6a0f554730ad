/*
 * Mutable home news entry with a getter and setter for every field and no logic of its own.
 * Through partner one entry can refer to another entry of the same type.
 */
package com.welmenia.goldpanda.entity;

/**
 * 首页新闻条目 (样例数据 test.DataProvider 与 IndexNewsListAdapterAdv 使用)
 */
public class IndexNewsItem {

	private String channelName;
	/**
	 * An int id rather than a URL; as a primitive it reads 0 when never set.
	 */
	private int imgId;
	private String location;
	private String time;
	/**
	 * A primitive count, so it reads 0 until set.
	 */
	private int replyCount;
	private String newsTitle;
	private int newstype;
	/**
	 * A one-way link: nothing here keeps it mutual, so setting a's partner to b leaves b's partner
	 * as it was.
	 */
	private IndexNewsItem partner;
	/**
	 * Separate from newstype; both are int codes that read 0 when never set.
	 */
	private int showtype;

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public int getImgId() {
		return imgId;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(int replyCount) {
		this.replyCount = replyCount;
	}

	public String getNewsTitle() {
		return newsTitle;
	}

	public void setNewsTitle(String newsTitle) {
		this.newsTitle = newsTitle;
	}

	public int getNewstype() {
		return newstype;
	}

	public void setNewstype(int newstype) {
		this.newstype = newstype;
	}

	public IndexNewsItem getPartner() {
		return partner;
	}

	public void setPartner(IndexNewsItem partner) {
		this.partner = partner;
	}

	public int getShowtype() {
		return showtype;
	}

	public void setShowtype(int showtype) {
		this.showtype = showtype;
	}
}
