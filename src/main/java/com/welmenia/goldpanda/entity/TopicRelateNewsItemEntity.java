/*
 * Response entity adding one list of TopicRelateNewsItem entries, null until setNews runs; getNews
 * returns that same list.
 */
package com.welmenia.goldpanda.entity;

import com.welmenia.goldpanda.http.response.BaseResponseEntity;

import java.util.ArrayList;

public class TopicRelateNewsItemEntity extends BaseResponseEntity {

	private ArrayList<TopicRelateNewsItem> news;

	public ArrayList<TopicRelateNewsItem> getNews() {
		return news;
	}

	public void setNews(ArrayList<TopicRelateNewsItem> news) {
		this.news = news;
	}

}
