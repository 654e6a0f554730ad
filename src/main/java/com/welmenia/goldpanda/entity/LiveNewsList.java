/*
 * Extends BaseResponseEntity with a raw data string, plus a page number, a page count and a list
 * of LiveNewsListDatas.
 */
package com.welmenia.goldpanda.entity;

import com.welmenia.goldpanda.http.response.BaseResponseEntity;

import java.util.List;

/**
 * 直播内容列表: 外层的 data 作为字符串读出后再解析为本类的分页数据
 */
public class LiveNewsList extends BaseResponseEntity {

	/**
	 * Kept as text; this class does no parsing of it itself.
	 */
	private String data;
	private int pageIndex;
	/**
	 * Public and without accessors, unlike the other fields; it reads 0 until set.
	 */
	public int pageAll;
	private List<LiveNewsListDatas> newsList;

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public List<LiveNewsListDatas> getNewsList() {
		return newsList;
	}

	public void setNewsList(List<LiveNewsListDatas> newsList) {
		this.newsList = newsList;
	}
}
