/*
 * Stand-in for xUtils3's org.xutils.common.Callback (not served by any registry): own code written
 * from its callers. The callbacks of x.http() and x.image(), called on the main thread: onSuccess,
 * or onError (isOnCallback true when onSuccess itself threw), or onCancelled; then onFinished.
 */
package org.xutils.common;

public interface Callback {

    interface CommonCallback<ResultType> extends Callback {
        void onSuccess(ResultType result);

        void onError(Throwable ex, boolean isOnCallback);

        void onCancelled(CancelledException cex);

        void onFinished();
    }

    class CancelledException extends RuntimeException {
        public CancelledException(String detailMessage) {
            super(detailMessage);
        }
    }
}
