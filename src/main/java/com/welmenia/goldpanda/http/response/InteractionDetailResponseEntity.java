/*
 * Response whose dataList holds PandaInteraction records on top of the base status fields. The
 * list is stored and returned as the same reference.
 */
package com.welmenia.goldpanda.http.response;

import com.welmenia.goldpanda.http.response.common.PandaInteraction;

import java.util.List;

public class InteractionDetailResponseEntity extends BaseResponseEntity {

	private List<PandaInteraction> dataList;

	public List<PandaInteraction> getDataList() {
		return dataList;
	}

	public void setDataList(List<PandaInteraction> dataList) {
		this.dataList = dataList;
	}
}
