/*
 * A BaseResponse carrying an identify_code string and, in data, a list of ModulesBean entries;
 * both fields stay null until their setters run.
 */
package com.welmenia.goldpanda.bean;

import com.teltezo.baselibrary.bean.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 文件描述：     都市台进入大模块bean
 */

public class ModulesListBean extends BaseResponse implements Serializable{

    private String identify_code;

    private List<ModulesBean> data;

    public String getIdentify_code() {
        return identify_code;
    }

    public void setIdentify_code(String identify_code) {
        this.identify_code = identify_code;
    }

    public List<ModulesBean> getData() {
        return data;
    }

    public void setData(List<ModulesBean> data) {
        this.data = data;
    }

}
