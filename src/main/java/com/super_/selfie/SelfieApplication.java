package com.super_.selfie;

import android.app.Application;

import com.Beauty.Camera.R;
import com.ms.monetize.ads.mediatizon.pingstart.PingStartAvailability;
import com.ms.monetize.ads.mediatizon.pingstart.PingStartSdkInitializer;
import com.ms.monetize.base.init.AppInitializer;
import com.ms.monetize.config.data.adn.network.AdnConfig;

/**
 * The app's process start: initialises the ad-mediation library with this context, then the
 * PingStart SDK with the app's ad config when the SDK is there.
 */
public class SelfieApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        new AppInitializer().init(this);
        if (PingStartAvailability.isAvailable()) {
            new PingStartSdkInitializer(this, new AdnConfig(getString(R.string.pingstart_app_id))).initialize();
        }
    }
}
