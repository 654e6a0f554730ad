/*
 * A BaseResponse holding a list of LiveCategorys in its categorys field; getCategorys returns null
 * until setCategorys has been called.
 */
package com.welmenia.goldpanda.bean;

import com.teltezo.baselibrary.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 文件描述：直播栏目列表bean
 */

public class LiveCategorysListBean extends BaseResponse implements Serializable{


    private List<LiveCategorys> categorys;

    public List<LiveCategorys> getCategorys() {
        return categorys;
    }

    public void setCategorys(List<LiveCategorys> categorys) {
        this.categorys = categorys;
    }
}
