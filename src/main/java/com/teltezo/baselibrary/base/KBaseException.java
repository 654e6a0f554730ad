/*
 * Unchecked exception that carries an error type and a numeric code beside its message; the type
 * comes from KErrorCode and is TYPE_LOCAL unless the three-argument constructor supplies one.
 */
package com.teltezo.baselibrary.base;

public class KBaseException extends RuntimeException
{
    private int mErrType = KErrorCode.TYPE_LOCAL;
    private int mErrCode = 0;

    public KBaseException(int code)
    {
        // With only a code the message is the empty string, not null.
        super("");
        mErrType = KErrorCode.TYPE_LOCAL;
        mErrCode = code;
    }

    public KBaseException(int type, int code, String msg)
    {
        super(msg);
        mErrType = type;
        mErrCode = code;
    }

    public KBaseException(int code, String msg)
    {
        super(msg);
        mErrType = KErrorCode.TYPE_LOCAL;
        mErrCode = code;
    }

    public int getCode() {
        return mErrCode;
    }

    public int getType() {
        return mErrType;
    }
}
