package com.ufotosoft.ad;

/**
 * Stand-in for the ufotosoft ad SDK's global settings. The stand-in networks draw no ad-choices
 * icon, so the icon resources it is given are not needed.
 */
public class AdSettings {
    private static final AdSettings INSTANCE = new AdSettings();

    public static AdSettings getInstance() {
        return INSTANCE;
    }

    public void setIconResources(int iconRes, int iconPressedRes) {
    }
}
