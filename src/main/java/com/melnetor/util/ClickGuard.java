package com.melnetor.util;

import android.os.SystemClock;

/**
 * Drops a click that comes within 500 ms of the last one let through.
 */
public class ClickGuard {
    private static final long MIN_INTERVAL = 500;
    private static long lastClick = -MIN_INTERVAL;

    public static synchronized boolean allowClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClick < MIN_INTERVAL) {
            return false;
        }
        lastClick = now;
        return true;
    }
}
