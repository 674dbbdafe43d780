/*
 * All three onEvent forms end in the Map version, which writes one info line under TAG: the event,
 * a space, then the map's toString.
 */
package com.melnetor.stats;

import android.content.Context;
import android.util.Log;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's one analytics recorder: each event and its parameters go to the log.
 */
public class StatsTracker {
    public static final String TAG = "StatsTracker";

    public static void onEvent(Context context, String event) {
        // An empty map logs as "{}".
        onEvent(context, event, Collections.<String, String>emptyMap());
    }

    public static void onEvent(Context context, String event, String key, String value) {
        // For example, ("save", "time", "3") logs "save {time=3}".
        Map<String, String> params = new HashMap<String, String>();
        params.put(key, value);
        onEvent(context, event, params);
    }

    public static void onEvent(Context context, String event, Map<String, String> params) {
        Log.i(TAG, event + " " + params);
    }
}
