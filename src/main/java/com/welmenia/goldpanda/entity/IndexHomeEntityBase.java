/*
 * Wraps a paged result: rs and rsmsg sit beside a data object that holds a page index, a page
 * total and a ChannelItem list.
 */
package com.welmenia.goldpanda.entity;

import java.util.ArrayList;

public class IndexHomeEntityBase {
	
	private String rs;
	private String rsmsg;
	private IndexHomeEntity data;
	
	
	

	public String getRs() {
		return rs;
	}

	public void setRs(String rs) {
		this.rs = rs;
	}

	public String getRsmsg() {
		return rsmsg;
	}

	public void setRsmsg(String rsmsg) {
		this.rsmsg = rsmsg;
	}

	public IndexHomeEntity getData() {
		return data;
	}

	public void setData(IndexHomeEntity data) {
		this.data = data;
	}

	
	/**
	 * Non-static inner class, so it can only be created through an enclosing IndexHomeEntityBase
	 * instance, as in outer.new IndexHomeEntity().
	 */
	public class IndexHomeEntity{
		
		private int pageIndex;
		private int pageAll;
		/**
		 * Null until setChannel is called.
		 */
		private ArrayList<ChannelItem> channel;
		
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
		public ArrayList<ChannelItem> getChannel() {
			return channel;
		}
		public void setChannel(ArrayList<ChannelItem> channel) {
			this.channel = channel;
		}
		
		
	}

}
