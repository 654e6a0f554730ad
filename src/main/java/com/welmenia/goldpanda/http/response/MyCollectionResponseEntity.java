/*
 * Response for a collection page: news holds PandaNewsSimple items, and count is a separate int
 * that defaults to 0. Nothing in this class ties count to the size of the list.
 */
package com.welmenia.goldpanda.http.response;

import com.welmenia.goldpanda.http.response.common.PandaNewsSimple;

import java.util.List;

public class MyCollectionResponseEntity extends BaseResponseEntity {

	private int count;

	private List<PandaNewsSimple> news;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public List<PandaNewsSimple> getNews() {
		return news;
	}

	public void setNews(List<PandaNewsSimple> news) {
		this.news = news;
	}

}
