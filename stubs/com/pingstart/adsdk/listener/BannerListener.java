package com.pingstart.adsdk.listener;

import android.view.View;

/**
 * Stand-in for the PingStart SDK's banner listener.
 */
public interface BannerListener extends AdListener {
    void onAdLoaded(View view);
}
