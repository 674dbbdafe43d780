/*
 * Deletes images from storage and from the media store.
 */
package com.melnetor.util;

import android.content.Context;
import android.provider.MediaStore;

import java.io.File;

public class MediaFileUtil {
    /**
     * Deletes each file and its media store entry.
     */
    public static void deleteImages(Context context, String[] paths) {
        for (String path : paths) {
            new File(path).delete();
            // Rows are matched on the DATA column, the same path GalleryLoader puts in PhotoInfo,
            // so those paths can be passed straight in.
            context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    MediaStore.Images.Media.DATA + "=?", new String[]{path});
        }
    }
}
