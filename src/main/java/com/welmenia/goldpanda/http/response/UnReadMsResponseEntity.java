/*
 * Response whose unreadCount field is a list of UnreadEntity pairs, each giving a msgType and its
 * msgCout; both ints default to 0. UnreadEntity is a non-static inner class bound to an outer
 * instance.
 */
package com.welmenia.goldpanda.http.response;

import java.util.ArrayList;

public class UnReadMsResponseEntity extends BaseResponseEntity {

	private ArrayList<UnreadEntity> unreadCount;

	public ArrayList<UnreadEntity> getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(ArrayList<UnreadEntity> unreadCount) {
		this.unreadCount = unreadCount;
	}

	public class UnreadEntity {
		private int msgType;

		private int msgCout;

		public int getMsgType() {
			return msgType;
		}

		public void setMsgType(int msgType) {
			this.msgType = msgType;
		}
		/**
		 * The getter keeps the field's spelling, getMsgCout, and returns the stored int unchanged.
		 */
		public int getMsgCout() {
			return msgCout;
		}
		public void setMsgCout(int msgCout) {
			this.msgCout =msgCout;
		}

	}
}
