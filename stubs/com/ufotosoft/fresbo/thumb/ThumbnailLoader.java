package com.ufotosoft.fresbo.thumb;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Stand-in for the fresbo image library's ThumbnailLoader: hands the load on to Glide and passes
 * the decoded bitmap to the callback on the main thread. Call it on the main thread.
 */
public class ThumbnailLoader {
    private static final ThumbnailLoader INSTANCE = new ThumbnailLoader();

    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bitmap);
    }

    public static ThumbnailLoader getInstance() {
        return INSTANCE;
    }

    public void loadBitmap(Context context, String uri, final BitmapCallback callback) {
        Glide.with(context).load(uri).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                callback.onBitmapLoaded(bitmap);
            }
        });
    }
}
