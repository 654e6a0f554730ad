/*
 * Stand-in for the EaseMob 2.x chat SDK (an instant-messaging service, not rebuilt here): a refused call, with
 * its error code.
 */
package com.easemob.exceptions;

public class EaseMobException extends Exception {
    private final int errorCode;

    public EaseMobException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
