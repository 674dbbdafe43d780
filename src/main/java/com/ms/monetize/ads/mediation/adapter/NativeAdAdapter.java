package com.ms.monetize.ads.mediation.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.ms.monetize.base.bundle.ParamBundle;
import com.ms.monetize.config.data.adn.entry.AdnEntry;

/**
 * A native ad: the loaded assets go into nativeAdParams(), the caller binds them into its own
 * views and registers those views for clicks.
 */
public abstract class NativeAdAdapter extends AdAdapter {
    private final ParamBundle params = ParamBundle.create();

    public NativeAdAdapter(String adId, AdnEntry adnEntry) {
        super(adId, adnEntry);
    }

    /**
     * The ad's assets (100 title, 101 description, 102 call to action, 201 icon, 301 cover
     * images, 1001 source); the same bundle for the adapter's life.
     */
    public ParamBundle nativeAdParams() {
        return params;
    }

    public void registerViewForInteraction(ViewGroup container, View... views) {
        doRegisterViewForInteraction(container, views);
    }

    public void unregisterView() {
        doUnregisterView();
    }

    protected abstract void doRegisterViewForInteraction(ViewGroup container, View... views);

    protected abstract void doUnregisterView();

    public abstract void localBroadcastImpression();

    public abstract void localBroadcastClick();
}
