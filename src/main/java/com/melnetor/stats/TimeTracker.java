/*
 * start() stores the clock per event name, and end() removes it and records the elapsed seconds
 * through StatsTracker. Both lock the class around the shared map.
 */
package com.melnetor.stats;

import android.content.Context;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Times a named period and records its length, in seconds, as that event's "time".
 */
public class TimeTracker {
    private static final Map<String, Long> starts = new HashMap<String, Long>();

    public static synchronized void start(String event) {
        starts.put(event, SystemClock.elapsedRealtime());
    }

    public static synchronized void end(Context context, String event) {
        // Removing the entry means an end without a matching start records nothing.
        Long start = starts.remove(event);
        if (start != null) {
            // Integer division truncates: 2999 ms records "2".
            long seconds = (SystemClock.elapsedRealtime() - start) / 1000;
            StatsTracker.onEvent(context, event, "time", String.valueOf(seconds));
        }
    }
}
