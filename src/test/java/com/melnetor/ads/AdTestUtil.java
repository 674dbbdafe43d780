package com.melnetor.ads;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melnetor.stats.StatsTracker;

import org.robolectric.shadows.ShadowLog;

import java.util.function.BooleanSupplier;

/** Waits of the ad tests: the ad loads and Glide finish on their own threads. */
public final class AdTestUtil {
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(10);
        }
    }

    public static boolean logged(String tag, String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    public static boolean tracked(String event) {
        return logged(StatsTracker.TAG, event + " ");
    }
}
