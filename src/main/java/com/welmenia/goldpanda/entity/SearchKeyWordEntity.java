package com.welmenia.goldpanda.entity;

import com.welmenia.goldpanda.http.response.BaseResponseEntity;

/**
 * 热门搜索关键字: keyword holds the words separated by commas.
 */
public class SearchKeyWordEntity extends BaseResponseEntity {
	private String keyword;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
