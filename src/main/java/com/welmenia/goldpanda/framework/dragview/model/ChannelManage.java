package com.welmenia.goldpanda.framework.dragview.model;

import com.welmenia.goldpanda.framework.dragview.dao.ChannelDao;
import com.welmenia.goldpanda.framework.dragview.dao.ChannelDaoInface;
import com.welmenia.goldpanda.framework.dragview.db.SQLHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 频道管理: the server's channels (the other channels) and the user's channels, in order, kept in
 * the channel database.
 */
public class ChannelManage {

	private static ChannelManage channelManage;

	private SQLHelper helper;
	private ChannelDaoInface channelDao;

	private ChannelManage(SQLHelper helper) {
		this.helper = helper;
		this.channelDao = new ChannelDao(helper);
	}

	public static synchronized ChannelManage getManage(SQLHelper helper) {
		if (channelManage == null || channelManage.helper != helper) {
			channelManage = new ChannelManage(helper);
		}
		return channelManage;
	}

	/** the user's channels, in their order */
	public List<ChannelItem> getUserChannel() {
		return toItems(channelDao.listMyCache(null, null));
	}

	/** the server's channels */
	public List<ChannelItem> getOtherChannel() {
		return toItems(channelDao.listAllCache(null, null));
	}

	/** the user's channels become this list, in this order */
	public void saveUserChannel(List<ChannelItem> userList) {
		deleteAllChannel();
		if (userList == null) {
			return;
		}
		for (int i = 0; i < userList.size(); i++) {
			ChannelItem item = userList.get(i);
			item.setOrderId(i);
			channelDao.addMyCache(item);
		}
	}

	/** the server's channels become this list */
	public void saveOtherChannel(List<ChannelItem> otherList) {
		channelDao.deleteAllCache(null, null);
		if (otherList == null) {
			return;
		}
		for (ChannelItem item : otherList) {
			channelDao.addAllCache(item);
		}
	}

	/** removes all the user's channels */
	public void deleteAllChannel() {
		channelDao.deleteMyCache(null, null);
	}

	/** adds the channel at the end of the user's channels, or removes it from them */
	public void channelUpdate(ChannelItem item, boolean added) {
		String[] args = new String[]{String.valueOf(item.getId())};
		if (!added) {
			channelDao.deleteMyCache(SQLHelper.ID + " = ?", args);
		} else if (channelDao.viewCache(SQLHelper.ID + " = ?", args) == null) {
			item.setOrderId(getUserChannel().size());
			channelDao.addMyCache(item);
		}
	}

	private ArrayList<ChannelItem> toItems(List<Map<String, String>> rows) {
		ArrayList<ChannelItem> list = new ArrayList<ChannelItem>();
		for (Map<String, String> row : rows) {
			ChannelItem item = new ChannelItem();
			item.setId(Integer.parseInt(row.get(SQLHelper.ID)));
			item.setName(row.get(SQLHelper.NAME));
			item.setOrderId(Integer.parseInt(row.get(SQLHelper.ORDERID)));
			item.setEdit("1".equals(row.get(SQLHelper.EDIT)));
			item.setNewsType(Integer.parseInt(row.get(SQLHelper.NEWSTYPE)));
			list.add(item);
		}
		return list;
	}
}
