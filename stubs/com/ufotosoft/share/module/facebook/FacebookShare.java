package com.ufotosoft.share.module.facebook;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the share module's Facebook SDK share: opens nothing, logs the share and keeps the
 * last one in the fields below.
 */
public class FacebookShare {
    public static String lastTitle;
    public static String lastUrl;
    public static String lastDescription;

    public static void share(Activity activity, String title, String url, String description) {
        lastTitle = title;
        lastUrl = url;
        lastDescription = description;
        Log.i("FacebookShare", "share " + url);
    }
}
