package com.pingstart.adsdk.mediation;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.pingstart.adsdk.listener.BannerListener;

/**
 * Stand-in for the PingStart SDK's banner: a plain coloured view that reports clicks.
 */
public class PingStartBanner extends StandInAd<BannerListener> {
    private View view;

    public PingStartBanner(Context context, String placementId) {
        super(context, placementId);
    }

    public void loadBanner() {
        if (!canLoad()) {
            return;
        }
        view = new View(context);
        view.setBackgroundColor(Color.rgb(0x33, 0x99, 0xcc));
        listenForClicks(view);
        // Here onAdLoaded fires before loadBanner returns; the SDK answers after a network fetch.
        listener.onAdLoaded(view);
    }

    public void destroy() {
        if (view != null) {
            view.setOnClickListener(null);
        }
        listener = null;
    }
}
