/*
 * Holds one special topic: its id, title, subtitle, share page, image, abstract and channel URL,
 * plus the list of SpecialChannel entries.
 */
package com.welmenia.goldpanda.http.response;

import com.welmenia.goldpanda.http.response.common.SpecialChannel;

import java.util.ArrayList;

/**
 * 专题详情, 同一个类也用来解析专题的栏目列表 (data.channel)
 */
public class SpecialDetailResponseEntity extends BaseResponseEntity {

	/**
	 * data is null until set, so every field below is reached only through a non-null data.
	 */
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		private String newsId;
		private String newsTitle;
		private String newsSubTitle;
		private String newsShareH5;
		private String newsImage;
		/**
		 * Capitalized because abstract is a reserved word in Java; getAbstract and setAbstract
		 * follow that spelling.
		 */
		private String Abstract;
		/**
		 * channelUrl belongs to the topic as a whole, while each SpecialChannel carries its own
		 * channelUrl.
		 */
		private String channelUrl;
		/**
		 * ArrayList rather than List, so setChannel accepts only that concrete class; it is null
		 * until set.
		 */
		private ArrayList<SpecialChannel> channel;

		public String getNewsId() {
			return newsId;
		}

		public void setNewsId(String newsId) {
			this.newsId = newsId;
		}

		public String getNewsTitle() {
			return newsTitle;
		}

		public void setNewsTitle(String newsTitle) {
			this.newsTitle = newsTitle;
		}

		public String getNewsSubTitle() {
			return newsSubTitle;
		}

		public void setNewsSubTitle(String newsSubTitle) {
			this.newsSubTitle = newsSubTitle;
		}

		public String getNewsShareH5() {
			return newsShareH5;
		}

		public void setNewsShareH5(String newsShareH5) {
			this.newsShareH5 = newsShareH5;
		}

		public String getNewsImage() {
			return newsImage;
		}

		public void setNewsImage(String newsImage) {
			this.newsImage = newsImage;
		}

		public String getAbstract() {
			return Abstract;
		}

		public void setAbstract(String Abstract) {
			this.Abstract = Abstract;
		}

		public String getChannelUrl() {
			return channelUrl;
		}

		public void setChannelUrl(String channelUrl) {
			this.channelUrl = channelUrl;
		}

		public ArrayList<SpecialChannel> getChannel() {
			return channel;
		}

		public void setChannel(ArrayList<SpecialChannel> channel) {
			this.channel = channel;
		}
	}
}
