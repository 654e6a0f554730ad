/*
 * Android runtime exception that can wrap a cause and carry an optional string error code; the
 * static isSystemRuntimeException peels off one level of this wrapper.
 */
package com.teltezo.baselibrary.base;

import android.support.annotation.NonNull;
import android.util.AndroidRuntimeException;

public class KSystemRuntimeException extends AndroidRuntimeException {

    private static final long serialVersionUID = -2200558572878931135L;

    /**
     * Stays null unless given by a constructor that takes a code, or by setErrorCode.
     */
    private String errorCode;

    /**
     * Returns the cause when the throwable is this type, which is null after the constructors that
     * take no Throwable; any other throwable, including null, is returned unchanged.
     */
    public static Throwable isSystemRuntimeException(Throwable throwable){
        if(throwable instanceof KSystemRuntimeException){
            return throwable.getCause();
        }
        return throwable;
    }

    public KSystemRuntimeException(String errorMessage, @NonNull Throwable e) {
        super(errorMessage, e);
    }

    public KSystemRuntimeException(String errorMessage) {
        super(errorMessage);
    }

    public KSystemRuntimeException(@NonNull Throwable e){
        super(e.getMessage(), e);
    }

    public KSystemRuntimeException(String errorMessage, String errorCode){
        super(errorMessage);
        this.errorCode = errorCode;
    }

    public KSystemRuntimeException(String errorMessage, String errorCode, @NonNull Throwable e){
        super(errorMessage, e);
        this.errorCode = errorCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

}
