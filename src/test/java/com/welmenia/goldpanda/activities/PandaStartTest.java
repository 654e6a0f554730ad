/*
 * Runs the splash and the main screen against StandInServer and checks what the start leaves
 * behind. That covers the stored channels, the saved category reply, the saved location, the
 * update dialog, and the menu's order and persistence. Before each test the shared server is reset
 * and the storage permission granted. Update tests build a second server from a temporary
 * directory and point the proxy at it; in finally they stop it and call startForTests again, so
 * later tests use the shared server. The main looper is driven by hand: runFor and waitFor idle it
 * in steps with short real sleeps, so replies from network threads can be delivered.
 */
package com.welmenia.goldpanda.activities;

import static android.os.Looper.getMainLooper;
import static com.welmenia.goldpanda.activities.ItemScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.location.LocationClient;
import com.easemob.chat.EMChatManager;
import com.welmenia.goldpanda.PandaApplication;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.fragments.PandaMenuFragment;
import com.welmenia.goldpanda.framework.dragview.DragAdapter;
import com.welmenia.goldpanda.framework.dragview.DragGrid;
import com.welmenia.goldpanda.framework.dragview.model.ChannelItem;
import com.welmenia.goldpanda.framework.dragview.model.ChannelManage;
import com.welmenia.goldpanda.http.response.CategoryResponseEntity;
import com.welmenia.goldpanda.utils.SharedPreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Generation A's start: the splash, the main screen and its channel menu, against the stand-in
 * server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PandaStartTest {

    @Before
    public void setUp() {
        // Every test starts from a reset shared server, and update tests replace it only until
        // their finally blocks.
        StandInServer.startForTests().reset();
        // The write permission is already held before any activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    /**
     * Advances main-looper time in 200 ms steps with a 20 ms real sleep between them. For example,
     * 8000 gives 40 steps, and 1500 is not a multiple of 200, so it runs 8 steps, which is 1600
     * ms.
     */
    private static void runFor(long millis) throws Exception {
        for (long t = 0; t < millis; t += 200) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    /** Runs the splash until it starts the next screen, and returns that screen's intent. */
    private static Intent throughSplash() throws Exception {
        // setup takes the splash through create, start and resume, and the wait then lets its
        // timers and replies run until it starts a screen.
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
        // Going on to the next screen must also finish the splash.
        assertTrue(splash.isFinishing());
        // getNextStartedActivity consumes the intent, unlike the peek used in the wait.
        return shadowOf(splash).getNextStartedActivity();
    }

    /**
     * The channel store sits on the application's SQL helper, so it reads what the splash wrote.
     */
    private static ChannelManage store() {
        return ChannelManage.getManage(PandaApplication.getApp().getSQLHelper());
    }

    private static List<String> names(List<ChannelItem> items) {
        List<String> names = new ArrayList<>();
        for (ChannelItem item : items) {
            names.add(item.getName());
        }
        return names;
    }

    /**
     * These are the channels in the order the shared server lists them. The saved category reply
     * holds one more entry, 精选, in front of them, and the menu adds an extra cell after them.
     */
    private static final List<String> SERVER_CHANNELS = Arrays.asList(
            "首页", "要闻", "本地", "图片", "视频", "直播", "专题", "问吧", "互动", "专栏", "订阅");

    @Test
    public void splashSavesTheServerChannelsAndOpensTheMainScreen() throws Exception {
        // The address is supplied through LocationClient's ADDRESS_PROPERTY, and clearing it in
        // finally keeps it out of later tests even when the splash fails.
        System.setProperty(LocationClient.ADDRESS_PROPERTY, "浙江省绍兴市越城区");
        Intent next;
        try {
            next = throughSplash();
        } finally {
            System.clearProperty(LocationClient.ADDRESS_PROPERTY);
        }
        assertEquals(PandaMainActivity.class.getName(), next.getComponent().getClassName());
        // The server channels are stored as other channels, in server order.
        assertEquals(SERVER_CHANNELS, names(store().getOtherChannel()));
        CategoryResponseEntity saved = JSON.parseObject((String) SharedPreferencesUtil.getParam(
                RuntimeEnvironment.getApplication(), "CATEGORY_LIST", ""), CategoryResponseEntity.class);
        assertEquals("精选", saved.getPrograms().get(0).getProgramName());
        assertEquals(SERVER_CHANNELS.size() + 1, saved.getPrograms().size());
        // The saved location is that address spelled in pinyin, lower case, with no spaces or
        // tones.
        assertEquals("zhejiangshengshaoxingshiyuechengqu", SharedPreferencesUtil.getParam(
                RuntimeEnvironment.getApplication(), "LOCATION_ADDRESS", ""));
    }

    /** Starts the splash against a server whose content holds only this version file and the start images. */
    private static StandInServer versionServer(int versionNumber, boolean force) throws Exception {
        // The 99 used by the update tests makes the splash offer an update, and isforce decides
        // whether the dialog offers a later answer.
        return versionServer("{\"rs\":\"ok\",\"info\":{\"version_number\":" + versionNumber + ",\"isforce\":" + force
                + ",\"description\":\"新版本\",\"url\":\"http://files.example:2225/data/version/goldpanda.apk\"}}");
    }

    private static StandInServer versionServer(String versionFile) throws Exception {
        // A fresh temporary directory per server holds only the start-page list, two images and
        // the version file.
        Path content = Files.createTempDirectory("update");
        for (String file : new String[]{"trs/xwzd/startpage/list.json", "img/red.png", "img/orange.png"}) {
            Files.createDirectories(content.resolve(file).getParent());
            // Paths are relative to the working directory, so the tests must run from the project
            // root where stubs/server/content lives.
            Files.copy(Paths.get("stubs/server/content", file), content.resolve(file));
        }
        Path version = content.resolve("data/version/android.json");
        Files.createDirectories(version.getParent());
        Files.write(version, versionFile.getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the server pick a free port, which useAsProxy then hands to the proxy
        // setting.
        StandInServer server = new StandInServer(0, content);
        StandInServer.useAsProxy(server.port());
        return server;
    }

    @Test
    public void splashGoesOnWhenTheServerNamesNoVersion() throws Exception {
        // A reply with rs ok but no info block must not hold up the start.
        StandInServer server = versionServer("{\"rs\":\"ok\"}");
        try {
            Intent next = throughSplash();
            assertEquals(PandaMainActivity.class.getName(), next.getComponent().getClassName());
        } finally {
            server.stop();
            // startForTests is called again so that later tests use the shared server rather than
            // this stopped one.
            StandInServer.startForTests();
        }
    }

    private static AlertDialog awaitDialog() throws Exception {
        // The dialog appears only after the version reply arrives, so the latest dialog is polled,
        // and its message must be the version file's description.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("新版本", shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    @Test
    public void forcedUpdateShowsItsDialogAndKeepsTheSplash() throws Exception {
        StandInServer server = versionServer(99, true);
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            AlertDialog dialog = awaitDialog();
            // A forced update hides the negative button and cannot be cancelled, leaving no way
            // past the dialog.
            assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
            assertFalse(shadowOf(dialog).isCancelable());
            // Even after 40 looper steps, the splash must not have started the next screen.
            runFor(8000);
            assertNull(shadowOf(splash).peekNextStartedActivity());
        } finally {
            server.stop();
            StandInServer.startForTests();
        }
    }

    @Test
    public void optionalUpdateLaterGoesOnToTheMainScreen() throws Exception {
        StandInServer server = versionServer(99, false);
        try {
            final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            AlertDialog dialog = awaitDialog();
            runFor(8000); // the start images have run out: the splash waits for the answer
            assertNull(shadowOf(splash).peekNextStartedActivity());
            // The negative button is the later answer, and only after it does the splash start the
            // main screen.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
            assertEquals(PandaMainActivity.class.getName(),
                    shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
            StandInServer.startForTests();
        }
    }

    private static PandaMenuFragment menuOf(PandaMainActivity main) {
        // The menu fragment is found whether it is shown or hidden, so callers check its
        // visibility themselves.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof PandaMenuFragment) {
                return (PandaMenuFragment) f;
            }
        }
        throw new AssertionError("no menu");
    }

    /** Taps the floating button and waits for its animation, which swaps the index and the menu. */
    private static void tapMenuButton(PandaMainActivity main) throws Exception {
        View button = main.findViewById(R.id.index_drag_btn);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart make a tap rather than a drag, and both
        // events go straight to the button.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // 1000 ms is five looper steps, in which the swap animation runs out.
        runFor(1000);
    }

    private static DragGrid openMenu(PandaMainActivity main) throws Exception {
        tapMenuButton(main);
        PandaMenuFragment menu = menuOf(main);
        assertFalse(menu.isHidden());
        // The grid lives in the menu fragment's own view, so the lookup goes through getView
        // rather than the activity.
        return (DragGrid) menu.getView().findViewById(R.id.userGridView);
    }

    private static List<String> menuChannels(DragGrid grid) {
        // Reads the adapter's channel list rather than the laid-out cells, so cells off screen
        // still count.
        return names(((DragAdapter) grid.getAdapter()).getChannnelLst());
    }

    @Test
    public void menuListsTheChannelsAndATapShowsThatChannel() throws Exception {
        // The splash run stores the channels that the main screen then reads.
        throughSplash();
        PandaMainActivity main = Robolectric.buildActivity(PandaMainActivity.class).setup().get();
        // The chat login happens in the background, and the user name it gets must start with
        // panda.
        waitFor(() -> EMChatManager.getInstance().getCurrentUser() != null);
        assertTrue(EMChatManager.getInstance().getCurrentUser().startsWith("panda"));
        DragGrid grid = openMenu(main);
        List<String> expected = new ArrayList<>(SERVER_CHANNELS);
        // The menu ends with an add cell after the channels.
        expected.add("添加");
        assertEquals(expected, menuChannels(grid));

        // A menu position equals the channel's index in SERVER_CHANNELS, here 2 for 本地.
        int position = SERVER_CHANNELS.indexOf("本地");
        grid.performItemClick(null, position, position);
        runFor(1500);
        // Choosing a channel hides the menu again and moves both the pager and the title to that
        // channel.
        assertTrue(menuOf(main).isHidden());
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_panda_index);
        assertEquals("本地", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        assertEquals("本地", ((TextView) main.findViewById(R.id.tv_index_title_name)).getText().toString());

        grid = openMenu(main);
        // Position 0 is 首页, which brings the pager back to the first channel.
        grid.performItemClick(null, 0, 0);
        runFor(1500);
        assertEquals("首页", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
    }

    @Test
    public void aRemovedChannelStaysRemovedAfterARestart() throws Exception {
        throughSplash();
        ActivityController<PandaMainActivity> first = Robolectric.buildActivity(PandaMainActivity.class).setup();
        runFor(1000);
        DragGrid grid = openMenu(first.get());
        // Edit mode is switched on before the tap, so the tap on the 要闻 cell removes that channel.
        menuOf(first.get()).getView().findViewById(R.id.tv_index_menu_edit).performClick();
        int position = SERVER_CHANNELS.indexOf("要闻");
        // Grid children are indexed from the first visible position, so 要闻 at index 1 is found by
        // subtracting it, and the cell must already be laid out.
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        assertNotNull(cell);
        grid.performItemClick(cell, position, position);
        runFor(1500);
        assertFalse(menuChannels(grid).contains("要闻"));
        // The first screen is destroyed before the second is built, so the second must read the
        // channels from the store.
        first.pause().stop().destroy();

        PandaMainActivity again = Robolectric.buildActivity(PandaMainActivity.class).setup().get();
        runFor(1000);
        List<String> channels = menuChannels(openMenu(again));
        assertFalse(channels.contains("要闻"));
        assertTrue(channels.contains("本地"));
        // The store itself must no longer hold 要闻 as a user channel.
        assertFalse(names(store().getUserChannel()).contains("要闻"));
    }

    @Test
    public void categoryListOpensBeforeAnyChannelListIsSaved() {
        CategoryListActivity list = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
        // With no channels saved yet, the list opens empty instead of failing.
        assertEquals(0, ((ListView) list.findViewById(R.id.lv_panda_index)).getAdapter().getCount());
    }

    @Test
    public void categoryListRemovesAndAddsAChannel() throws Exception {
        throughSplash();
        // The server channels are copied into the user channels so the list has rows to toggle.
        store().saveUserChannel(store().getOtherChannel());
        CategoryListActivity list = Robolectric.buildActivity(CategoryListActivity.class).setup().get();
        // One idle lets the list lay out its rows before they are searched.
        shadowOf(getMainLooper()).idle();
        ListView listView = (ListView) list.findViewById(R.id.lv_panda_index);
        View row = null;
        // Only laid-out rows are searched, so 本地 must be among the visible children.
        for (int i = 0; i < listView.getChildCount(); i++) {
            TextView name = (TextView) listView.getChildAt(i).findViewById(R.id.item_category_name);
            if ("本地".equals(name.getText().toString())) {
                row = listView.getChildAt(i);
            }
        }
        assertNotNull(row);
        // The first tap removes the channel from the user channels, and the second adds it back at
        // the end.
        row.performClick();
        assertFalse(names(store().getUserChannel()).contains("本地"));
        row.performClick();
        List<String> channels = names(store().getUserChannel());
        assertEquals("本地", channels.get(channels.size() - 1));
    }
}
