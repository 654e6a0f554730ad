/*
 * Response entity carrying a subscriber count and a list of RSSAuthor entries.
 */
package com.welmenia.goldpanda.entity;

import com.welmenia.goldpanda.http.response.BaseResponseEntity;
import com.welmenia.goldpanda.http.response.common.RSSAuthor;

import java.util.ArrayList;

public class RSSAuthorEntity extends BaseResponseEntity {
	/**
	 * Stored separately from the list, so it need not equal subscribers.size(); if never set it is
	 * 0.
	 */
	private int count;
	private ArrayList<RSSAuthor> subscribers;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public ArrayList<RSSAuthor> getSubscribers() {
		return subscribers;
	}

	public void setSubscribers(ArrayList<RSSAuthor> subscribers) {
		this.subscribers = subscribers;
	}

}
