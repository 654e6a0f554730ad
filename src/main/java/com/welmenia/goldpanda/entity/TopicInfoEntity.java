/*
 * Read-only topic reply on top of BaseResponseEntity. No setters exist, so every value arrives
 * through Gson, which writes the fields directly.
 */
package com.welmenia.goldpanda.entity;

import com.welmenia.goldpanda.http.response.BaseResponseEntity;

/**
 * getTopicInfo (Gson): 话题详情, isFavorite 表示当前用户是否已关注
 */
public class TopicInfoEntity extends BaseResponseEntity {

	private String newsId;
	private String newsFirstTitle;
	private String newsSecondTitle;
	private String newsContent;
	private String newsImage;
	/**
	 * A string, while upCount is an int, so only upCount falls back to 0 when its key is absent.
	 */
	private String replyCount;
	private int upCount;
	/**
	 * Gson fills it from the JSON key isFavorite by field name; it is false when that key is
	 * absent.
	 */
	private boolean isFavorite;

	public String getNewsId() {
		return newsId;
	}

	public String getNewsFirstTitle() {
		return newsFirstTitle;
	}

	public String getNewsSecondTitle() {
		return newsSecondTitle;
	}

	public String getNewsContent() {
		return newsContent;
	}

	public String getNewsImage() {
		return newsImage;
	}

	public String getReplyCount() {
		return replyCount;
	}

	public int getUpCount() {
		return upCount;
	}

	public boolean isFavorite() {
		return isFavorite;
	}
}
