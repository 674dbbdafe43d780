package com.pingstart.adsdk.listener;

/**
 * Stand-in for the PingStart SDK: what every ad's listener hears.
 */
public interface AdListener {
    void onAdError(String message);

    void onAdClicked();
}
