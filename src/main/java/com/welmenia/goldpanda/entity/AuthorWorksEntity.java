/*
 * Response body for one page of an author's works. The shared response fields come from
 * BaseResponseEntity, and data nests the paging numbers and the news list.
 */
package com.welmenia.goldpanda.entity;

import com.welmenia.goldpanda.http.response.BaseResponseEntity;
import com.welmenia.goldpanda.http.response.common.PandaNews;

import java.util.ArrayList;

/**
 * 专栏作者作品列表: one page of an author's works ({data:{pageAll, newsList}}).
 */
public class AuthorWorksEntity extends BaseResponseEntity {
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		/**
		 * Has a setter but no getter, so it can be written but not read back through this class.
		 */
		private int pageIndex;
		/**
		 * Total number of pages; it reads 0 when never set, since it is a primitive int.
		 */
		private int pageAll;
		private ArrayList<PandaNews> newsList;

		public void setPageIndex(int pageIndex) {
			this.pageIndex = pageIndex;
		}

		public int getPageAll() {
			return pageAll;
		}

		public void setPageAll(int pageAll) {
			this.pageAll = pageAll;
		}

		public ArrayList<PandaNews> getNewsList() {
			return newsList;
		}

		public void setNewsList(ArrayList<PandaNews> newsList) {
			this.newsList = newsList;
		}
	}
}
