package com.super_.selfie;

import android.app.Application;

import com.ms.monetize.base.init.AppInitializer;

/**
 * The app's process start: initialises the ad-mediation library with this context.
 */
public class SelfieApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        new AppInitializer().init(this);
    }
}
