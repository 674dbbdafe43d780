package com.pingstart.adsdk.model;

/**
 * Stand-in for the PingStart SDK's native ad: its texts and image URLs.
 */
public class BaseNativeAd {
    private final String title;
    private final String description;
    private final String callToAction;
    private final String iconUrl;
    private final String coverImageUrl;

    public BaseNativeAd(String title, String description, String callToAction, String iconUrl, String coverImageUrl) {
        this.title = title;
        this.description = description;
        this.callToAction = callToAction;
        this.iconUrl = iconUrl;
        this.coverImageUrl = coverImageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }
}
