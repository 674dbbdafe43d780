/*
 * Shows the calls a host app makes on the library, each test running after AppInitializer.init on
 * the Robolectric application: reading app and device facts, running a FileQueue subclass whose
 * progress arrives as StateEvents on its event bus, and loading a PingStart native ad whose
 * AdAdapter events mark load, registration and click. Every wait goes through Recorder, which
 * idles the main looper until the awaited code appears.
 */
package com.ms.monetize;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.widget.FrameLayout;

import com.ms.monetize.LibTestSupport.Recorder;
import com.ms.monetize.ads.NativeAdAssets;
import com.ms.monetize.ads.mediatizon.pingstart.PingStartNativeAdapter;
import com.ms.monetize.base.app.AppInfo;
import com.ms.monetize.base.bundle.ParamBundle;
import com.ms.monetize.base.init.AppInitializer;
import com.ms.monetize.base.util.DeviceInfo;
import com.ms.monetize.base.util.FileUtils;
import com.ms.monetize.base.util.SdkVersion;
import com.ms.monetize.config.data.adn.entry.AdnEntry;
import com.ms.monetize.data.FileQueue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.FutureTask;

/**
 * The caller's part of the library: initialise it, keep ids in a FileQueue, load a native ad.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryExampleTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** A queue of request ids; a file is handed off once it reaches maxBytes. */
    public static class RequestQueue extends FileQueue {
        /**
         * hasSpace admits a new length only while it is strictly below this limit: with 4096, a
         * length of 4095 fits and 4096 does not.
         */
        private final long maxBytes;

        public RequestQueue(String dir, long maxBytes) {
            // Live files go under dir/queue and handed-off files under dir/stash with the same
            // name, as the stop test checks.
            super("req", dir + "/queue", dir + "/stash");
            this.maxBytes = maxBytes;
        }

        @Override protected void cleanup() {
        }

        @Override protected File pickFile(File[] files) {
            // Takes the first listed file, or none when the listing is null or empty; a leftover
            // file is thus reused, as StoresTest shows.
            return files == null || files.length == 0 ? null : files[0];
        }

        @Override protected boolean hasSpace(long newLen) {
            return newLen < maxBytes;
        }
    }

    @Before
    public void init() {
        new AppInitializer().init(context);
    }

    @Test
    public void initAnswersFromTheContext() {
        assertEquals("com.Beauty.Camera", AppInfo.getPackageName());
        assertEquals("1.0", AppInfo.getVersionName());
        assertTrue(AppInfo.isMainProcess());
        // The id is set after init and is still returned, so getAndroidId reads it at call time.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2");
        assertEquals("a1b2", DeviceInfo.getAndroidId());
        assertEquals(context.getFilesDir().getAbsolutePath(), FileUtils.getFilesDirPath());
        assertTrue(SdkVersion.isApiAtLeast(Build.VERSION_CODES.LOLLIPOP));
    }

    @Test
    public void queueWritesIdsAndStashesTheFileOnStop() throws Exception {
        String dir = context.getFilesDir().getAbsolutePath();
        RequestQueue queue = new RequestQueue(dir, 4096);
        Recorder events = Recorder.on(queue.getEventBus());
        queue.start();
        events.awaitState(-100);

        assertTrue(queue.enqueue("id-1;", false));
        assertTrue(queue.enqueue("id-2;", false));
        events.awaitState(-102);
        File[] written = new File(dir, "queue").listFiles();
        // The two ids sit back to back in one file; the separators come from the ids themselves.
        assertEquals("id-1;id-2;", new String(Files.readAllBytes(written[0].toPath())));

        queue.stop();
        // The stashed File arrives as payload key -1000 of state -101.
        File stashed = events.awaitState(-101).payload.get(-1000);
        assertEquals(new File(dir + "/stash", written[0].getName()), stashed);
        assertFalse(written[0].exists());
        FutureTask<List<File>> list = new FutureTask<>(queue::listStashedFiles);
        new Thread(list).start();
        assertEquals(List.of(stashed), list.get());
    }

    @Test
    public void nativeAdLoadsRegistersAndReportsClicks() throws Exception {
        PingStartNativeAdapter ad = new PingStartNativeAdapter("slot-9", new AdnEntry("pingstart", "ps-123"));
        Recorder events = Recorder.on(ad.getEventBus());
        ad.loadAd();
        events.awaitAd(1001);

        ParamBundle assets = ad.nativeAdParams();
        assertTrue(assets.<String>get(100).length() > 0);
        assertTrue(assets.containsKey(101) && assets.containsKey(102));
        String icon = assets.<NativeAdAssets.Image>get(201).getUrl();
        assertTrue(new File(icon.substring("file://".length())).length() > 0);
        assertEquals(1, assets.<List<?>>get(301).size());
        assertEquals("pingstart", assets.get(1001));

        FrameLayout card = new FrameLayout(context);
        // The same view serves as both arguments; 1002 follows registration, and a click then
        // posts 1004 carrying the slot id.
        ad.registerViewForInteraction(card, card);
        events.awaitAd(1002);
        card.performClick();
        assertEquals("slot-9", events.awaitAd(1004).adId);
    }
}
