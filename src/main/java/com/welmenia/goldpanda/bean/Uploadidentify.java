/*
 * Holds the four string values of an upload-setup response: identify, upload_url, field_name and
 * max_size, with plain getters and setters and no checks.
 */
package com.welmenia.goldpanda.bean;

import com.teltezo.baselibrary.bean.BaseResponse;

import java.io.Serializable;

public class Uploadidentify extends BaseResponse implements Serializable {

    private String identify;
    private String upload_url;
    private String field_name;
    /**
     * Kept as a String, not a number, so any size comparison needs the caller to parse it first.
     */
    private String max_size;

    public String getIdentify() {
        return identify;
    }

    public void setIdentify(String identify) {
        this.identify = identify;
    }

    public String getUpload_url() {
        return upload_url;
    }

    public void setUpload_url(String upload_url) {
        this.upload_url = upload_url;
    }

    public String getField_name() {
        return field_name;
    }

    public void setField_name(String field_name) {
        this.field_name = field_name;
    }

    public String getMax_size() {
        return max_size;
    }

    public void setMax_size(String max_size) {
        this.max_size = max_size;
    }
}
