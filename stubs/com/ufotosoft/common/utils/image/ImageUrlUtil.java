package com.ufotosoft.common.utils.image;

import android.content.Context;

import com.super_.selfie.AppPrefs;

/**
 * Stand-in for ufotosoft's image address helper: resolves a work's image path against the contest
 * server setting. A full http(s) address stays as it is; a path gets AppPrefs' server URL in front.
 */
public class ImageUrlUtil {
    public static String resolveUrl(String url, Context context) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return url;
        }
        String server = AppPrefs.getInstance().getServerUrl();
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + (url.startsWith("/") ? "" : "/") + url;
    }
}
