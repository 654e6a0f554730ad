/*
 * Carries the pinned news list grouped by channel: data wraps PandaChannel entries whose item type
 * is PandaNews.
 */
package com.welmenia.goldpanda.http.response;

import com.welmenia.goldpanda.http.response.common.PandaChannel;
import com.welmenia.goldpanda.http.response.common.PandaNews;

import java.util.List;

/**
 * 置顶列表: 按栏目分组的新闻
 */
public class IndexNewsResponseEntity extends BaseResponseEntity {

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {
		/**
		 * Each channel keeps its own news list, so one response can hold many groups of stories.
		 */
		private List<PandaChannel<PandaNews>> channel;

		public List<PandaChannel<PandaNews>> getChannel() {
			return channel;
		}

		public void setChannel(List<PandaChannel<PandaNews>> channel) {
			this.channel = channel;
		}
	}
}
