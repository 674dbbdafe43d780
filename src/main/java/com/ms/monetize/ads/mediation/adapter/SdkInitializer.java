/*
 * Base for one network's start-up: a subclass reads mConfig and starts its SDK on mContext when
 * initialize() is called.
 */
package com.ms.monetize.ads.mediation.adapter;

import android.content.Context;

import com.ms.monetize.config.data.adn.network.AdnConfig;

/**
 * Starts one ad network's SDK with its config.
 */
public abstract class SdkInitializer {
    protected final Context mContext;
    protected final AdnConfig mConfig;

    public SdkInitializer(Context context, AdnConfig config) {
        mContext = context;
        mConfig = config;
    }

    public abstract void initialize();
}
