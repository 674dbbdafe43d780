package com.melnetor.util;

import android.content.Context;
import android.net.Uri;

public class UriPathUtil {
    /**
     * The file path of a file:// Uri; null for any other scheme.
     */
    public static String getPath(Context context, Uri uri) {
        if (uri != null && "file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }
}
