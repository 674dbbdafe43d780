package com.pingstart.adsdk.mediation;

import android.content.Context;
import android.view.View;

import com.pingstart.adsdk.listener.AdListener;

/**
 * Stand-in for the PingStart SDK (no network): what its banner, interstitial and native ads
 * share. Loads run on the caller's thread and answer through the listener.
 */
abstract class StandInAd<L extends AdListener> {
    final Context context;
    final String placementId;
    L listener;

    StandInAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    /**
     * True when the placement id can be served; otherwise the listener has heard the error.
     */
    boolean canLoad() {
        if (placementId == null || placementId.isEmpty()) {
            listener.onAdError("empty placement id");
            return false;
        }
        return true;
    }

    /**
     * Makes a click on view reach the listener.
     */
    void listenForClicks(View view) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
    }
}
