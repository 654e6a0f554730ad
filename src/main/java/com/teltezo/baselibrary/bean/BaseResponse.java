package com.teltezo.baselibrary.bean;

import com.teltezo.baselibrary.base.KErrorCode;

import java.io.Serializable;

/**
 * Envelope of every API reply: err_code (0 is success) and err_msg, beside the payload fields.
 */
public class BaseResponse implements Serializable {

    private int err_code;
    private String err_msg;

    public boolean isError() {
        return err_code != KErrorCode.SUCCESS_REMOTE;
    }

    public int getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }
}
