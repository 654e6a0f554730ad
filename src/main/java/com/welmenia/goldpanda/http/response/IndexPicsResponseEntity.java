/*
 * Carries one page of a picture list together with the current page index and the total page
 * count.
 */
package com.welmenia.goldpanda.http.response;

import com.welmenia.goldpanda.http.response.common.PandaPics;

import java.util.List;

/**
 * 分页图片列表
 */
public class IndexPicsResponseEntity extends BaseResponseEntity {

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		private List<PandaPics> newsList;
		/**
		 * Both int paging fields read 0 until set, so a response without them looks like page 0 of
		 * 0.
		 */
		private int pageIndex;
		private int pageAll;

		public List<PandaPics> getNewsList() {
			return newsList;
		}

		public void setNewsList(List<PandaPics> newsList) {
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
