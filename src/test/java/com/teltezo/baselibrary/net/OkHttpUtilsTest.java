/*
 * Runs the app's API clients under Robolectric against a local HTTP server that setUp starts and
 * resets before each test. It checks how results reach the caller: a hot-word call hands its list
 * to onSuccess, and an expired-token reply with onError not overridden is posted on EventBus.
 * Replies arrive from another thread, so each test waits with await, which keeps the main looper
 * running.
 */
package com.teltezo.baselibrary.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.teltezo.baselibrary.base.KBaseException;
import com.teltezo.baselibrary.base.KCallback;
import com.teltezo.baselibrary.base.KErrorCode;
import com.welmenia.goldpanda.bean.HotWordBean;
import com.welmenia.goldpanda.bean.UserInfo;
import com.welmenia.goldpanda.net.APINewsClient;
import com.welmenia.goldpanda.net.APIUserClient;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;
import standin.StandInServer;

/**
 * B client calls through OkHttpUtils, answered by the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkHttpUtilsTest {

    private Application app;

    @Before
    public void setUp() {
        StandInServer.startForTests().reset();
        app = RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the callback has set the value (the request runs on an io thread). */
    private static <T> T await(AtomicReference<T> ref) throws InterruptedException {
        // Polls every 10 ms for at most 15 s, idling the main looper each time so callbacks and
        // events posted to it run; after the deadline it returns whatever is set, possibly null.
        long end = System.currentTimeMillis() + 15000;
        while (ref.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return ref.get();
    }

    @Test
    public void successHandsTheListUnderItsKeyToOnSuccess() throws Exception {
        final AtomicReference<List<HotWordBean>> words = new AtomicReference<>();
        APINewsClient.get().getHotWord(app, new KCallback.KNetCallback<List<HotWordBean>>() {
            @Override
            public void onSuccess(List<HotWordBean> list) {
                words.set(list);
            }
        });
        List<String> got = new ArrayList<>();
        for (HotWordBean w : await(words)) {
            got.add(w.getWord());
        }
        // The order must match the server's list, not just its contents.
        assertEquals(Arrays.asList("熊猫", "直播", "钓鱼"), got);
    }

    /**
     * Public so EventBus's reflective lookup finds onEventMainThread, which it calls on the main
     * thread; that is why await idles the main looper.
     */
    public static class ErrorSubscriber {
        final AtomicReference<KBaseException> posted = new AtomicReference<>();

        public void onEventMainThread(KBaseException e) {
            posted.set(e);
        }
    }

    @Test
    public void anExpiredTokenLeftToTheDefaultOnErrorReachesTheEventBus() throws Exception {
        // an expired token (err_code 1000) with onError left to the default goes to the base screen
        ErrorSubscriber subscriber = new ErrorSubscriber();
        EventBus.getDefault().register(subscriber);
        try {
            APIUserClient.get().getUserInfo(app, "expired", new KCallback.KNetCallback<UserInfo>() {
            });
            assertEquals(KErrorCode.ERROR_USER_TOKEN_EXP, await(subscriber.posted).getCode());
        } finally {
            // Unregistered even when an assertion fails, so the subscriber doesn't catch events in
            // later tests.
            EventBus.getDefault().unregister(subscriber);
        }
    }
}
