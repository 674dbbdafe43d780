/*
 * Tests BrowseImgActivity on photos seeded afresh before each test: folder 0 is [c3, c2, c1] and
 * folder 1 is [d3, d2, d1], newest first. Each test opens the browser with openBrowser (camera
 * flag, folder, index) and taps its buttons through click, which clears ClickGuard's last tap and
 * runs the main looper. The tests cover paging past either end, the R.id.en button's enabled state
 * during a touch, confirming, deleting, sharing, and editing through PreEditorActivity or
 * EditorActivity. They also check the result the browser hands back to its caller.
 */
package com.melnetor.gallery.imgbrowse;

import static com.melnetor.gallery.GalleryTestSupport.click;
import static com.melnetor.gallery.GalleryTestSupport.idle;
import static com.melnetor.gallery.GalleryTestSupport.openBrowser;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;
import android.view.MotionEvent;
import android.view.View;

import com.Beauty.Camera.R;
import com.melnetor.gallery.GalleryTestSupport;
import com.melnetor.share.ShareActivity;
import com.melnetor.util.MediaFileUtil;
import com.super_.selfie.editor.PreEditorActivity;
import com.super_.selfie.editor.advance.EditorActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BrowseImgActivityTest {
    /**
     * Paths as seed returns them, indexed [folder][position]; the index passed to openBrowser
     * refers to these lists.
     */
    private List<List<String>> folders;

    @Before
    public void setUp() throws Exception {
        folders = GalleryTestSupport.seed();
    }

    /**
     * Fakes a drag of dx pixels: a positive value drags toward earlier pages, a negative one
     * toward later pages. Running the looper afterwards lets any toast that was posted appear.
     */
    private static TouchViewPager swipe(Activity activity, float dx) {
        TouchViewPager pager = (TouchViewPager) activity.findViewById(R.id.eq);
        pager.beginFakeDrag();
        pager.fakeDragBy(dx);
        pager.endFakeDrag();
        idle();
        return pager;
    }

    @Test
    public void opensAtIndexToastsPastEitherEndAndConfirmsWithType2() throws Exception {
        // At index 0, dragging toward an earlier page stays on page 0 and shows the "No more
        // photos" toast.
        assertEquals(0, swipe(openBrowser(false, 0, 0), 200).getCurrentItem());
        assertEquals("No more photos", ShadowToast.getTextOfLatestToast());
        // Clearing the toasts makes sure the next check sees a toast from the last-page drag, not
        // the one left from the first drag.
        ShadowToast.reset();
        BrowseImgActivity activity = openBrowser(false, 0, 2);
        TouchViewPager pager = swipe(activity, -200);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("No more photos", ShadowToast.getTextOfLatestToast());

        View back = activity.findViewById(R.id.en);
        // R.id.en must be disabled while a finger is down on the pager and enabled again when it
        // lifts.
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertFalse(back.isEnabled());
        pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(back.isEnabled());

        // Clicking R.id.ep must finish the browser with RESULT_OK and shareActivityReturnType 2.
        click(activity.findViewById(R.id.ep));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("shareActivityReturnType", 0));
    }

    @Test
    public void deleteRemovesFileRowAndPageThenClosesAfterTheLast() throws Exception {
        BrowseImgActivity activity = openBrowser(false, 1, 1);
        TouchViewPager pager = (TouchViewPager) activity.findViewById(R.id.eq);
        // Folder [d3, d2, d1] at d2: d2 goes and d1 moves up; d1, the last, goes back to d3; d3.
        int[] deleted = {1, 2, 0};
        int[] shownAfter = {1, 0, 0};
        for (int i = 0; i < 3; i++) {
            click(activity.findViewById(R.id.er));
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
            idle();
            String path = folders.get(1).get(deleted[i]);
            assertFalse(new File(path).exists());
            // The media store row for the path must be gone as well as the file itself.
            try (Cursor row = activity.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, null,
                    Media.DATA + "=?", new String[]{path}, null)) {
                assertEquals(0, row.getCount());
            }
            // The page count drops 2, 1, 0, and the browser finishes only after the third
            // deletion.
            assertEquals(2 - i, pager.getAdapter().getCount());
            assertEquals(shownAfter[i], pager.getCurrentItem());
            assertEquals(i == 2, activity.isFinishing());
        }
    }

    @Test
    public void shareOpensTheSharePageOrToastsAMissingFile() throws Exception {
        String path = folders.get(0).get(1);
        BrowseImgActivity activity = openBrowser(false, 0, 1);
        // Clicking R.id.es on c2 must start ShareActivity with c2's file URI as data.
        click(activity.findViewById(R.id.es));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(path)), share.getData());

        // Once the file is gone, the same click must start nothing and show the "Failed to load
        // the photo" toast instead.
        new File(path).delete();
        click(activity.findViewById(R.id.es));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Failed to load the photo", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anIndexPastAOnePhotoFolderEditsThatPhotoAndABackTargetGoesOn() throws Exception {
        List<String> camera = folders.get(0);
        // Deleting c3 and c2 leaves only c1 in folder 0, so index 1 now points past the end; the
        // edit must still open c1.
        MediaFileUtil.deleteImages(RuntimeEnvironment.getApplication(), new String[]{camera.get(0), camera.get(1)});
        BrowseImgActivity browser = openBrowser(false, 0, 1);
        click(browser.findViewById(R.id.et));
        Intent edit = shadowOf(browser).getNextStartedActivity();
        assertEquals(Uri.fromFile(new File(camera.get(2))), edit.getData());
        String target = "com.melnetor.event.EventActivity";
        // A result carrying a "toback" target must come back unchanged in the browser's own
        // result.
        shadowOf(browser).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("toback", target));
        assertEquals(target, shadowOf(browser).getResultIntent().getStringExtra("toback"));
    }

    /** Browser → PreEditorActivity or EditorActivity → save → browser; returns the browser's result. */
    private static Intent editAndSave(boolean fromCamera, String path, Class<? extends Activity> editor)
            throws Exception {
        // The caller passes the editor class it expects for the given camera flag, and the test
        // checks that the started intent names that class.
        BrowseImgActivity browser = openBrowser(fromCamera, 0, 1);
        click(browser.findViewById(R.id.et));
        Intent edit = shadowOf(browser).getNextStartedActivity();
        assertEquals(editor.getName(), edit.getComponent().getClassName());
        assertEquals(Uri.fromFile(new File(path)), edit.getData());

        Activity activity = Robolectric.buildActivity(editor, edit).setup().get();
        click(activity.findViewById(R.id.editor_save));
        Intent saved = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        File copy = new File(saved.getStringExtra(BrowseImgActivity.SHARE_IMAGE_PATH));
        // Nothing is edited before saving, so the saved copy must be as long as the source file
        // and its file URI must be the result's data.
        assertEquals(new File(path).length(), copy.length());
        assertEquals(Uri.fromFile(copy), saved.getData());

        // Passing the editor's result back must finish the browser with RESULT_OK; its result
        // intent is returned for the caller's checks.
        shadowOf(browser).receiveResult(edit, Activity.RESULT_OK, saved);
        assertTrue(browser.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(browser).getResultCode());
        return shadowOf(browser).getResultIntent();
    }

    @Test
    public void editorsSaveACopyThatGoesBackThroughTheBrowser() throws Exception {
        List<String> camera = folders.get(0);
        Intent fromCamera = editAndSave(true, camera.get(1), PreEditorActivity.class);
        // Starting from the camera, the edit goes through PreEditorActivity, and the browser's
        // result carries shareActivityReturnType 2.
        assertEquals(2, fromCamera.getIntExtra("shareActivityReturnType", 0));

        // Starting from the gallery, the edit goes through EditorActivity, and the browser's
        // result carries the copy's path with its matching file URI as data.
        Intent fromGallery = editAndSave(false, camera.get(1), EditorActivity.class);
        String copy = fromGallery.getStringExtra(BrowseImgActivity.SHARE_IMAGE_PATH);
        assertEquals(Uri.fromFile(new File(copy)), fromGallery.getData());
    }
}
