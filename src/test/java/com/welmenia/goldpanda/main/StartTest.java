/*
 * Drives the app's launch flow under Robolectric, checking each step by the intents the shadow
 * application records rather than by moving between real screens. Each test starts activities
 * through start, which keeps their controllers so tearDown can destroy any still alive. The
 * first-run preference decides whether the splash leads to the guide or to the ads, and the
 * connectivity shadow's missing network sends a later run straight to main. The update test chains
 * main's dialog, the download service and a download-complete broadcast, while the last two tests
 * call the update service and the push message handler directly.
 */
package com.welmenia.goldpanda.main;

import static android.os.Looper.getMainLooper;
import static com.welmenia.goldpanda.activities.ItemScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.flyco.tablayout.CommonTabLayout;
import com.welmenia.goldpanda.R;
import com.welmenia.goldpanda.main.activity.MainActivity;
import com.welmenia.goldpanda.main.activity.WebViewActivity;
import com.welmenia.goldpanda.service.KUmengMessageHandler;
import com.welmenia.goldpanda.service.UpdataService;
import com.umeng.message.entity.UMessage;
import com.welmenia.goldpanda.util.PreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.json.JSONObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;

/**
 * Generation B's start: the splash, the guide on a first run, the splash ads, and the main screen's
 * update check, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * The Robolectric application, fetched again in setUp so every test reads preferences and
     * shadows through the application of its own run.
     */
    private Application app;
    /**
     * Every controller built by start, kept so tearDown can take each activity through the rest of
     * its lifecycle.
     */
    private final List<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() {
        // Resets the server's records before each test, so every test begins from the same server
        // data whatever an earlier test wrote.
        StandInServer.startForTests().reset();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Activities that are already destroyed are skipped, so the lifecycle is never replayed on
        // one that a test already finished.
        for (ActivityController<?> c : started) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup runs the activity up to resumed, so its views exist and click listeners fire when
        // a test calls performClick.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup().visible();
        started.add(c);
        return c.get();
    }


    /** Starts the splash and returns the screen it goes on to once its fade-in is over. */
    private Intent splashNext() throws Exception {
        start(StartActivity.class, null);
        // The splash opens its next screen only after a delay, so this polls the shadow until an
        // activity is recorded; peek leaves it queued for the get on the next line.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void firstRunShowsTheGuideThenMainWithItsThreeTabs() throws Exception {
        // Fresh preferences have no IS_FIRST entry, and the guide is chosen on that first run.
        Intent guide = splashNext();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        GuideActivity guideActivity = start(GuideActivity.class, guide);
        ViewPager pager = guideActivity.findViewById(R.id.guide_pager);
        // The index is zero-based, so count minus one is the last page; the start button is
        // clicked only once the pager is there.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        assertTrue(guideActivity.findViewById(R.id.guide_start).performClick());
        // Clicking start stores IS_FIRST as false, so the guide is not shown again; getBoolean's
        // default of true would make the assert fail had nothing been written.
        assertFalse(PreferencesUtils.getBoolean(app, PreferencesUtils.IS_FIRST, true));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());

        MainActivity mainActivity = start(MainActivity.class, main);
        CommonTabLayout tabs = mainActivity.findViewById(R.id.activity_main_tablayout);
        assertEquals("直播", tabs.getTabData(0).getTabTitle());
        assertEquals("首页", tabs.getTabData(1).getTabTitle());
        assertEquals("我", tabs.getTabData(2).getTabTitle());
        // Index 1 is the middle tab, which main selects when it opens.
        assertEquals(1, tabs.getCurrentTab());
        // the search box shows the server's hot words
        TextView search = mainActivity.findViewById(R.id.activity_main_toolbar_search);
        // The hot words come back from the server asynchronously, so the test polls until the
        // joined words appear in the search box.
        waitFor(() -> "熊猫|直播|钓鱼".contentEquals(search.getText()));
    }

    @Test
    public void laterRunsShowTheSplashAdsWhichOpenTheirLinkOrSkipToMain() throws Exception {
        // Writing IS_FIRST as false makes the splash treat this as a later run and choose the ads.
        PreferencesUtils.putBoolean(app, PreferencesUtils.IS_FIRST, false);
        Intent ads = splashNext();
        assertEquals(StartAdActivity.class.getName(), ads.getComponent().getClassName());

        StartAdActivity adActivity = start(StartAdActivity.class, ads);
        ViewPager pager = adActivity.findViewById(R.id.photoPager);
        // The server offers one ad, so the pager holds one page.
        assertEquals(1, pager.getAdapter().getCount());
        TextView skip = adActivity.findViewById(R.id.tv_ad_start_skip);
        assertEquals("跳过 2", skip.getText().toString());
        // an ad with a link opens it over the main page
        pager.getChildAt(0).findViewById(R.id.photoImageV).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The web page and main are started in that order, web first; the queue is read in start
        // order, so the swapped pair would fail both asserts.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("http://files.example:2225/app-newmedia/about.html", web.getStringExtra("url"));

        // A second ad screen is built from the same intent for the skip path, because the first
        // one has already moved on.
        StartAdActivity again = start(StartAdActivity.class, ads);
        again.findViewById(R.id.tv_ad_start_skip).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // The skip both starts main and finishes the ad screen, so back does not return to it.
        assertTrue(again.isFinishing());
    }

    @Test
    public void offlineLaterRunsGoStraightToMain() throws Exception {
        PreferencesUtils.putBoolean(app, PreferencesUtils.IS_FIRST, false);
        // A null active network makes the connectivity manager report no connection, and the
        // splash then skips the ads.
        shadowOf(app.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(null);
        assertEquals(MainActivity.class.getName(), splashNext().getComponent().getClassName());
    }

    @Test
    public void aNewerBuildOnTheServerBringsTheUpdateDialogAndItsDownload() throws Exception {
        // the server offers build 1; this install is build 0
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        // The permissions are granted up front, so the update dialog's flow is not held up by a
        // permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        start(MainActivity.class, null);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有新版本", shadowOf(dialog).getTitle().toString());
        assertEquals("首个版本", shadowOf(dialog).getMessage().toString());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the main looper's posted tasks makes sure the service start queued by the click
        // has been recorded before it is read.
        shadowOf(getMainLooper()).idle();
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(UpdataService.class.getName(), download.getComponent().getClassName());
        assertEquals("http://files.example:2225/data/version/goldpanda.apk", download.getStringExtra("url"));
        assertEquals("pandalive1.apk", download.getStringExtra("filename"));

        // the service hands the file to the download manager and offers the install once it is done
        Robolectric.buildService(UpdataService.class, download).create().startCommand(0, 1);
        // A Query with no filter lists every download the shadow download manager holds, so the
        // first row is the one the service queued.
        Cursor queued = app.getSystemService(DownloadManager.class).query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        long id = queued.getLong(queued.getColumnIndexOrThrow(DownloadManager.COLUMN_ID));
        assertEquals("http://files.example:2225/data/version/goldpanda.apk",
                queued.getString(queued.getColumnIndexOrThrow(DownloadManager.COLUMN_URI)));
        // The broadcast carries the queued row's id, standing for the manager's report that this
        // download has finished.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(getMainLooper()).idle();
        Intent install = shadowOf(app).getNextStartedActivity();
        // A VIEW intent with the package-archive MIME type is how the install of the downloaded
        // file is offered.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void theUpdateServiceRestartedWithoutItsIntentQueuesNothing() {
        // a sticky service that the system restarts gets no intent
        Robolectric.buildService(UpdataService.class).create().get().onStartCommand(null, 0, 1);
        // With a null intent the service has no URL, and moveToFirst returns false on an empty
        // cursor.
        Cursor queued = app.getSystemService(DownloadManager.class).query(new DownloadManager.Query());
        assertFalse(queued.moveToFirst());
    }

    @Test
    public void aPushedCustomMessageShowsAsAToast() throws Exception {
        // The message is built as a custom display type; its custom field, set next, carries the
        // text the handler shows.
        UMessage message = new UMessage(new JSONObject().put("display_type", UMessage.DISPLAY_TYPE_CUSTOM)
                .put("msg_id", "m1").put("body", new JSONObject()));
        message.custom = "今晚八点直播";
        new KUmengMessageHandler().dealWithCustomMessage(app, message);
        assertEquals("今晚八点直播", ShadowToast.getTextOfLatestToast());
    }
}
