/*
 * Extends BaseResponseEntity with the subscribes list of PandaRssWorks. The getter returns the
 * stored list itself, so changes made to that list change this entity.
 */
package com.welmenia.goldpanda.entity;

import com.welmenia.goldpanda.http.response.BaseResponseEntity;
import com.welmenia.goldpanda.http.response.common.PandaRssWorks;

import java.util.List;

/**
 * getSubscribeAuthorWorks: 我订阅的作者的文章
 */
public class MyRSSWorkEntity extends BaseResponseEntity {

	private List<PandaRssWorks> subscribes;

	public List<PandaRssWorks> getSubscribes() {
		return subscribes;
	}

	public void setSubscribes(List<PandaRssWorks> subscribes) {
		this.subscribes = subscribes;
	}
}
