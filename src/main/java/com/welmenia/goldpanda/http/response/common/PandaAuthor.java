/*
 * Maps an author record to the xUtils table PandaAuthor, one column per annotated field, read and
 * written in code through plain getters and setters. The key authorId is not generated by the
 * database, so a caller has to set it before saving; left unset it stays at the long default of 0.
 */
package com.welmenia.goldpanda.http.response.common;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name="PandaAuthor")
public class PandaAuthor {
	/**
	 * isId with autoGen false makes authorId a primary key supplied by the code, so two objects
	 * carrying the same id refer to the same row.
	 */
	@Column(name="authorId", isId=true, autoGen=false)
	private long authorId;
	@Column(name="authorName")
	private String authorName;
	@Column(name="authorInfo")
	private String authorInfo;
	@Column(name="authorAvatar")
	private String authorAvatar;
	@Column(name="subscriberBgimg")
	private String subscriberBgimg;
	@Column(name="isSubscribed")
	private boolean isSubscribed;
	@Column(name="worksCount")
	private int worksCount;
	/**
	 * The field name starts with a capital letter, but the column and both accessors use
	 * subscrCount.
	 */
	@Column(name="subscrCount")
	private int SubscrCount;
	/**
	 * A single text column, so any list held here has to be encoded into one string by whoever
	 * sets it.
	 */
	@Column(name="worklist")
	private String worklist;
	public long getAuthorId() {
		return authorId;
	}
	public void setAuthorId(long authorId) {
		this.authorId = authorId;
	}
	public String getAuthorName() {
		return authorName;
	}
	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}
	public String getAuthorInfo() {
		return authorInfo;
	}
	public void setAuthorInfo(String authorInfo) {
		this.authorInfo = authorInfo;
	}
	public int getWorksCount() {
		return worksCount;
	}
	public void setWorksCount(int worksCount) {
		this.worksCount = worksCount;
	}
	public boolean isSubscribed() {
		return isSubscribed;
	}
	/**
	 * The accessors drop the is prefix, so the bean property is subscribed while the column stays
	 * isSubscribed.
	 */
	public void setSubscribed(boolean isSubscribed) {
		this.isSubscribed = isSubscribed;
	}
	public String getAuthorAvatar() {
		return authorAvatar;
	}
	public void setAuthorAvatar(String authorAvatar) {
		this.authorAvatar = authorAvatar;
	}
	public String getSubscriberBgimg() {
		return subscriberBgimg;
	}
	public void setSubscriberBgimg(String subscriberBgimg) {
		this.subscriberBgimg = subscriberBgimg;
	}
	public int getSubscrCount() {
		return SubscrCount;
	}
	public void setSubscrCount(int subscrCount) {
		SubscrCount = subscrCount;
	}
	public String getWorklist() {
		return worklist;
	}
	public void setWorklist(String worklist) {
		this.worklist = worklist;
	}
	
	
	
}
