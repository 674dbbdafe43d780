/*
 * Robolectric tests of AdManager's slot 106. A load that fails for lack of a placement id leaves
 * the gallery ad card hidden. A loaded ad is reused until it expires, and after that a preload
 * drops it and loads again. Slot state lives in the process, so each test destroys it first.
 */
package com.melnetor.ads;

import static com.melnetor.ads.AdTestUtil.logged;
import static com.ms.monetize.LibTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;

import com.Beauty.Camera.R;
import com.melnetor.ads.gallery.GalleryAdLoader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    /** An activity whose ad config gives slot 106 an empty placement id. */
    public static class NoPlacementActivity extends Activity {
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                Resources base = super.getResources();
                // Wraps the real resources so that only the slot placement array changes, and
                // every other lookup goes to the base resources.
                resources = new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
                    @Override
                    public String[] getStringArray(int id) {
                        return id == R.array.ad_slot_placements ? new String[] {"106:"} : super.getStringArray(id);
                    }
                };
            }
            return resources;
        }
    }

    /** Slot 106 lives in the process: each test starts without it. */
    @Before
    public void dropSlot() {
        AdManager.destroyAd(106);
    }

    @Test
    public void failedLoadLeavesTheCardHidden() throws Exception {
        Activity activity = Robolectric.buildActivity(NoPlacementActivity.class).setup().get();
        GalleryAdLoader loader = new GalleryAdLoader(activity);
        // The failure is seen only through AdManager's log line; after it, the card and the slot
        // are checked.
        waitUntil(() -> logged("AdManager", "slot 106 failed"));
        assertEquals(View.GONE, loader.getAdView().getVisibility());
        assertFalse(AdManager.hasLoadedAd(106));
    }

    @Test
    public void unexpiredAdIsReusedExpiredOneReloaded() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdManager.preloadAd(activity, 106);
        waitUntil(() -> AdManager.hasLoadedAd(106));
        // After 59 minutes the ad still counts as fresh, so the second preload keeps it and starts
        // no load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(59));
        AdManager.preloadAd(activity, 106);
        assertTrue(AdManager.hasLoadedAd(106));
        assertFalse(AdManager.isAdExpired(106));

        // Two more minutes, 61 in all, pass the expiry. The next preload then drops the ad at
        // once, which shows as hasLoadedAd turning false before the new ad arrives.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertTrue(AdManager.isAdExpired(106));
        AdManager.preloadAd(activity, 106);
        assertFalse(AdManager.hasLoadedAd(106));
        waitUntil(() -> AdManager.hasLoadedAd(106));
        assertFalse(AdManager.isAdExpired(106));
    }
}
