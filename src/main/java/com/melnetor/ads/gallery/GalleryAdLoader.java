/*
 * Inflates an ad layout, keeps it hidden and, unless app prefs disable ads, binds its views to ad
 * placement 106 through AdManager, preloading when needed before showing. When the ad loads, the
 * view is made visible and its content slides up, and each click logs two stats events. The static
 * firstLoad flag is shared by all instances. Callers place getAdView() in their layout and call
 * release() to destroy the placement.
 */
package com.melnetor.ads.gallery;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.Beauty.Camera.R;
import com.melnetor.ads.AdManager;
import com.melnetor.stats.StatsTracker;
import com.melnetor.util.DensityUtil;
import com.super_.selfie.AppPrefs;
import com.ufotosoft.ad.nativead.NativeViewBinder;

/**
 * 功能概述： 相册广告控制类
 */

public class GalleryAdLoader {

    private static boolean firstLoad = true;
    private View adView = null;
    private View adContent = null;
    private Activity activity;

    public GalleryAdLoader(Activity activity) {
        this.activity = activity;
        adView = LayoutInflater.from(this.activity).inflate(R.layout.cn, null);
        adContent = adView.findViewById(R.id.rf);
        // Starts as GONE, so it takes no layout space until the onAdLoaded callback shows it.
        adView.setVisibility(View.GONE);

        // control ad at app prefs
        if (!AppPrefs.getInstance().isAdDisabled()) {
            loadAd();
        }
    }

    private void loadAd() {

        NativeViewBinder config = new NativeViewBinder.Builder(adView).setTitleId(com.facebook.R.id.title)
                .setMainImageId(com.facebook.R.id.image)
                .setDescriptionId(R.id.le)
                .setCallToActionId(R.id.rg)
                .setAdChoicesContainerId(R.id.ri)
                .build();

        // Only preload ads when it is not the first-time load, OR,
        // when there are no ads loaded or the loaded ads are expired
        if (!firstLoad || !AdManager.hasLoadedAd(106) || AdManager.isAdExpired(106)) {
            // The preload is skipped only on the first load in the process when an unexpired ad
            // for 106 is already loaded; every later call preloads.
            AdManager.preloadAd(activity, 106);
        }

        AdManager.showAd(106, config, new AdManager.AdListener() {
            @Override
            public void onAdLoaded() {
                // The visibility change and animation are posted to the UI thread, whatever thread
                // reports the load.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adView.setVisibility(View.VISIBLE);
                        animateIn();
                    }
                });
            }

            @Override
            public void onAdClicked() {
                StatsTracker.onEvent(activity.getApplicationContext(), "gallery_ad_banner_click");
                StatsTracker.onEvent(activity.getApplicationContext(), "gallery_camerabutton_ad_click");
            }
        });

        firstLoad = false;
    }

    private void animateIn() {
        StatsTracker.onEvent(activity.getApplicationContext(), "gallery_camerabutton_ad_show");

        if (adContent != null) {
            // The content starts 200 dp (converted to pixels) below its place and moves to 0 over
            // 500 ms.
            PropertyValuesHolder holder = PropertyValuesHolder.ofFloat("translationY", DensityUtil.dpToPx(activity, 200), 0);
            ObjectAnimator.ofPropertyValuesHolder(adContent, holder).setDuration(500).start();
        }
    }

    public View getAdView() {
        // A view may have only one parent, so when it is still inside a RelativeLayout, every
        // child of that layout is removed before it is returned.
        if (adView.getParent() instanceof RelativeLayout) {
            ((RelativeLayout)adView.getParent()).removeAllViews();
        }
        return adView;
    }

    public void release() {
        AdManager.destroyAd(106);
    }
}
