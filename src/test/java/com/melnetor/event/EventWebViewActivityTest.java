/*
 * Robolectric tests open EventWebViewActivity with a URL extra and an event-name extra, then drive
 * its WebViewClient, its JavaScript bridge and its timeout directly through the WebView shadow,
 * without loading real pages. The tests check how links are routed: links to the three social
 * sites go to intents addressed to their app packages, links on the event site's m. host stay in
 * the WebView, and other links go to an intent with no package. They also check that the bridge
 * opens GalleryActivity, that a load error or a timeout shows a network-error toast and closes the
 * page, and that TimeoutWebViewClient fires only for a page that has not finished loading.
 */
package com.melnetor.event;

import static com.ms.monetize.LibTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.Beauty.Camera.R;
import com.melnetor.gallery.GalleryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class EventWebViewActivityTest {
    /**
     * This is the same URL that EventActivityTest expects the "Summer Stickers" row to open.
     */
    private static final String URL = "http://events-site.example/summer";

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Going through setup() means onCreate has already loaded the URL and installed the client and
     * the bridge before a test reads them from the shadow.
     */
    private EventWebViewActivity open() {
        Intent intent = new Intent(context, EventWebViewActivity.class)
                .putExtra("EXTRA_KEY_WEB_URL", URL)
                .putExtra("EXTRA_KEY_EVENT_NAME", "Summer Stickers");
        return Robolectric.buildActivity(EventWebViewActivity.class, intent).setup().get();
    }

    private static WebView page(EventWebViewActivity activity) {
        return activity.findViewById(R.id.gg);
    }

    @Test
    public void loadsTheEventAndRoutesItsLinks() {
        EventWebViewActivity activity = open();
        WebView web = page(activity);
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        WebViewClient client = shadowOf(web).getWebViewClient();
        ShadowActivity shadow = shadowOf(activity);

        // Each pair holds a link and the package that the intent started for it must be addressed
        // to; the package is installed in the shadow package manager before its link is tried.
        String[][] social = {{"https://www.instagram.com/p", "com.instagram.android"},
                {"https://www.facebook.com/e", "com.facebook.katana"}, {"https://twitter.com/t", "com.twitter.android"}};
        for (String[] link : social) {
            PackageInfo app = new PackageInfo();
            app.packageName = link[1];
            shadowOf(context.getPackageManager()).installPackage(app);
            assertTrue(client.shouldOverrideUrlLoading(web, link[0]));
            Intent started = shadow.getNextStartedActivity();
            assertEquals(link[0], started.getDataString());
            assertEquals(link[1], started.getPackage());
        }

        // A link on the event site's m. host is loaded by the WebView itself, and no activity is
        // started.
        assertTrue(client.shouldOverrideUrlLoading(web, "http://m.events-site.example/rules"));
        assertEquals("http://m.events-site.example/rules", shadowOf(web).getLastLoadedUrl());
        assertNull(shadow.getNextStartedActivity());

        // A link to any other host is handed to an intent that carries only the URL as data and
        // has no package.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://example.org/more"));
        Intent browser = shadow.getNextStartedActivity();
        assertEquals("https://example.org/more", browser.getDataString());
        assertNull(browser.getPackage());
    }

    @Test
    public void thePagesBridgeOpensTheGalleryWithTheStickerType() {
        EventWebViewActivity activity = open();
        // The bridge is registered under the name "Android", which is the name the page's script
        // would use to call it.
        WebJsBridge bridge = (WebJsBridge) shadowOf(page(activity)).getJavascriptInterface("Android");
        bridge.goToSticker("hearts");
        // The test runs the main looper before looking for the started activity, so any work the
        // bridge posted there has run.
        shadowOf(Looper.getMainLooper()).idle();

        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertTrue(gallery.getBooleanExtra("go_to_sticker", false));
        assertEquals("hearts", gallery.getStringExtra("sticker_type"));
    }

    @Test
    public void aLoadErrorOrTheTimeoutToastsAndCloses() {
        EventWebViewActivity failed = open();
        // Two separate activities cover the two paths: one gets a load error through its client,
        // the other has its timeout callback called directly.
        shadowOf(page(failed)).getWebViewClient().onReceivedError(page(failed), -2, "host lookup", URL);
        EventWebViewActivity slow = open();
        ((EventWebViewActivity.TimeoutWebViewClient) shadowOf(page(slow)).getWebViewClient()).onTimeout();
        // Running the main looper lets any toasts and finish calls posted by either path take
        // effect before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(failed.isFinishing());
        assertTrue(slow.isFinishing());
        // One toast is expected per activity, and the latest shows the network-error string.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(context.getString(R.string.common_network_error), ShadowToast.getTextOfLatestToast());
    }

    /**
     * The returned client only records that its timeout fired, so it works with no activity behind
     * it.
     */
    private EventWebViewActivity.TimeoutWebViewClient timer(final AtomicBoolean fired) {
        return new EventWebViewActivity.TimeoutWebViewClient(30, context) {
            @Override
            public void onTimeout() {
                fired.set(true);
            }
        };
    }

    @Test
    public void theTimeoutFiresOnlyWhileThePageIsLoading() throws Exception {
        AtomicBoolean slow = new AtomicBoolean();
        AtomicBoolean fast = new AtomicBoolean();
        // The slow client is started and never finished, so its timeout must fire.
        timer(slow).onPageStarted(null, URL, null);
        EventWebViewActivity.TimeoutWebViewClient loaded = timer(fast);
        loaded.onPageStarted(null, URL, null);
        // Finishing the page straight after it starts must cancel the fast client's timeout.
        loaded.onPageFinished(null, URL);

        waitUntil(slow::get);
        // Both clients started at about the same time with the same delay, so 100 ms more after
        // the slow one fires gives the fast one time to fire if its timeout had not been
        // cancelled.
        Thread.sleep(100);
        assertFalse(fast.get());
    }
}
