/*
 * Names one channel of a special topic by id, name and URL.
 */
package com.welmenia.goldpanda.http.response.common;

/**
 * 专题的一个栏目, channelUrl 是该栏目新闻列表的地址
 */
public class SpecialChannel {

	/**
	 * channelId is a String here, unlike the long channelId in PandaChannel, so the two need
	 * conversion before comparing.
	 */
	private String channelId;
	private String channelName;
	private String channelUrl;

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getChannelUrl() {
		return channelUrl;
	}

	public void setChannelUrl(String channelUrl) {
		this.channelUrl = channelUrl;
	}
}
