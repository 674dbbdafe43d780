/*
 * Robolectric tests of the vote page and the join page against the test server. The first visit
 * shows a guide. Votes come from a heart tap or a swipe, and a skip leaves likes unchanged. Each
 * batch of three ends in a continue dialog, and its negative button leads through a photo pick to
 * a join upload. A network failure shows a toast and closes both pages. Likes are read from the
 * server's work records, so a vote appears as a count that rises by one.
 */
package com.melnetor.beautycontest;

import static com.ms.monetize.LibTestSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.Beauty.Camera.R;
import com.melnetor.beautycontest.voteview.VoteView;
import com.melnetor.gallery.GalleryActivity;
import com.melnetor.gallery.GalleryTestSupport;
import com.super_.selfie.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.server.ContestRoutes;

/** The vote page and the join page it opens. */
@RunWith(RobolectricTestRunner.class)
public class VoteActivityTest extends ContestTestBase {

    /** The vote page's stack once it shows a work to vote on. */
    private static VoteView waitForStack(VoteActivity vote) throws Exception {
        // Scans j2's children on each poll and keeps the last shown VoteView that can be swiped;
        // the wait ends once one is found.
        ViewGroup container = (ViewGroup) vote.findViewById(R.id.j2);
        // A one-element array lets the lambda hand the found view out.
        VoteView[] stack = new VoteView[1];
        waitUntil(() -> {
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (child instanceof VoteView && child.isShown() && ((VoteView) child).canSwipe()) {
                    stack[0] = (VoteView) child;
                }
            }
            return stack[0] != null;
        });
        return stack[0];
    }

    private static Dialog waitForContinueDialog() throws Exception {
        // Requiring dialog_positive tells the confirm-layout continue dialog apart from dialogs
        // without that button.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The current work, told by the follow icon: the Instagram page of "ID.ig", or a toast for w2. */
    private static String currentWork(VoteActivity vote) {
        // The first batch is w1 to w3, and only w2 among them lacks an Instagram id, so when no
        // activity starts the work is w2.
        vote.findViewById(R.id.g9).performClick();
        Intent instagram = shadowOf(vote).getNextStartedActivity();
        if (instagram == null) {
            assertEquals(vote.getString(R.string.text_bct_no_instagram_alter), toastViewText());
            return "w2";
        }
        // For example, the page for w3.ig has the last segment w3.ig, which gives the id w3.
        return instagram.getData().getLastPathSegment().replace(".ig", "");
    }

    private int likes(String workId) {
        ContestRoutes.Work work = contest.getWork(workId);
        // A work the server doesn't hold counts as 0 likes, so joined-1 can be tracked before it
        // exists.
        return work == null ? 0 : work.likesCount;
    }

    /** Votes with the heart through the batch on show; returns the works the server counted a vote for. */
    private Set<String> voteThrough(VoteActivity vote) throws Exception {
        // joined-1 is the id the server gives the work posted in the join test.
        List<String> works = List.of("w1", "w2", "w3", "w4", "w5", "joined-1");
        Map<String, Integer> before = new HashMap<>();
        works.forEach(id -> before.put(id, likes(id)));
        VoteView stack = waitForStack(vote);
        // Three heart taps vote through one batch. Each tap waits until the stack is not animating
        // and can swipe, and clears the click guard's memory so that taps close together are not
        // dropped.
        for (int i = 0; i < 3; i++) {
            waitUntil(() -> !stack.isAnimating() && stack.canSwipe());
            GalleryTestSupport.forgetLastClick();
            vote.findViewById(R.id.j6).performClick();
        }
        Set<String> voted = new HashSet<>();
        // Votes reach the server in the background, so the wait polls until exactly three works
        // have each gained one like.
        waitUntil(() -> {
            voted.clear();
            works.stream().filter(id -> likes(id) == before.get(id) + 1).forEach(voted::add);
            return voted.size() == 3;
        });
        return voted;
    }

    @Test
    public void votesSkipsFollowsAndOffersAnotherBatch() throws Exception {
        // Only create runs at first, so the guide and the setting can be checked before the page
        // starts.
        ActivityController<VoteActivity> controller = Robolectric.buildActivity(VoteActivity.class).create();
        VoteActivity vote = controller.get();
        View guide = vote.findViewById(R.id.j7);
        assertEquals(View.VISIBLE, guide.getVisibility());
        // The setting is already off while the guide shows, which is what lets later visits skip
        // the guide.
        assertFalse(AppPrefs.getInstance().isVoteAnimationNew());
        controller.start().resume().visible();
        VoteView stack = waitForStack(vote);
        assertEquals(View.GONE, guide.getVisibility());

        final String first = currentWork(vote);
        final int firstLikes = likes(first);
        // Heart tap on the first work.
        vote.findViewById(R.id.j6).performClick();
        // A second tap while the image still flies leaves the next work on top.
        GalleryTestSupport.forgetLastClick();
        vote.findViewById(R.id.j6).performClick();
        // The first work must rise by exactly one like, showing that the quick second tap added no
        // vote.
        waitUntil(() -> likes(first) == firstLikes + 1 && stack.canSwipe());

        final String second = currentWork(vote);
        final int secondLikes = likes(second);
        // The swipe runs left to right across half the stack's width, from a quarter to three
        // quarters, at mid height, and it votes for the second work.
        long now = SystemClock.uptimeMillis();
        float y = stack.getHeight() / 2f;
        // Both events share the same down time; the up event comes 100 ms later.
        stack.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, stack.getWidth() / 4f, y, 0));
        stack.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, stack.getWidth() * 0.75f, y, 0));
        waitUntil(() -> likes(second) == secondLikes + 1 && stack.canSwipe());

        String third = currentWork(vote);
        int thirdLikes = likes(third);
        // The first batch holds w1, w2 and w3, in any order.
        assertEquals(Set.of("w1", "w2", "w3"), Set.of(first, second, third));
        // j5 moves past the third work without a vote; that ends the batch and brings up the
        // continue dialog.
        vote.findViewById(R.id.j5).performClick();
        // The positive button starts the next batch.
        waitForContinueDialog().findViewById(R.id.dialog_positive).performClick();
        assertEquals(firstLikes + 1, likes(first));
        // The skipped work keeps its count.
        assertEquals(thirdLikes, likes(third));
        // The next batches go on through the works the server keeps, in the order they were added.
        assertEquals(Set.of("w4", "w5", "w1"), voteThrough(vote));
        waitForContinueDialog().findViewById(R.id.dialog_positive).performClick();
        // Handing out wraps round the five works, so after w4, w5 and w1 come w2, w3 and w4.
        assertEquals(Set.of("w2", "w3", "w4"), voteThrough(vote));

        // Later visits skip the guide.
        VoteActivity again = Robolectric.buildActivity(VoteActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.j7).getVisibility());
    }

    @Test
    public void joinsWithPickedPhotoFromContinueDialog() throws Exception {
        // With the guide setting off, the page goes straight to voting.
        AppPrefs.getInstance().putBoolean("vote_animation_new", false);
        VoteActivity vote = Robolectric.buildActivity(VoteActivity.class).setup().get();
        voteThrough(vote);
        // The negative button starts the gallery for a result, to pick a photo.
        waitForContinueDialog().findViewById(R.id.dialog_negative).performClick();

        IntentForResult pick = shadowOf(vote).getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), pick.intent.getComponent().getClassName());
        File photo = new File(vote.getCacheDir(), "photo.png");
        Files.write(photo.toPath(), png);
        // The pick's result is the cache file as a file Uri, and the vote page then opens the join
        // page for a result.
        shadowOf(vote).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        IntentForResult join = shadowOf(vote).getNextStartedActivityForResult();
        // The picked file's path reaches the join page as img_path.
        assertEquals(photo.getPath(), join.intent.getStringExtra("img_path"));
        JoinActivity page = Robolectric.buildActivity(JoinActivity.class, join.intent).setup().get();
        // The join page uploads and finishes with RESULT_OK; the server then holds the exact PNG
        // bytes under joined-1.
        waitUntil(page::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertArrayEquals(png, server.getImage(contest.getWork("joined-1").image));

        // A successful join raises the flag the contest home reads on resume, and it closes the
        // vote page.
        shadowOf(vote).receiveResult(join.intent, Activity.RESULT_OK, null);
        assertTrue(AppPrefs.getInstance().refreshAfterJoin);
        assertTrue(vote.isFinishing());
        // The joined work comes up to vote on, after the works handed out before it.
        assertEquals(Set.of("w4", "w5", "joined-1"), voteThrough(Robolectric.buildActivity(VoteActivity.class).setup().get()));
    }

    @Test
    public void networkFailureToastsAndCloses() throws Exception {
        // A real image file means the only cause of failure is the stopped server.
        File photo = File.createTempFile("photo", ".png");
        Files.write(photo.toPath(), png);
        server.stop();
        VoteActivity vote = Robolectric.buildActivity(VoteActivity.class).setup().get();
        waitUntil(vote::isFinishing);
        assertEquals(vote.getString(R.string.common_network_error), ShadowToast.getTextOfLatestToast());
        // Clearing toasts makes the next check see only the join page's toast.
        ShadowToast.reset();
        JoinActivity page = Robolectric.buildActivity(JoinActivity.class,
                new Intent().putExtra("img_path", photo.getPath())).setup().get();
        waitUntil(page::isFinishing);
        // A failed upload ends the join page as canceled and shows the same network toast.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(page).getResultCode());
        assertEquals(page.getString(R.string.common_network_error), ShadowToast.getTextOfLatestToast());
    }
}
