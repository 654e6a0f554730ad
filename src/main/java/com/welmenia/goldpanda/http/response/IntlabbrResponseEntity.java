/*
 * Carries one page of a news list: data holds the channel label, the PandaNews items and the
 * paging pair pageIndex and pageAll.
 */
package com.welmenia.goldpanda.http.response;

import com.welmenia.goldpanda.http.response.common.PandaNews;

import java.util.ArrayList;

/**
 * 分页新闻列表 (list.json, list_N.json)。channel 为空时是普通列表, 否则是置顶列表 (见 IndexNewsResponseEntity)
 */
public class IntlabbrResponseEntity extends BaseResponseEntity {

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		/**
		 * Kept as a String, unlike the long channelId of PandaChannel.
		 */
		private String channel;
		/**
		 * Typed as ArrayList rather than List, so the setter only accepts that concrete class.
		 */
		private ArrayList<PandaNews> newsList;
		private int pageIndex;
		private int pageAll;

		public String getChannel() {
			return channel;
		}

		public void setChannel(String channel) {
			this.channel = channel;
		}

		public ArrayList<PandaNews> getNewsList() {
			return newsList;
		}

		public void setNewsList(ArrayList<PandaNews> newsList) {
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
