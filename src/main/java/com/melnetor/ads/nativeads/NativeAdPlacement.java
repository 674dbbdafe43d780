package com.melnetor.ads.nativeads;

import android.app.Activity;
import android.view.View;

import com.Beauty.Camera.R;
import com.melnetor.ads.AdManager;
import com.ufotosoft.ad.AdSettings;
import com.ufotosoft.ad.nativead.NativeViewBinder;

/**
 * Shows the native ad for slot 9 in a caller-supplied view. The first-load flag is static, so it
 * is shared by every caller in the process, not kept per activity.
 */
public class NativeAdPlacement {

    private static boolean firstLoad = true;

    public static void show(final Activity activity, View adView, AdManager.AdListener loadAdListener) {
        NativeViewBinder config = new NativeViewBinder.Builder(adView).setActivity(activity)
                .setTitleId(R.id.jj).setMainImageId(R.id.jz)
                .setIconId(R.id.jq).setDescriptionId(R.id.jx).setCallToActionId(R.id.jy).setAdChoicesContainerId(R.id.jt)
                .build();
        // This sets global ad settings, so it affects every placement and not only this one.
        AdSettings.getInstance().setIconResources(R.drawable.x4, R.drawable.x6);

        // Only preload ads when it is not the first-time load, OR,
        // when there are no ads loaded or the loaded ads are expired
        if (!firstLoad || !AdManager.hasLoadedAd(9) || AdManager.isAdExpired(9)) {
            AdManager.preloadAd(activity, 9);
        }
        AdManager.showAd(9, config, loadAdListener);

        // Cleared only after the preload decision, so the first call can reuse an ad that is
        // already loaded and still valid.
        firstLoad = false;
    }

    /**
     * Destroys slot 9 for every caller, since the slot id is fixed.
     */
    public static void release() {
        AdManager.destroyAd(9);
    }
}
