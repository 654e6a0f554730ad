/*
 * Response wrapping a single PandaNewsDetail in data, alongside the inherited status fields; data
 * is null until set.
 */
package com.welmenia.goldpanda.http.response;

import com.welmenia.goldpanda.http.response.common.PandaNewsDetail;

public class NewsDetailResponseEntity extends BaseResponseEntity {

   private PandaNewsDetail data;

    public PandaNewsDetail getData() {
        return data;
    }

    public void setData(PandaNewsDetail data) {
        this.data = data;
    }
}
