package com.ms.monetize.ads.mediatizon.pingstart;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ms.monetize.ads.AdError;
import com.ms.monetize.ads.mediation.adapter.AdAdapter;
import com.ms.monetize.ads.mediation.adapter.BannerAdAdapter;
import com.ms.monetize.ads.mediation.mark.AdMarkView;
import com.ms.monetize.config.data.adn.entry.AdnEntry;
import com.ms.monetize.ui.util.DisplayUtils;
import com.ms.monetize.ui.util.LayoutParamsFactory;
import com.pingstart.adsdk.listener.BannerListener;
import com.pingstart.adsdk.mediation.PingStartBanner;

public class PingStartBannerAdapter extends BannerAdAdapter implements BannerListener {

    private PingStartBanner banner;
    private View bannerView;
    private View adView;

    public PingStartBannerAdapter(String adId, AdnEntry adnEntry) {
        super(adId, adnEntry);
    }

    @Override
    public View view() {
        // Falls back to the raw banner only when adMarkView has not set a wrapper. The result is
        // null until onAdLoaded has stored the banner view.
        if (adView == null) {
            adView = bannerView;
        }
        return adView;
    }

    @Override
    public void adMarkView(AdMarkView markView, View... helpViews) {
        // Wraps the banner and the mark in one frame and replaces what view() returns. The banner
        // wraps its content's width and is 60dp high, and the mark is pinned top-start over it.
        FrameLayout adView = new FrameLayout(mContext);
        adView.addView(bannerView, LayoutParamsFactory.layoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.dpToPx(60f)));
        adView.addView(markView, LayoutParamsFactory.layoutParamsWithGravity(AdMarkView.WIDTH, AdMarkView.HEIGHT, Gravity.TOP | Gravity.START));
        this.adView = adView;
    }

    @Override
    public void loadAd() {
        banner = new PingStartBanner(mContext, mADNEntry.getPlacementId());
        banner.setAdListener(this);
        // loadBanner runs on a new thread, so loadAd returns at once. Each call creates a new SDK
        // banner and a new thread. The field is read once there; after destroy it is null and
        // nothing loads.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PingStartBanner loading = banner;
                if (loading != null) {
                    loading.loadBanner();
                }
            }
        }).start();
    }

    @Override
    protected boolean isLoaded() {
        return true;
    }

    @Override
    public void onAdError(String message) {
        mEventBus.post(new AdAdapter.Event(this, 1000, mAdId, new AdError(1001, message)));
    }

    @Override
    public void onAdLoaded(View view) {
        // The view is stored before the events are posted, so handlers of these events already see
        // it through view() and adMarkView.
        bannerView = view;
        mEventBus.post(new AdAdapter.Event(this, 1001, mAdId));
        mEventBus.post(new AdAdapter.Event(this, 1002, mAdId));
    }

    @Override
    public void onAdClicked() {
        mEventBus.post(new AdAdapter.Event(this, 1004, mAdId));
    }

    @Override
    public void destroy() {
        // The null check and reset let destroy run twice, or before loadAd, without touching the
        // SDK.
        if (banner != null) {
            banner.destroy();
            banner = null;
        }
    }


}
