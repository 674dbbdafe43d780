package com.ms.monetize.ads.mediation.adapter;

import com.ms.monetize.config.data.adn.entry.AdnEntry;

/**
 * A full-screen ad, shown when the caller asks once it has loaded.
 */
public abstract class InterstitialAdAdapter extends AdAdapter {

    public InterstitialAdAdapter(String adId, AdnEntry adnEntry) {
        super(adId, adnEntry);
    }

    public abstract void show();
}
