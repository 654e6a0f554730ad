/*
 * Base for one network request. Subclasses override the URL, parameters, optional file, type and
 * result parsing, and each default here returns empty or null.
 */
package com.teltezo.baselibrary.net;

import com.teltezo.baselibrary.base.KBaseException;

import java.io.File;
import java.lang.ref.WeakReference;

public abstract class OkHttpDataHandler<T> {

    /**
     * Held weakly so that a pending handler does not keep its owner alive.
     */
    public WeakReference<Object> mContext;

    public OkHttpDataHandler(Object context) {
        this.mContext = new WeakReference<Object>(context);
    }

    public String getParams() {
        return "";
    }

    /**
     * Subclasses may throw KBaseException when parsing fails.
     */
    public T handleResult(String result) throws KBaseException {
        return null;
    }

    public String getUrl() {
        return "";
    }

    public File getFile() {
        return null;
    }

    public String getType() {
        return null;
    }
}
