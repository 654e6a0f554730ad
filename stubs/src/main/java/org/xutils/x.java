/*
 * Stand-in for xUtils3's org.xutils.x (not served by any registry): own code written from its
 * callers. The entry point: x.Ext.init/setDebug, x.isDebug, x.app, x.http(), x.image(), x.getDb.
 */
package org.xutils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.db.DbManagerImpl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class x {

    private static boolean debug;
    private static Application app;
    private static final HttpManager HTTP = new HttpManager();
    private static final ImageManager IMAGE = new ImageManager();

    /** Where x.http() and x.image() do their network and disk work. */
    static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "xutils-background");
        thread.setDaemon(true);
        return thread;
    });

    private x() {
    }

    public static boolean isDebug() {
        return debug;
    }

    /** The process's current application (the one given to Ext.init when there is none). */
    public static Application app() {
        try {
            Object current = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return current != null ? (Application) current : app;
        } catch (ReflectiveOperationException e) {
            return app;
        }
    }

    public static HttpManager http() {
        return HTTP;
    }

    public static ImageManager image() {
        return IMAGE;
    }

    public static DbManager getDb(DbManager.DaoConfig daoConfig) {
        return DbManagerImpl.getInstance(daoConfig);
    }

    /** Calls back on the main thread: onSuccess (onError(ex, true) if it throws) or onError; then onFinished. */
    static <T> void deliver(final Callback.CommonCallback<T> callback, final T result, final Throwable error) {
        if (callback == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                if (error != null) {
                    callback.onError(error, false);
                } else {
                    try {
                        callback.onSuccess(result);
                    } catch (Throwable ex) {
                        callback.onError(ex, true);
                    }
                }
            } finally {
                callback.onFinished();
            }
        });
    }

    public static class Ext {
        private Ext() {
        }

        public static void init(Application application) {
            app = application;
        }

        public static void setDebug(boolean isDebug) {
            debug = isDebug;
        }
    }
}
