/*
 * Callbacks that report whether a share succeeded, failed or was cancelled.
 */
package com.teltezo.share;

public interface ShareListener {
    public void OnSuccess();
    public void OnFailure();
    public void OnCancel();
}
