/*
 * Starts the PingStart SDK with the app id from the network config. It passes the application
 * context, not the given context, so the SDK keeps a context that lives as long as the app.
 */
package com.ms.monetize.ads.mediatizon.pingstart;

import android.content.Context;

import com.ms.monetize.ads.mediation.adapter.SdkInitializer;
import com.ms.monetize.config.data.adn.network.AdnConfig;
import com.pingstart.adsdk.PingStartSDK;

public class PingStartSdkInitializer extends SdkInitializer {
    private static final String TAG = "PingStartSdkInitializer";

    public PingStartSdkInitializer(Context context, AdnConfig config) {
        super(context, config);
    }

    @Override
    public void initialize() {
        PingStartSDK.initializeSdk(mContext.getApplicationContext(), mConfig.getAppId());
    }
}
