/*
 * Checks the three PingStart adapters against the SDK stubs: loads post ad events on each
 * adapter's bus, and loads with an empty placement post error events. An interstitial show fails
 * unless a load made it ready, and the SDK initializer hands AdnConfig's app id to PingStartSDK.
 */
package com.ms.monetize.ads.mediatizon.pingstart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;

import com.ms.monetize.LibTestSupport.Recorder;
import com.ms.monetize.ads.mediation.adapter.AdAdapter;
import com.ms.monetize.ads.mediation.mark.AdMarkView;
import com.ms.monetize.base.context.AppContext;
import com.ms.monetize.config.data.adn.entry.AdnEntry;
import com.ms.monetize.config.data.adn.network.AdnConfig;
import com.pingstart.adsdk.PingStartSDK;
import com.pingstart.adsdk.mediation.PingStartInterstitial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PingStartAdaptersTest {
    private static final AdnEntry ENTRY = new AdnEntry("pingstart", "ps-1");
    /**
     * An empty placement id, used to make every adapter's load fail.
     */
    private static final AdnEntry NO_PLACEMENT = new AdnEntry("pingstart", "");

    @Test
    public void bannerLoadsWrapsItsMarkAndReportsClicks() throws Exception {
        PingStartBannerAdapter banner = new PingStartBannerAdapter("b", ENTRY);
        Recorder events = Recorder.on(banner.getEventBus());
        banner.loadAd();
        events.awaitAd(1002);
        // 1001 is the first event, ahead of the 1002 awaited above.
        assertEquals(1001, events.ads.get(0).code);
        View raw = banner.view();

        AdMarkView mark = new AdMarkView(AppContext.get());
        banner.adMarkView(mark);
        // Once a mark is set, view() returns a FrameLayout holding the raw banner at index 0 and
        // the mark at index 1.
        FrameLayout wrapper = (FrameLayout) banner.view();
        assertSame(raw, wrapper.getChildAt(0));
        assertSame(mark, wrapper.getChildAt(1));
        // A click on the wrapped raw view still reaches the adapter as 1004.
        raw.performClick();
        events.awaitAd(1004);
    }

    @Test
    public void failedLoadsPostErrorEvents() throws Exception {
        AdAdapter[] adapters = {new PingStartNativeAdapter("n", NO_PLACEMENT),
                new PingStartBannerAdapter("b", NO_PLACEMENT), new PingStartInterstitialAdapter("i", NO_PLACEMENT)};
        for (AdAdapter adapter : adapters) {
            Recorder events = Recorder.on(adapter.getEventBus());
            adapter.loadAd();
            AdAdapter.Event error = events.awaitAd(1000);
            // The error's own code, 1001, differs from the event code 1000.
            assertEquals(1001, error.error.getCode());
        }
    }

    @Test
    public void interstitialShowsOnlyWhenReadyAndReportsClose() throws Exception {
        PingStartInterstitialAdapter ad = new PingStartInterstitialAdapter("i", ENTRY);
        Recorder events = Recorder.on(ad.getEventBus());
        ad.show();
        // Showing before any load posts error event 1000, whose message is null.
        assertNull(events.awaitAd(1000).error.getMessage());

        ad.loadAd();
        events.awaitAd(1001);
        ad.show();
        events.awaitAd(1002);
        // Static: it closes whichever interstitial was shown last, which here is this one.
        PingStartInterstitial.closeShown();
        events.awaitAd(1003);
        ad.show();
        // The show after close fails again, giving two 1000 events, so each show needs a fresh
        // load.
        assertEquals(2, events.ads.stream().filter(e -> e.code == 1000).count());
    }

    @Test
    public void sdkInitializerPassesTheAppId() {
        assertTrue(PingStartAvailability.isAvailable());
        new PingStartSdkInitializer(AppContext.get(), new AdnConfig("app-42")).initialize();
        assertEquals("app-42", PingStartSDK.getAppId());
    }
}
