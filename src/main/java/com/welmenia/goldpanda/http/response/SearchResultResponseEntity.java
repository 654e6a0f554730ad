/*
 * Holds one search page: a count and the SearchResultItem list of found news.
 */
package com.welmenia.goldpanda.http.response;

import com.welmenia.goldpanda.entity.SearchResultItem;

import java.util.List;

/**
 * 搜索结果: one page of news found by getSeachnewslist.
 */
public class SearchResultResponseEntity extends BaseResponseEntity {
	/**
	 * Stored apart from news, so nothing here ties it to news.size().
	 */
	private int count;
	private List<SearchResultItem> news;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<SearchResultItem> getNews() {
		return news;
	}

	public void setNews(List<SearchResultItem> news) {
		this.news = news;
	}
}
