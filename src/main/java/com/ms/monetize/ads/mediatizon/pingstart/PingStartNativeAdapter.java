/*
 * Adapts PingStart native ads to the mediation adapter. loadAd builds an SDK native object for the
 * entry's placement id and loads it on a background thread. onAdLoaded copies the icon, cover
 * image, title, description and call-to-action into the bundle from nativeAdParams, then posts
 * 1001; a null ad is reported as an error instead. Registering views hands the container to the
 * SDK and posts 1002, clicks are posted as 1004, and destroy unregisters before dropping the SDK
 * object.
 */
package com.ms.monetize.ads.mediatizon.pingstart;

import android.view.View;
import android.view.ViewGroup;

import com.ms.monetize.ads.AdError;
import com.ms.monetize.ads.NativeAdAssets;
import com.ms.monetize.ads.mediation.adapter.AdAdapter;
import com.ms.monetize.ads.mediation.adapter.NativeAdAdapter;
import com.ms.monetize.base.bundle.ParamBundle;
import com.ms.monetize.base.util.Strings;
import com.ms.monetize.config.data.adn.entry.AdnEntry;
import com.pingstart.adsdk.listener.NativeListener;
import com.pingstart.adsdk.mediation.PingStartNative;
import com.pingstart.adsdk.model.BaseNativeAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PingStartNativeAdapter extends NativeAdAdapter implements NativeListener {

    private PingStartNative nativeAd;

    public PingStartNativeAdapter(String adId, AdnEntry adnEntry) {
        super(adId, adnEntry);
    }

    @Override
    protected boolean isLoaded() {
        // Always reports loaded, whatever the state of the load.
        return true;
    }

    @Override
    public void loadAd() {
        nativeAd = new PingStartNative(mContext, mADNEntry.getPlacementId());
        nativeAd.setAdListener(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The load runs off the calling thread, so loadAd returns at once.
                nativeAd.loadAd();
            }
        }).start();
    }

    @Override
    public void onAdError(String message) {
        mEventBus.post(new AdAdapter.Event(this, 1000, mAdId, new AdError(1001, message)));
    }

    @Override
    public void onAdLoaded(BaseNativeAd ad) {
        // A null ad goes through onAdError with the message "no filled", so listeners get the same
        // 1000 event as for an SDK failure.
        if (ad != null) {
            fillAssets(ad.getIconUrl(),
                    ad.getCoverImageUrl(),
                    ad.getTitle(),
                    ad.getDescription(),
                    ad.getAdCallToAction());
        } else {
            onAdError("no filled");
        }
    }

    @Override
    protected void doRegisterViewForInteraction(ViewGroup viewGroup, View... view) {
        List<View> list = Arrays.asList(view);
        // Only the container viewGroup reaches the SDK; the passed views just have to be
        // non-empty. The 1002 event is posted only when registration happens.
        if (list.size() > 0 && nativeAd != null) {
            nativeAd.registerNativeView(viewGroup);
            mEventBus.post(new AdAdapter.Event(this, 1002, mAdId));
        }
    }

    /**
     * Left empty: here the impression event comes from doRegisterViewForInteraction and the click
     * event from onAdClicked.
     */
    @Override
    public void localBroadcastImpression() {

    }

    @Override
    public void localBroadcastClick() {

    }

    @Override
    protected void doUnregisterView() {
        if (nativeAd != null) {
            nativeAd.unregisterNativeView();
        }
    }

    @Override
    public void destroy() {
        // Unregistering comes before clearing the field, because doUnregisterView only calls the
        // SDK while nativeAd is non-null.
        unregisterView();
        nativeAd = null;
    }

    private void fillAssets(String iconUrl, String coverImage, String title, String desc, String action) {
        ParamBundle bundle = nativeAdParams();
        // A null URL is skipped. The icon is stored as a single Image under 201, and the cover is
        // wrapped in a one-element list under 301.
        if (iconUrl != null) bundle.put(201, new NativeAdAssets.Image(iconUrl));
        if (coverImage != null) {
            List<NativeAdAssets.Image> images = new ArrayList<>();
            images.add(new NativeAdAssets.Image(coverImage));
            bundle.put(301, images);
        }
        // Text assets are stored only when Strings.isBlank is false for them.
        if (!Strings.isBlank(title)) bundle.put(100, title);
        if (!Strings.isBlank(desc)) bundle.put(101, desc);
        if (!Strings.isBlank(action)) bundle.put(102, action);
        // The source is always stored. The loaded event is posted after the bundle is filled, so
        // any listener reading it sees the assets.
        bundle.put(1001, mADNEntry.getSource());
        mEventBus.post(new AdAdapter.Event(this, 1001, mAdId));
    }

    @Override
    public void onAdClicked() {
        mEventBus.post(new AdAdapter.Event(this, 1004, mAdId));
    }
}
