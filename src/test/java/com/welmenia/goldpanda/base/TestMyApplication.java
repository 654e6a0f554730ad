package com.welmenia.goldpanda.base;

import android.os.HandlerThread;
import android.os.Looper;

import com.teltezo.baselibrary.utils.KPicassoUtils;

import java.lang.reflect.Field;

import static org.robolectric.Shadows.shadowOf;

/**
 * The application Robolectric starts in the tests (it takes Test + the manifest's application name):
 * the app's own, once the image loader that an earlier test's start left in this JVM is dropped,
 * since KPicassoUtils refuses a second init in one process. When a test ends (Robolectric then terminates
 * the application), X5's download thread is let finish what it posted and stopped: were it inside a
 * preferences commit when Robolectric resets the preferences' write queue, the next application start
 * would wait for that commit forever.
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        try {
            Field instance = KPicassoUtils.class.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t instanceof HandlerThread && "TbsHandlerThread".equals(t.getName()) && t.isAlive()) {
                Looper looper = ((HandlerThread) t).getLooper();
                shadowOf(looper).idle();
                looper.quitSafely();
            }
        }
        super.onTerminate();
    }
}
