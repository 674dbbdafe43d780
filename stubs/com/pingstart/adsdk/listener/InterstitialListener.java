package com.pingstart.adsdk.listener;

/**
 * Stand-in for the PingStart SDK's interstitial listener.
 */
public interface InterstitialListener extends AdListener {
    void onAdLoaded();

    void onAdClosed();
}
