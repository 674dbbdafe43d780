package com.ms.monetize.ads.mediatizon.pingstart;

import com.pingstart.adsdk.PingStartSDK;

/**
 * Touching the class literal throws NoClassDefFoundError when the PingStart SDK is absent, which
 * leaves the result false.
 */
public final class PingStartAvailability {

    // True when the PingStart SDK classes can be loaded.
    public static boolean isAvailable() {
        boolean isAvailable = false;
        try {
            if (PingStartSDK.class.getName() != null) {
                isAvailable = true;
            }
        } catch (NoClassDefFoundError ignored) {
        }
        return isAvailable;
    }
}
