package com.ms.monetize.ads.mediation.adapter;

import android.view.View;

import com.ms.monetize.ads.mediation.mark.AdMarkView;
import com.ms.monetize.config.data.adn.entry.AdnEntry;

/**
 * A banner ad: the network hands over a view the caller places.
 */
public abstract class BannerAdAdapter extends AdAdapter {

    public BannerAdAdapter(String adId, AdnEntry adnEntry) {
        super(adId, adnEntry);
    }

    public abstract View view();

    /**
     * Puts the ad mark over the banner; view() then returns the marked view.
     */
    public abstract void adMarkView(AdMarkView markView, View... helpViews);
}
