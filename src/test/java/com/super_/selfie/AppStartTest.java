/*
 * Starts the app as its manifest defines it under Robolectric. One test stores a local demo
 * server's URL in AppPrefs, opens the launcher activity, waits for its list to hold three items
 * and prints a dump of the visible views from describe. The other builds each of the manifest's
 * eleven activities from an explicit intent.
 */
package com.super_.selfie;

import static com.ms.monetize.LibTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Beauty.Camera.R;
import com.ms.monetize.base.app.AppInfo;
import com.pingstart.adsdk.PingStartSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/**
 * The app's start as Android makes it: the Application from the manifest, then its launcher
 * activity, with the stand-in server running. The README's start command runs the first test,
 * which prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static Class<? extends Activity> activityClass(String name) throws ClassNotFoundException {
        // asSubclass fails for a class that is not an Activity, so only activities reach
        // buildActivity.
        return Class.forName(name).asSubclass(Activity.class);
    }

    @Test
    public void launcherShowsTheEventsFromTheServer() throws Exception {
        StandInServer server = StandInServer.demo(0);
        try {
            // Stored before the launcher starts, so the first screen reads from this server.
            AppPrefs.getInstance().putString(AppPrefs.KEY_SERVER_URL, server.url());
            assertEquals("com.Beauty.Camera", AppInfo.getPackageName());
            // The id already matches the resource, so PingStartSDK is initialised during
            // application start.
            assertEquals(context.getString(R.string.pingstart_app_id), PingStartSDK.getAppId());

            Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            final Activity activity = Robolectric.buildActivity(activityClass(launcher.getComponent().getClassName()),
                    launcher).setup().get();
            final RecyclerView list = (RecyclerView) activity.findViewById(R.id.gb);
            waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3 && list.getChildCount() > 1);
            String screen = describe(activity.getWindow().getDecorView(), "");
            System.out.println(screen);
            assertTrue(screen, screen.contains("#p3 \"Beauty Contest\"") && screen.contains("#p3 \"Summer Stickers\""));
        } finally {
            // Runs even when an assertion fails, so the server does not outlive the test.
            server.stop();
        }
    }

    /**
     * The views that are shown, one a line, indented by depth: type, the app's id and text.
     */
    private String describe(View view, String indent) {
        // A hidden view is skipped together with its whole subtree.
        if (!view.isShown()) {
            return "";
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // Only ids in package 0x7f, the app's own resources, get a name: 0x7f0a0012 >>> 24 is
        // 0x7f, while android.R.id.content, 0x01020002, gives 0x01 and is skipped.
        if (view.getId() != View.NO_ID && (view.getId() >>> 24) == 0x7f) {
            line.append(" #").append(context.getResources().getResourceEntryName(view.getId()));
        }
        if (view instanceof TextView) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        line.append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // Each level adds two spaces of indent.
                line.append(describe(((ViewGroup) view).getChildAt(i), indent + "  "));
            }
        }
        return line.toString();
    }

    @Test
    public void everyActivityOfTheManifestOpensFromAnIntent() throws Exception {
        ActivityInfo[] activities = context.getPackageManager()
                .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        // Exactly 11 activities are declared; setup then runs each one through create, start and
        // resume.
        assertEquals(11, activities.length);
        for (ActivityInfo info : activities) {
            Robolectric.buildActivity(activityClass(info.name), new Intent().setClassName(context, info.name)).setup();
        }
    }
}
