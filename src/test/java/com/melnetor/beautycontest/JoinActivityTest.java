package com.melnetor.beautycontest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.Beauty.Camera.R;
import com.melnetor.gallery.GalleryActivity;
import com.super_.selfie.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import standin.server.ContestRoutes;

@RunWith(RobolectricTestRunner.class)
public class JoinActivityTest extends ContestTestBase {

    @Test
    public void postsPickedPhotoFromContinueDialog() throws Exception {
        AppPrefs.getInstance().putBoolean("vote_animation_new", false);
        contest.addBatch("w5");
        VoteActivity vote = Robolectric.buildActivity(VoteActivity.class).setup().get();
        VoteActivityTest.waitForStack(vote, null);
        vote.findViewById(R.id.j5).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_negative).performClick();

        IntentForResult pick = shadowOf(vote).getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(vote.getCacheDir(), "photo.png");
        Files.write(photo.toPath(), png);
        shadowOf(vote).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        IntentForResult join = shadowOf(vote).getNextStartedActivityForResult();
        assertEquals(photo.getPath(), join.intent.getStringExtra("img_path"));
        JoinActivity page = Robolectric.buildActivity(JoinActivity.class, join.intent).setup().get();
        waitUntil(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        ContestRoutes.Work joined = contest.getWork("joined-1");
        assertEquals(0, joined.likesCount);
        assertArrayEquals(png, server.getImage(joined.image));

        shadowOf(vote).receiveResult(join.intent, Activity.RESULT_OK, null);
        assertTrue(AppPrefs.getInstance().refreshAfterJoin);
        assertTrue(vote.isFinishing());
    }

    @Test
    public void failedPostToasts() throws Exception {
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), png);
        server.stop();
        final JoinActivity page = Robolectric.buildActivity(JoinActivity.class,
                new Intent().putExtra("img_path", photo.getPath())).setup().get();
        waitUntil(page::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        assertEquals(page.getString(R.string.common_network_error), ShadowToast.getTextOfLatestToast());
    }
}
