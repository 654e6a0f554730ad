/*
 * Holds the system messages sent to the user, each with a time, a title and body text.
 */
package com.welmenia.goldpanda.http.response;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * getSysMsgs: 系统消息
 */
public class SystemMsgResponseEntity extends BaseResponseEntity {

	private ArrayList<SystemMsg> msgs;

	public ArrayList<SystemMsg> getMsgs() {
		return msgs;
	}

	public void setMsgs(ArrayList<SystemMsg> msgs) {
		this.msgs = msgs;
	}

	public static class SystemMsg implements Serializable {

		/**
		 * Fixed so serialized SystemMsg objects stay loadable across compatible field changes.
		 */
		private static final long serialVersionUID = 1L;

		/**
		 * time is kept as a String, so sorting by it needs parsing.
		 */
		private String time;
		private String msgTitle;
		private String msgContent;

		public String getTime() {
			return time;
		}

		public void setTime(String time) {
			this.time = time;
		}

		public String getMsgTitle() {
			return msgTitle;
		}

		public void setMsgTitle(String msgTitle) {
			this.msgTitle = msgTitle;
		}

		public String getMsgContent() {
			return msgContent;
		}

		public void setMsgContent(String msgContent) {
			this.msgContent = msgContent;
		}
	}
}
