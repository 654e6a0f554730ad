package com.welmenia.goldpanda;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import standin.StandInServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start on this machine: {@code mvn -q test-compile exec:java} (the host's part, not a test).
 * Starts the stand-in server in-process (or uses the one whose port {@code -Dstandin.port} names),
 * points the JVM's HTTP proxy at it, grants the manifest's permissions, starts the launcher activity
 * twice, as a user opening the app a second time (or once, the class given by
 * {@code -Dexec.args=<activity class>}) with the real application, lets the main looper run on each
 * screen until it starts the next one (-Drunapp.seconds at most), follows the activities started next a
 * few steps, prints the texts on screen and saves a PNG of each screen under target/ (or the folder -Drunapp.out names). A screen
 * that starts nothing by itself is paged to its end and its -Drunapp.tap button tapped, as a new user would.
 * {@code -Dexec.args="server [port [content folder]]"} runs the stand-in server alone.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {
    public static void main(String[] args) throws Exception {
        if (args.length > 0 && "server".equals(args[0])) {
            StandInServer.main(java.util.Arrays.copyOfRange(args, 1, args.length));
            return;
        }
        if (args.length > 0) System.setProperty("runapp.activity", args[0]);
        String port = System.getProperty("standin.port");
        if (port == null || port.isEmpty()) {
            port = String.valueOf(StandInServer.startForTests().port());
            System.out.println("stand-in server on port " + port);
        } else {
            StandInServer.useAsProxy(Integer.parseInt(port));
        }
        Result result = new JUnitCore().run(RunApp.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        PackageInfo info = pm.getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        if (info.requestedPermissions != null) shadowOf(app).grantPermissions(info.requestedPermissions);

        String name = System.getProperty("runapp.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
            List<ResolveInfo> found = pm.queryIntentActivities(intent, 0);
            if (found.isEmpty()) throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
            name = found.get(0).activityInfo.name;
        } else {
            if (name.startsWith(".")) name = app.getPackageName() + name;
            intent = new Intent();
        }
        int steps = Integer.getInteger("runapp.steps", 3);
        // a screen is watched until it starts the next one, or for this many seconds at most
        long seconds = Long.getLong("runapp.seconds", 30);
        // the launcher is opened twice, as a user opens the app again: the second run sees what the first stored
        int runs = intent.getAction() != null ? Integer.getInteger("runapp.runs", 2) : 1;
        String first = name;
        Intent start = intent;
        for (int run = 1; run <= runs; run++) {
            System.out.println("=== run " + run);
            name = first;
            intent = new Intent(start);
            for (int step = 0; step < steps && intent != null; step++) {
                Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
                intent.setClassName(app, name);
                System.out.println("== " + name);
                Activity activity = Robolectric.buildActivity(cls, intent).setup().visible().get();
                run(seconds);
                show(activity, run + "-" + step);
                intent = shadowOf(app).getNextStartedActivity();
                if (intent == null && tap(activity)) intent = shadowOf(app).getNextStartedActivity();
                if (intent == null || intent.getComponent() == null) break;
                name = intent.getComponent().getClassName();
            }
            while (shadowOf(app).getNextStartedActivity() != null) {
                // what the last screen started is left for the next run
            }
        }
    }

    /**
     * Acts as a user on a screen that starts nothing by itself: pages through its pager to the end and taps the
     * view whose id -Drunapp.tap names (the guide's start button unless set). True when something was tapped.
     */
    private static boolean tap(Activity activity) throws InterruptedException {
        View root = activity.getWindow().getDecorView();
        android.support.v4.view.ViewPager pager = find(root, android.support.v4.view.ViewPager.class);
        if (pager != null && pager.getAdapter() != null) pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(getMainLooper()).idle();
        int id = activity.getResources().getIdentifier(System.getProperty("runapp.tap", "guide_start"), "id", activity.getPackageName());
        View target = id == 0 ? null : root.findViewById(id);
        if (target == null || !target.isShown()) return false;
        System.out.println("  (tap " + activity.getResources().getResourceEntryName(id) + ")");
        target.performClick();
        run(1);
        return true;
    }

    private static <T> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Lets the main looper run, on both clocks, so network replies and delayed posts arrive: until the screen starts
     * another one, or for some seconds at most.
     */
    private static void run(long seconds) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (long t = 0; t < seconds * 10 && shadowOf(app).peekNextStartedActivity() == null; t++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void show(Activity activity, String step) throws Exception {
        View root = activity.getWindow().getDecorView();
        texts(root);
        int w = Math.max(1, root.getWidth()), h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("runapp.out", "target"), "runapp-" + step + "-" + activity.getClass().getSimpleName() + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        System.out.println("saved " + out.getPath());
    }

    private static void texts(View v) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) System.out.println("  " + ((TextView) v).getText());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i));
        }
    }
}
