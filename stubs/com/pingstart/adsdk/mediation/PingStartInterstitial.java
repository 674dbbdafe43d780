package com.pingstart.adsdk.mediation;

import android.content.Context;

import com.pingstart.adsdk.listener.InterstitialListener;

/**
 * Stand-in for the PingStart SDK's interstitial: showAd shows nothing; closeShown() plays the
 * user closing the ad last shown.
 */
public class PingStartInterstitial extends StandInAd<InterstitialListener> {
    private static PingStartInterstitial shown;
    private boolean ready;

    public PingStartInterstitial(Context context, String placementId) {
        super(context, placementId);
    }

    public void loadAd() {
        if (canLoad()) {
            ready = true;
            // onAdLoaded fires inside loadAd in this stub, while the SDK reports a load after
            // fetching it.
            listener.onAdLoaded();
        }
    }

    public boolean isAdReady() {
        return ready;
    }

    public void showAd() {
        ready = false;
        shown = this;
    }

    public static void closeShown() {
        PingStartInterstitial ad = shown;
        shown = null;
        if (ad != null && ad.listener != null) {
            ad.listener.onAdClosed();
        }
    }

    public void destroy() {
        ready = false;
        listener = null;
    }
}
