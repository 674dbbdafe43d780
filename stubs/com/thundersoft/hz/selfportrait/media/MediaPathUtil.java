package com.thundersoft.hz.selfportrait.media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Stand-in for the camera's media helper: the file path of a content:// Uri, read from the
 * provider's DATA column; null when there is none.
 */
public class MediaPathUtil {
    public static String getPath(Context context, Uri uri) {
        if (uri == null || !"content".equals(uri.getScheme())) {
            return null;
        }
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
