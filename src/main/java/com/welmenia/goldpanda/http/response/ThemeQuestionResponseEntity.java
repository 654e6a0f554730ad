/*
 * Response whose news field holds WenbaItem entries on top of the inherited status fields; if
 * never set, it is null.
 */
package com.welmenia.goldpanda.http.response;

import com.welmenia.goldpanda.entity.WenbaItem;

import java.util.List;

public class ThemeQuestionResponseEntity extends BaseResponseEntity {

	private List<WenbaItem> news;

	public List<WenbaItem> getNews() {
		return news;
	}

	public void setNews(List<WenbaItem> news) {
		this.news = news;
	}

}
