/*
 * A BaseResponse whose data field carries a list of FeedbackDetail entries; the list is null until
 * setData is called.
 */
package com.welmenia.goldpanda.bean;

import com.teltezo.baselibrary.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 文件描述：我的工单列表详情bean
 */

public class FeedbackDetailList extends BaseResponse implements Serializable{


    private List<FeedbackDetail> data;

    public List<FeedbackDetail> getData() {
        return data;
    }

    public void setData(List<FeedbackDetail> data) {
        this.data = data;
    }
}
