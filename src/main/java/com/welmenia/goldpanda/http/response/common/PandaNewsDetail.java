/*
 * Carries the full detail of one article, from ids and titles to body text, share link, timestamps
 * and a list of related items, all held in plain fields with getters and setters and no
 * persistence annotations. toString joins every field into one bracketed line.
 */
package com.welmenia.goldpanda.http.response.common;

import com.welmenia.goldpanda.entity.ReleateNewsItem;

import java.util.ArrayList;

/**
 * 文件内容: 文章内容详情
 */
public class PandaNewsDetail {
	
	/*频道id*/
	private long channelId;
	/*帖子ID*/
	private long newsId;
	/*频道名称*/
	private String channelName;
	/*新闻标题*/
	private String newsTitle;
	/**
	 * Further title lines next to newsTitle; like every field here they are stored and returned
	 * unchanged.
	 */
	private String newsTopTitle;
	private String newsSubTitle;
	/*图片名称*/
	private String newsImageName;
	/*图片URL地址*/
	private String newsImage;
	/*新闻内容*/
	private String newsContent;
	/*新闻分享链接*/
	private String newsShareH5;
	/*新闻来源*/
	private String docSourceName;
	/*新闻标签*/
	private String tags;
	/*摘要*/
	private String Abstract;
	/*作者名称*/
	private String authorName;
	/*创建时间*/
	private String createtime;
	/*发布时间*/
	private String pubtime;
	/*相关推荐*/
	private ArrayList<ReleateNewsItem> relateNewsList;
	/**
	 * Ids are primitives, so an unset channelId or newsId reads 0 rather than null.
	 */
	public long getChannelId() {
		return channelId;
	}
	public void setChannelId(long channelId) {
		this.channelId = channelId;
	}
	public long getNewsId() {
		return newsId;
	}
	public void setNewsId(long newsId) {
		this.newsId = newsId;
	}
	public String getChannelName() {
		return channelName;
	}
	public void setChannelName(String channelName) {
		this.channelName = channelName;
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
	public String getNewsContent() {
		return newsContent;
	}
	public void setNewsContent(String newsContent) {
		this.newsContent = newsContent;
	}
	public String getNewsShareH5() {
		return newsShareH5;
	}
	public void setNewsShareH5(String newsShareH5) {
		this.newsShareH5 = newsShareH5;
	}
	public String getDocSourceName() {
		return docSourceName;
	}
	public void setDocSourceName(String docSourceName) {
		this.docSourceName = docSourceName;
	}
	public String getTags() {
		return tags;
	}
	public void setTags(String tags) {
		this.tags = tags;
	}
	public String getAbstract() {
		return Abstract;
	}
	/**
	 * abstract is a reserved word in Java, so the field is named Abstract and the setter parameter
	 * abstract1.
	 */
	public void setAbstract(String abstract1) {
		Abstract = abstract1;
	}
	public String getAuthorName() {
		return authorName;
	}
	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}
	public String getCreatetime() {
		return createtime;
	}
	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
	public String getPubtime() {
		return pubtime;
	}
	public void setPubtime(String pubtime) {
		this.pubtime = pubtime;
	}
	/**
	 * Returns the field reference itself, so changes made through it show up in this object; it is
	 * null until setRelateNewsList is called.
	 */
	public ArrayList<ReleateNewsItem> getRelateNewsList() {
		return relateNewsList;
	}
	/**
	 * Stores the given list reference as is, without copying, so the caller and this object share
	 * one list.
	 */
	public void setRelateNewsList(ArrayList<ReleateNewsItem> relateNewsList) {
		this.relateNewsList = relateNewsList;
	}
	/**
	 * Concatenates every field in declaration order; null strings print as null, and
	 * relateNewsList prints via ArrayList.toString, which calls toString on each ReleateNewsItem,
	 * so the output grows with the body text and the number of related items.
	 */
	@Override
	public String toString() {
		return "PandaNewsDetail [channelId=" + channelId + ", newsId="
				+ newsId + ", channelName=" + channelName + ", newsTitle="
				+ newsTitle + ", newsTopTitle=" + newsTopTitle
				+ ", newsSubTitle=" + newsSubTitle + ", newsImageName="
				+ newsImageName + ", newsImage=" + newsImage
				+ ", newsContent=" + newsContent + ", newsShareH5="
				+ newsShareH5 + ", docSourceName=" + docSourceName + ", tags="
				+ tags + ", Abstract=" + Abstract + ", authorName="
				+ authorName + ", createtime=" + createtime + ", pubtime="
				+ pubtime + ", relateNewsList=" + relateNewsList + "]";
	}
	
	

	
}
