package com.welmenia.goldpanda.activities;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.welmenia.goldpanda.PandaApplication;
import com.welmenia.goldpanda.http.response.AccountInfo;
import com.welmenia.goldpanda.utils.AccountUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.StandInServer;

/** What the generation A item screen tests share: a fresh stand-in, the seeded A user, waiting for replies. */
public final class ItemScreens {
    static final String FILES = "http://files.example:2225/trs/xwzd/";

    private ItemScreens() {
    }

    /** Fresh records, nobody logged in, no article state handed on from an earlier screen. */
    static void reset() {
        StandInServer.startForTests().reset();
        AccountUtil.logout(RuntimeEnvironment.getApplication());
        PandaApplication.setMyData(null);
        ShadowToast.reset();
    }

    /** Logs the seeded A user in, as the login screen stores it. */
    static void login() {
        AccountInfo a = new AccountInfo();
        a.setUserId(1);
        a.setToken("a-seed-token");
        a.setUserName("熊猫用户");
        AccountUtil.saveLoginInfo(RuntimeEnvironment.getApplication(), a);
    }

    static <T extends Activity> ActivityController<T> start(Class<T> c, Intent extras) {
        return Robolectric.buildActivity(c, extras.setClass(RuntimeEnvironment.getApplication(), c)).setup();
    }

    /**
     * Starts a screen whose reply handler reads a text layout (WenbaTopicActivity): its views are laid out
     * right after onCreate, as a device's first frame would be, before the stand-in's quick reply comes in.
     */
    static <T extends Activity> ActivityController<T> startLaidOut(Class<T> c, Intent extras) {
        ActivityController<T> controller = Robolectric.buildActivity(c, extras.setClass(RuntimeEnvironment.getApplication(), c)).create();
        View content = controller.get().findViewById(android.R.id.content);
        content.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 480, 800);
        return controller.start().postCreate(null).resume().visible();
    }

    /** Lets the main looper run until the condition holds (replies come on other threads); the screen tests of both generations use it. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    static void waitForText(Activity a, int id, String text) throws Exception {
        waitFor(() -> text.equals(String.valueOf(((TextView) a.findViewById(id)).getText())));
    }

    static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(View v, int id) {
        return String.valueOf(((TextView) v.findViewById(id)).getText());
    }

    /** The next screen the app asked for, which must be of this class. */
    static Intent next(Class<? extends Activity> c) {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }
}
