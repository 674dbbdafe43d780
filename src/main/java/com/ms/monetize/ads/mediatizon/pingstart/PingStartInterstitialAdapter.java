/*
 * Adapts the PingStart interstitial SDK to the mediation adapter. loadAd builds an SDK
 * interstitial, makes this adapter its listener and starts the load on a background thread. The
 * SDK callbacks are turned into events on mEventBus: errors as 1000, loaded as 1001, closed as
 * 1003 and clicks as 1004. show posts 1002 after showing only when the SDK reports an ad ready,
 * and otherwise posts an error event. destroy releases the SDK object and clears the field, so
 * isLoaded turns false.
 */
package com.ms.monetize.ads.mediatizon.pingstart;

import com.ms.monetize.ads.AdError;
import com.ms.monetize.ads.mediation.adapter.AdAdapter;
import com.ms.monetize.ads.mediation.adapter.InterstitialAdAdapter;
import com.ms.monetize.config.data.adn.entry.AdnEntry;
import com.pingstart.adsdk.listener.InterstitialListener;
import com.pingstart.adsdk.mediation.PingStartInterstitial;

public class PingStartInterstitialAdapter extends InterstitialAdAdapter implements InterstitialListener {

    /**
     * Null before the first loadAd and after destroy; each loadAd puts a new SDK object here.
     */
    private PingStartInterstitial interstitial;


    public PingStartInterstitialAdapter(String adId, AdnEntry adnEntry) {
        super(adId, adnEntry);
    }

    @Override
    protected boolean isLoaded() {
        // False before loadAd and after destroy, because the field is null then, even if an ad had
        // been ready.
        return interstitial != null && interstitial.isAdReady();
    }

    @Override
    public void loadAd() {
        interstitial = new PingStartInterstitial(mContext, mADNEntry.getPlacementId());
        interstitial.setAdListener(this);
        // The SDK load runs on its own thread, so loadAd does not block the caller. The field is
        // read once there; after destroy it is null and nothing loads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PingStartInterstitial loading = interstitial;
                if (loading != null) {
                    loading.loadAd();
                }
            }
        }).start();
    }

    @Override
    public void show() {
        // Checking readiness first means showAd is only called on a non-null field; if the ad is
        // not ready, the error event carries AdError 1001 with no message.
        if (isLoaded()) {
            interstitial.showAd();
            mEventBus.post(new AdAdapter.Event(this, 1002, mAdId));
        } else {
            mEventBus.post(new AdAdapter.Event(this, 1000, mAdId, new AdError(1001)));
        }
    }

    @Override
    public void destroy() {
        if (interstitial != null) {
            interstitial.destroy();
            // Clearing the field also makes a load thread that has not yet read it skip the load.
            interstitial = null;
        }
    }

    @Override
    public void onAdError(String message) {
        mEventBus.post(new AdAdapter.Event(this, 1000, mAdId, new AdError(1001, message)));
    }

    @Override
    public void onAdLoaded() {
        mEventBus.post(new AdAdapter.Event(this, 1001, mAdId));
    }

    @Override
    public void onAdClicked() {
        mEventBus.post(new AdAdapter.Event(this, 1004, mAdId));
    }

    @Override
    public void onAdClosed() {
        mEventBus.post(new AdAdapter.Event(this, 1003, mAdId));
    }
}
