/*
 * Searches Robolectric's captured log for a tag's message with a given start. tracked adds a space
 * after the event name, so a shorter event never matches a longer one.
 */
package com.melnetor.ads;

import com.melnetor.stats.StatsTracker;

import org.robolectric.shadows.ShadowLog;

/** What the ad tests read from the log. */
public final class AdTestUtil {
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
