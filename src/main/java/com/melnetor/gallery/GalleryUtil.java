package com.melnetor.gallery;

import java.util.ArrayList;
import java.util.List;

public class GalleryUtil {

    /**
     * One folder of the media store, its photos newest first.
     */
    public static class BucketInfo {
        public final List<PhotoInfo> photos = new ArrayList<>();
    }

    public static class PhotoInfo {
        /** The media store row's _id. */
        public long id;
        public String path;

        public PhotoInfo(long id, String path) {
            this.id = id;
            this.path = path;
        }
    }
}
