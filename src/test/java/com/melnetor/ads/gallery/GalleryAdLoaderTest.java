/*
 * Robolectric tests of the gallery's ad card. A loaded ad fills the card's texts and image, logs a
 * show event and a click event, and a later gallery binds it at once with a slide-in. With ads
 * disabled nothing loads. The first-item ad view keeps only one AdChoices view, however many are
 * set. Slot 106 lives in the process, so each test destroys it first.
 */
package com.melnetor.ads.gallery;

import static com.melnetor.ads.AdTestUtil.tracked;
import static com.ms.monetize.LibTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.Beauty.Camera.R;
import com.facebook.ads.AdChoicesView;
import com.melnetor.ads.AdManager;
import com.melnetor.gallery.GalleryActivity;
import com.super_.selfie.AppPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GalleryAdLoaderTest {
    /** Slot 106 lives in the process: each test starts without it. */
    @Before
    public void dropSlot() {
        AdManager.destroyAd(106);
    }

    private static View openGallery() {
        return Robolectric.buildActivity(GalleryActivity.class).setup().get().findViewById(R.id.re);
    }

    @Test
    public void galleryShowsTheLoadedAdAndCountsItsClick() throws Exception {
        View card = openGallery();
        // The card becomes visible only once an ad is bound, so this wait marks the end of the
        // load.
        waitUntil(() -> card.getVisibility() == View.VISIBLE);
        assertFalse(((TextView) card.findViewById(R.id.title)).getText().toString().isEmpty());
        assertFalse(((TextView) card.findViewById(R.id.rg)).getText().toString().isEmpty());
        waitUntil(() -> ((ImageView) card.findViewById(R.id.image)).getDrawable() != null);
        assertTrue(tracked("gallery_camerabutton_ad_show"));
        // The click event is waited for, not asserted at once, because its log line can come after
        // performClick returns.
        card.performClick();
        waitUntil(() -> tracked("gallery_ad_banner_click"));

        // A second gallery binds the loaded ad at once, without a new load, and slides it in.
        View second = Robolectric.buildActivity(GalleryActivity.class).create().get().findViewById(R.id.re);
        assertEquals(View.VISIBLE, second.getVisibility());
        View content = second.findViewById(R.id.rf);
        // A positive offset means the slide-in has started from below; one second of idling the
        // main looper runs it to its end at 0.
        assertTrue(content.getTranslationY() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, content.getTranslationY(), 0f);
    }

    @Test
    public void disabledAdsLoadNothing() throws Exception {
        AppPrefs.getInstance().putBoolean(AppPrefs.KEY_AD_DISABLED, true);
        View card = openGallery();
        // There is no load to wait for when none should start, so the test gives background work
        // 100 ms and drains the main looper before checking.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, card.getVisibility());
        assertFalse(AdManager.hasLoadedAd(106));
    }

    @Test
    public void firstItemCardHoldsOneAdChoicesView() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryFirstItemAdsView view = new GalleryFirstItemAdsView(activity, null);
        assertNotNull(view.getNativeContentAdView());
        assertNotNull(view.getTitle());
        AdChoicesView choices = null;
        // The view sets two AdChoices views in turn; only the second may remain, so binding again
        // does not stack them.
        for (int i = 0; i < 2; i++) {
            choices = new AdChoicesView(activity);
            // -2 for both sides is WRAP_CONTENT.
            choices.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
            view.setAdChoice(choices);
        }
        assertEquals(1, view.getAdChoiceContainer().getChildCount());
        assertSame(choices, view.getAdChoiceContainer().getChildAt(0));
    }
}
