package com.pingstart.adsdk.listener;

import com.pingstart.adsdk.model.BaseNativeAd;

/**
 * Stand-in for the PingStart SDK's native ad listener.
 */
public interface NativeListener extends AdListener {
    void onAdLoaded(BaseNativeAd ad);
}
