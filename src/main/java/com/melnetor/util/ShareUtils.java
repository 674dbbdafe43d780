package com.melnetor.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ufotosoft.share.util.AppUtil;

/**
 * Opens a link in the social app it belongs to when that app is installed, else in the browser.
 */
public class ShareUtils {
    public static void openInstagram(Activity activity, String url) {
        open(activity, url, "com.instagram.android");
    }

    public static void openFacebook(Activity activity, String url) {
        open(activity, url, "com.facebook.katana");
    }

    public static void openTwitter(Activity activity, String url) {
        open(activity, url, "com.twitter.android");
    }

    private static void open(Activity activity, String url, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (AppUtil.isAppInstalled(activity, packageName)) {
            intent.setPackage(packageName);
        }
        activity.startActivity(intent);
    }
}
