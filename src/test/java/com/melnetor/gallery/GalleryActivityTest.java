/*
 * Robolectric tests seed photos with GalleryTestSupport.seed, open GalleryActivity with a given
 * intent, tap one cell of its grid, and check the result. Depending on the test, that is the
 * picked photo's result, the BrowseImgActivity intent and how its result is passed on, or the grid
 * after a photo is deleted in the browser. The activity controller is kept in a field so that a
 * test can pause and resume the gallery after the tap.
 */
package com.melnetor.gallery;

import static com.melnetor.gallery.GalleryTestSupport.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;

import com.Beauty.Camera.R;
import com.melnetor.gallery.imgbrowse.BrowseImgActivity;
import com.melnetor.util.CommonUtil;
import com.thundersoft.hz.selfportrait.media.MediaPathUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {
    /**
     * Kept as a field so that a test can drive the gallery's lifecycle after open() returns.
     */
    private ActivityController<GalleryActivity> gallery;

    /**
     * The looper is run before the tap so the grid has been filled, and after it so the tap's
     * effects have landed. forgetLastClick lets ClickGuard pass the tap, and the tapped index is
     * used as both position and id.
     */
    private GridView open(Intent intent, int tap) throws Exception {
        gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup();
        Activity activity = gallery.get();
        GridView grid = (GridView) activity.findViewById(R.id.gallery_grid);
        idle();
        GalleryTestSupport.forgetLastClick();
        grid.performItemClick(grid.getChildAt(tap), tap, tap);
        idle();
        return grid;
    }

    @Test
    public void pickedPhotoComesBackAsMediaUriUnderTheAdArea() throws Exception {
        List<List<String>> folders = GalleryTestSupport.seed();
        // A pick intent: tapping position 1 must finish the gallery with RESULT_OK instead of
        // opening the browser.
        GridView grid = open(CommonUtil.createPickIntent(CommonUtil.TYPE.GALLERY), 1);
        Activity activity = (Activity) grid.getContext();
        ViewGroup ad = (ViewGroup) activity.findViewById(R.id.gallery_ad);
        assertEquals(1, ad.getChildCount());
        // The ad container holds one child and comes first in the grid's parent, ahead of the
        // grid.
        assertEquals(0, ((ViewGroup) grid.getParent()).indexOfChild(ad));
        assertEquals(3, grid.getCount());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The result's data is a media URI; resolving it back to a path must give c2, the photo at
        // index 1 of the first folder [c3, c2, c1].
        assertEquals(folders.get(0).get(1), MediaPathUtil.getPath(activity, shadowOf(activity).getResultIntent().getData()));
    }

    @Test
    public void tapBrowsesTheFolderFromThatPhotoAndPassesItsResultOn() throws Exception {
        GalleryTestSupport.seed();
        // The img_list_dir extra selects folder 1, the Download folder; tapping index 2 must start
        // the browser with that folder and that index.
        Activity activity = (Activity) open(new Intent().putExtra("img_list_dir", 1), 2).getContext();
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(BrowseImgActivity.class.getName(), browse.getComponent().getClassName());
        // Both extras are compared as one string, so a missing extra shows up as 0.
        assertEquals("1 2", browse.getIntExtra("img_list_dir", 0) + " " + browse.getIntExtra("index", 0));

        Intent result = new Intent().putExtra("shareActivityReturnType", 2);
        // A result from the browser must finish the gallery with that same result intent passed on
        // unchanged.
        shadowOf(activity).receiveResult(browse, Activity.RESULT_OK, result);
        assertTrue(activity.isFinishing());
        assertEquals(result, shadowOf(activity).getResultIntent());
    }

    @Test
    public void deletingTheFoldersNewestPhotoKeepsTheFolderOnShow() throws Exception {
        // Camera's newest photo is the newest of all; Download's newest is newer than the rest.
        List<String> camera = GalleryTestSupport.seed().get(0);
        // With no extras, tapping cell 0 opens the browser on Camera's newest photo, c3.
        GridView grid = open(new Intent(), 0);
        Intent browse = shadowOf(gallery.get()).getNextStartedActivity();
        Activity browser = Robolectric.buildActivity(BrowseImgActivity.class, browse).setup().get();
        // Clicking R.id.er and confirming the latest dialog's positive button removes the shown
        // photo, as the shorter grid below confirms.
        GalleryTestSupport.click(browser.findViewById(R.id.er));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        // Pausing and resuming the gallery makes the grid reflect the deletion.
        gallery.pause().resume();
        assertEquals(2, grid.getCount());
        // Two entries remain, and the first now carries c2, the next newest Camera photo.
        assertEquals(camera.get(1), ((GalleryUtil.PhotoInfo) grid.getItemAtPosition(0)).path);
    }
}
