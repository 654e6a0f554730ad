/*
 * Pairs a channel id with its item list; T picks the item type, such as PandaNews or PandaLive.
 */
package com.welmenia.goldpanda.http.response.common;

import java.io.Serializable;
import java.util.List;

/**
 * 列表中的一个栏目及其新闻; channelId 为 -1 的栏目不显示
 */
public class PandaChannel<T> implements Serializable {

	private long channelId;
	/**
	 * Java serialization of a channel only succeeds when the list and each T item are
	 * Serializable.
	 */
	private List<T> news;

	public long getChannelId() {
		return channelId;
	}

	public void setChannelId(long channelId) {
		this.channelId = channelId;
	}

	public List<T> getNews() {
		return news;
	}

	public void setNews(List<T> news) {
		this.news = news;
	}
}
