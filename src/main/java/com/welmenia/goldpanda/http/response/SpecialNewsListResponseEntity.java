/*
 * Paged response: data holds a Data object with the SpecialNews list, pageIndex and pageAll. Data
 * is a non-static inner class, so each Data belongs to an enclosing SpecialNewsListResponseEntity.
 */
package com.welmenia.goldpanda.http.response;

import com.welmenia.goldpanda.http.response.common.SpecialNews;

import java.util.ArrayList;

/**
 * 特殊新闻列表
 */
public class SpecialNewsListResponseEntity extends BaseResponseEntity{
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	/**
	 * Non-static inner class: creating one directly in code takes the form outer.new Data().
	 */
	public class Data{
		private ArrayList<SpecialNews> newsList;
		/**
		 * Both ints default to 0 when never set, so a missing page value reads as 0 rather than
		 * null.
		 */
		private int pageIndex;
		private int pageAll;
		public ArrayList<SpecialNews> getNewsList() {
			return newsList;
		}
		public void setNewsList(ArrayList<SpecialNews> newsList) {
			this.newsList = newsList;
		}
		public int getPageIndex() {
			return pageIndex;
		}
		public void setPageIndex(int pageIndex) {
			this.pageIndex = pageIndex;
		}
		public int getPageAll() {
			return pageAll;
		}
		public void setPageAll(int pageAll) {
			this.pageAll = pageAll;
		}

	}

}
