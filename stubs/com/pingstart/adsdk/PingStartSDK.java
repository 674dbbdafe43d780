package com.pingstart.adsdk;

import android.content.Context;

/**
 * Stand-in for the PingStart ad SDK's entry point (the real SDK can't be had): keeps the app id
 * it is initialised with.
 */
public final class PingStartSDK {
    private static String appId;

    public static void initializeSdk(Context context, String id) {
        appId = id;
    }

    public static String getAppId() {
        return appId;
    }
}
