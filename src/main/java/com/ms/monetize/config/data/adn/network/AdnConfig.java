package com.ms.monetize.config.data.adn.network;

/**
 * An ad network's app-wide settings: the app id its SDK is initialised with.
 */
public class AdnConfig {
    private final String appId;

    public AdnConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }
}
