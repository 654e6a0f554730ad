package com.welmenia.goldpanda.base;

import com.teltezo.baselibrary.utils.KPicassoUtils;

import java.lang.reflect.Field;

/**
 * The application Robolectric starts in the tests (it takes Test + the manifest's application name):
 * the app's own, once the image loader that an earlier test's start left in this JVM is dropped,
 * since KPicassoUtils refuses a second init in one process.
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
}
