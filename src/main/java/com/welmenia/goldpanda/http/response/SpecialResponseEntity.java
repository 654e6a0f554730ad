/*
 * Carries a special-topic list grouped by channel: data wraps PandaChannel entries whose items are
 * PandaSpecial.
 */
package com.welmenia.goldpanda.http.response;

import com.welmenia.goldpanda.http.response.common.PandaChannel;
import com.welmenia.goldpanda.http.response.common.PandaSpecial;

import java.util.List;

/**
 * 按栏目分组的专题列表
 */
public class SpecialResponseEntity extends BaseResponseEntity {

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		/**
		 * Each entry keeps its own item list, so one response can carry several channel groups.
		 */
		private List<PandaChannel<PandaSpecial>> channel;

		public List<PandaChannel<PandaSpecial>> getChannel() {
			return channel;
		}

		public void setChannel(List<PandaChannel<PandaSpecial>> channel) {
			this.channel = channel;
		}
	}
}
