/*
 * Checks that NativeAdPlacement fills the inflated native_ad_slot9 layout with slot 9's ad and
 * calls onAdLoaded exactly once, and that release destroys the slot's ad.
 */
package com.melnetor.ads.nativeads;

import static com.ms.monetize.LibTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.Beauty.Camera.R;
import com.melnetor.ads.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeAdPlacementTest {
    @Test
    public void showFillsTheSlot9ViewAndReleaseDestroysIt() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = LayoutInflater.from(activity).inflate(R.layout.native_ad_slot9, null);
        activity.setContentView(view);
        // A one-element array lets the anonymous listener count calls, because a local captured by
        // it must be effectively final.
        final int[] loaded = {0};
        NativeAdPlacement.show(activity, view, new AdManager.AdListener() {
            @Override
            public void onAdLoaded() {
                loaded[0]++;
            }

            @Override
            public void onAdClicked() {
            }
        });
        waitUntil(() -> loaded[0] == 1);
        // Each of these text views must hold some text once the ad is bound; their content is not
        // checked.
        for (int id : new int[] {R.id.jj, R.id.jx, R.id.jy}) {
            assertFalse(((TextView) view.findViewById(id)).getText().toString().isEmpty());
        }
        // The two images can arrive after the texts, so they get a wait of their own.
        waitUntil(() -> ((ImageView) view.findViewById(R.id.jq)).getDrawable() != null
                && ((ImageView) view.findViewById(R.id.jz)).getDrawable() != null);
        assertTrue(AdManager.hasLoadedAd(9));

        NativeAdPlacement.release();
        assertFalse(AdManager.hasLoadedAd(9));
        // The count is still one after release, so destroying the ad must not call onAdLoaded
        // again.
        assertEquals(1, loaded[0]);
    }
}
