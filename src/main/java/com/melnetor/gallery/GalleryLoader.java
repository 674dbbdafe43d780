package com.melnetor.gallery;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.ms.monetize.base.context.AppContext;
import com.ms.monetize.base.instance.Instances;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the photos of the media store and groups them by folder (bucket). Folders come by name,
 * an order that deleting one of their photos does not change; photos within one come newest first.
 */
public class GalleryLoader {

    private final Context context;
    private List<GalleryUtil.BucketInfo> buckets;

    private GalleryLoader() {
        context = AppContext.get();
    }

    /**
     * One loader a process (kept in Instances, like AppPrefs), on the application context.
     */
    public static GalleryLoader getInstance(Context ctx) {
        return Instances.getInstance(GalleryLoader.class);
    }

    /**
     * Queries the media store again, so deleted or added photos show.
     */
    public List<GalleryUtil.BucketInfo> getBuckets() {
        Map<String, GalleryUtil.BucketInfo> byId = new LinkedHashMap<>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_ID},
                null, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME + ", " + MediaStore.Images.Media.BUCKET_ID
                        + ", " + MediaStore.Images.Media._ID + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    String bucketId = cursor.getString(2);
                    GalleryUtil.BucketInfo bucket = byId.get(bucketId);
                    if (bucket == null) {
                        bucket = new GalleryUtil.BucketInfo();
                        byId.put(bucketId, bucket);
                    }
                    bucket.photos.add(new GalleryUtil.PhotoInfo(cursor.getLong(0), cursor.getString(1)));
                }
            } finally {
                cursor.close();
            }
        }
        buckets = new ArrayList<>(byId.values());
        return buckets;
    }

    /**
     * The folder at this index of the last getBuckets() list.
     */
    public GalleryUtil.BucketInfo getBucket(int index) {
        if (buckets == null) {
            getBuckets();
        }
        return buckets.get(index);
    }
}
