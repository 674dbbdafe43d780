package com.melnetor.gallery;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.util.Base64;
import android.view.View;

import com.melnetor.gallery.imgbrowse.BrowseImgActivity;
import com.melnetor.util.ClickGuard;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.media.MediaStoreProvider;

/** Photo folders in the stand-in media store, and taps, for the gallery area's tests. */
public class GalleryTestSupport {
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0);

    /**
     * Writes Download/d1, Camera/c1, Download/d2, … c3 as PNGs with media rows; returns the paths
     * as the gallery lists them (folders by name, photos newest first): [[c3, c2, c1], [d3, d2, d1]].
     */
    public static List<List<String>> seed() throws IOException {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        List<String> camera = new ArrayList<>();
        List<String> download = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            download.add(0, addPhoto("Download", "d" + i + ".png"));
            camera.add(0, addPhoto("Camera", "c" + i + ".png"));
        }
        return Arrays.asList(camera, download);
    }

    private static String addPhoto(String folder, String name) throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        File dir = new File(context.getExternalFilesDir(null), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), PNG);
        ContentValues values = new ContentValues();
        values.put(Media.DATA, file.getPath());
        values.put(Media.BUCKET_ID, dir.getPath().hashCode());
        values.put(Media.BUCKET_DISPLAY_NAME, folder);
        context.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
        return file.getPath();
    }

    public static BrowseImgActivity openBrowser(boolean fromCamera, int folder, int index) {
        Intent intent = new Intent().putExtra("img_list_dir", folder).putExtra("index", index)
                .putExtra("isFromCamera", fromCamera);
        return Robolectric.buildActivity(BrowseImgActivity.class, intent).setup().get();
    }

    public static void click(View view) {
        forgetLastClick();
        view.performClick();
        idle();
    }

    /** Lets ClickGuard pass the next tap: each test's clock starts anew, its static does not. */
    public static void forgetLastClick() {
        ReflectionHelpers.setStaticField(ClickGuard.class, "lastClick", -500L);
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
