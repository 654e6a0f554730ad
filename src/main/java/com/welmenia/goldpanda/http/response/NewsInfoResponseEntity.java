/*
 * Holds per-news figures for one reader: read count, like and favorite state, favorite and comment
 * counts, plus an attached interaction described by actType and actinfo.
 */
package com.welmenia.goldpanda.http.response;

import com.welmenia.goldpanda.http.response.common.PandaInteraction;

/**
 * getNewsInfo: 新闻的阅读数、点赞、收藏、评论数及关联的互动
 */
public class NewsInfoResponseEntity extends BaseResponseEntity {

	private int readCount;
	/**
	 * The boolean getters are named getIsUp and getIsFavorite rather than isUp, so callers must
	 * use those names.
	 */
	private boolean isUp;
	private int favoriteCount;
	private boolean isFavorite;
	private int commentCount;
	/**
	 * Like the other flags, isact reads false until set, and actinfo stays null until set.
	 */
	private boolean isact;
	private String actType;
	private PandaInteraction actinfo;

	public int getReadCount() {
		return readCount;
	}

	public void setReadCount(int readCount) {
		this.readCount = readCount;
	}

	public boolean getIsUp() {
		return isUp;
	}

	public void setIsUp(boolean isUp) {
		this.isUp = isUp;
	}

	public int getFavoriteCount() {
		return favoriteCount;
	}

	public void setFavoriteCount(int favoriteCount) {
		this.favoriteCount = favoriteCount;
	}

	public boolean getIsFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public boolean getIsact() {
		return isact;
	}

	public void setIsact(boolean isact) {
		this.isact = isact;
	}

	public String getActType() {
		return actType;
	}

	public void setActType(String actType) {
		this.actType = actType;
	}

	public PandaInteraction getActinfo() {
		return actinfo;
	}

	public void setActinfo(PandaInteraction actinfo) {
		this.actinfo = actinfo;
	}
}
