/*
 * A BaseResponse whose only extra field is a check_code string, null until set.
 */
package com.welmenia.goldpanda.bean;

import com.teltezo.baselibrary.bean.BaseResponse;

import java.io.Serializable;

public class CheckCodeInfo extends BaseResponse implements Serializable {

    private String check_code;

    public String getCheck_code() {
        return check_code;
    }

    public void setCheck_code(String check_code) {
        this.check_code = check_code;
    }
}
