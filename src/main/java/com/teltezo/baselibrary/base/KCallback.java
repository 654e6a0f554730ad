package com.teltezo.baselibrary.base;

import de.greenrobot.event.EventBus;

/**
 * Callback of an asynchronous job: onPreExecute when it starts, then onPostExecute, then onSuccess or
 * onError, then onFinish, all on the main thread.
 */
public abstract class KCallback<T> {

    public abstract void onPreExecute();

    public abstract void onPostExecute();

    public abstract void onSuccess(T t);

    public abstract void onError(KBaseException exception);

    public abstract void onFinish();

    /**
     * Callback of a network request. Every method has a body (EmptyKCallback's), so callers override only what they need.
     * An error that the caller does not handle is posted to EventBus, where the base screen shows it
     * (or asks for a new login on code 1000).
     */
    public abstract static class KNetCallback<T> extends EmptyKCallback<T> {
        @Override
        public void onError(KBaseException exception) {
            if (exception != null) {
                EventBus.getDefault().post(exception);
            }
        }
    }

    /**
     * A callback that does nothing until a method is overridden.
     */
    public static class EmptyKCallback<T> extends KCallback<T> {
        @Override
        public void onPreExecute() {
        }

        @Override
        public void onPostExecute() {
        }

        @Override
        public void onSuccess(T t) {
        }

        @Override
        public void onError(KBaseException exception) {
        }

        @Override
        public void onFinish() {
        }
    }
}
