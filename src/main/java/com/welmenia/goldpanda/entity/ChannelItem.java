/*
 * One home channel with a name, a link, a show-type code and two lists. It implements IEmptyCheck
 * so that a list of channels can tell real entries apart from an empty placeholder.
 */
package com.welmenia.goldpanda.entity;

import com.welmenia.goldpanda.http.response.common.PandaNews;
import com.welmenia.goldpanda.utils.IEmptyCheck;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页的一个栏目 (homepage/list.json): channrlShowType 1 轮播, 2 新闻, 3 方块, 4 专题
 */
public class ChannelItem implements IEmptyCheck {

	private String channelName;
	private String channelUrl;
	private String channrlShowType;
	private ArrayList<PandaNews> newsList;
	/**
	 * A second list, of IndexNewsItem entries; this class gives it a setter but no getter.
	 */
	private List<IndexNewsItem> news;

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

	public String getChannrlShowType() {
		return channrlShowType;
	}

	public void setChannrlShowType(String channrlShowType) {
		this.channrlShowType = channrlShowType;
	}

	public ArrayList<PandaNews> getNewsList() {
		return newsList;
	}

	public void setNewsList(ArrayList<PandaNews> newsList) {
		this.newsList = newsList;
	}

	public void setNews(List<IndexNewsItem> news) {
		this.news = news;
	}

	/** 列表末尾的空占位栏目 */
	@Override
	public boolean isEmpty() {
		// True only when there is no name and no PandaNews, with a null newsList and an empty one
		// treated alike. news, channelUrl and channrlShowType are not checked, so an item with
		// only those set still counts as empty.
		return channelName == null && (newsList == null || newsList.isEmpty());
	}
}
