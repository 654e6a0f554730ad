/*
 * A serializable record of one channel row: id, name, orderId, edit flag and newsType, each with a
 * getter and a setter.
 */
package com.welmenia.goldpanda.framework.dragview.model;

import java.io.Serializable;

/**
 * 频道: a channel of the menu. edit marks a channel the user may not remove or move.
 */
public class ChannelItem implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * id and orderId are boxed and stay null after the no-argument constructor. Their getters then
	 * report 0, while the primitive edit and newsType start as false and 0.
	 */
	public Integer id;
	public String name;
	public Integer orderId;
	public boolean edit;
	public int newsType;

	public ChannelItem() {
	}

	public int getId() {
		return id == null ? 0 : id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOrderId() {
		return orderId == null ? 0 : orderId;
	}

	public void setOrderId(int orderId) {
		this.orderId = orderId;
	}

	public boolean isEdit() {
		return edit;
	}

	public void setEdit(boolean edit) {
		this.edit = edit;
	}

	public int getNewsType() {
		return newsType;
	}

	public void setNewsType(int newsType) {
		this.newsType = newsType;
	}
}
