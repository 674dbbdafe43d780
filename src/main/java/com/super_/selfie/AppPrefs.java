package com.super_.selfie;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.Beauty.Camera.R;
import com.ms.monetize.base.context.AppContext;
import com.ms.monetize.base.instance.Instances;

/**
 * The app's settings, kept in SharedPreferences, and the screen size. One instance a process,
 * dropped when AppInitializer starts the app again.
 */
public class AppPrefs {
    public static final String KEY_SERVER_URL = "server_url";
    public static final String KEY_AD_DISABLED = "ad_disabled";

    private final Context context;
    private final SharedPreferences prefs;
    public final int screenWidth;
    public final int screenHeight;
    /**
     * Set when a work was posted from the vote page, so the contest home reloads its ranking.
     */
    public boolean refreshAfterJoin = false;

    private AppPrefs() {
        context = AppContext.get();
        prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    public static AppPrefs getInstance() {
        return Instances.getInstance(AppPrefs.class);
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public boolean isVoteAnimationNew() {
        return prefs.getBoolean("vote_animation_new", true);
    }

    public boolean isAdDisabled() {
        return prefs.getBoolean(KEY_AD_DISABLED, false);
    }

    /**
     * The events and contest server: the string resource, unless the setting names another.
     */
    public String getServerUrl() {
        return prefs.getString(KEY_SERVER_URL, context.getString(R.string.server_url));
    }
}
