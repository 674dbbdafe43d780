package com.melnetor.event.eventlist;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The events' local store: the fetched list's JSON under "eventGson", and per event title its
 * badge text (key: the title) and its click count (key: title + "clickNum").
 */
public class EventListStore {
    public static final String KEY_EVENTS = "eventGson";

    private final SharedPreferences prefs;

    public EventListStore(Context context) {
        prefs = context.getSharedPreferences("event_list", Context.MODE_PRIVATE);
    }

    public boolean hasCache() {
        return contains(KEY_EVENTS);
    }

    boolean contains(String key) {
        return prefs.contains(key);
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
