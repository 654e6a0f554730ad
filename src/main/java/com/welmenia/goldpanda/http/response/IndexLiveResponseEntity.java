/*
 * Carries a live-stream list grouped by channel: data wraps a list of PandaChannel entries, and
 * each entry holds its own list of PandaLive items.
 */
package com.welmenia.goldpanda.http.response;

import com.welmenia.goldpanda.http.response.common.PandaChannel;
import com.welmenia.goldpanda.http.response.common.PandaLive;

import java.util.List;

/**
 * 按栏目分组的直播列表
 */
public class IndexLiveResponseEntity extends BaseResponseEntity {

	/**
	 * Stays null until set, and getData returns it as is.
	 */
	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		private List<PandaChannel<PandaLive>> channel;

		public List<PandaChannel<PandaLive>> getChannel() {
			return channel;
		}

		public void setChannel(List<PandaChannel<PandaLive>> channel) {
			this.channel = channel;
		}
	}
}
