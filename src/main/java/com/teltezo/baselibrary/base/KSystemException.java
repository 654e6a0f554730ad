package com.teltezo.baselibrary.base;

/**
 * Checked error of a local system operation (files, storage); the checked twin of
 * KSystemRuntimeException.
 */
public class KSystemException extends Exception {

    public KSystemException(String errorMessage) {
        super(errorMessage);
    }

    public KSystemException(String errorMessage, Throwable e) {
        super(errorMessage, e);
    }
}
