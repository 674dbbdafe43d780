package com.melnetor.beautycontest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Beauty.Camera.R;
import com.melnetor.beautycontest.voteview.VoteView;
import com.super_.selfie.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class VoteActivityTest extends ContestTestBase {

    /** The page's stack, other than old, once it shows a work to vote on. */
    static VoteView waitForStack(VoteActivity vote, final VoteView old) throws InterruptedException {
        final ViewGroup container = (ViewGroup) vote.findViewById(R.id.j2);
        final VoteView[] stack = new VoteView[1];
        waitUntil(() -> {
            for (int i = 0; i < container.getChildCount(); i++) {
                View child = container.getChildAt(i);
                if (child instanceof VoteView && child != old && child.isShown() && ((VoteView) child).canSwipe()) {
                    stack[0] = (VoteView) child;
                }
            }
            return stack[0] != null;
        });
        return stack[0];
    }

    /** The current work, told by the follow icon: the Instagram page of "ID.ig", or a toast for w2. */
    private static String currentWork(VoteActivity vote) {
        int toasts = ShadowToast.shownToastCount();
        vote.findViewById(R.id.g9).performClick();
        Intent instagram = shadowOf(vote).getNextStartedActivity();
        if (instagram == null) {
            assertEquals(toasts + 1, ShadowToast.shownToastCount());
            assertEquals(vote.getString(R.string.text_bct_no_instagram_alter),
                    ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
            return "w2";
        }
        return instagram.getData().getLastPathSegment().replace(".ig", "");
    }

    private int likes(String workId) {
        return contest.getWork(workId).likesCount;
    }

    static void swipe(View view, float dx) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    @Test
    public void votesSkipsFollowsAndOffersAnotherBatch() throws Exception {
        contest.addBatch("w1", "w2", "w4");
        contest.addBatch("w3");
        ActivityController<VoteActivity> controller = Robolectric.buildActivity(VoteActivity.class).create();
        VoteActivity vote = controller.get();
        View guide = vote.findViewById(R.id.j7);
        assertEquals(View.VISIBLE, guide.getVisibility());
        assertFalse(AppPrefs.getInstance().isVoteAnimationNew());
        controller.start().resume().visible();
        VoteView stack = waitForStack(vote, null);
        assertEquals(View.GONE, guide.getVisibility());

        Set<String> seen = new HashSet<String>();
        final String first = currentWork(vote);
        final int firstLikes = likes(first);
        vote.findViewById(R.id.j6).performClick();
        waitUntil(() -> likes(first) == firstLikes + 1 && stack.canSwipe());

        final String second = currentWork(vote);
        final int secondLikes = likes(second);
        swipe(stack, stack.getWidth() / 2f);
        waitUntil(() -> likes(second) == secondLikes + 1 && stack.canSwipe());

        String third = currentWork(vote);
        int thirdLikes = likes(third);
        vote.findViewById(R.id.j5).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive) != null);
        Thread.sleep(200);
        assertEquals(thirdLikes, likes(third));
        seen.add(first);
        seen.add(second);
        seen.add(third);
        assertEquals(Set.of("w1", "w2", "w4"), seen);

        Dialog continueDialog = ShadowDialog.getLatestDialog();
        continueDialog.findViewById(R.id.dialog_positive).performClick();
        waitForStack(vote, stack);
        assertEquals("w3", currentWork(vote));

        // Later visits skip the guide; no batch is left.
        VoteActivity again = Robolectric.buildActivity(VoteActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.j7).getVisibility());
    }

    @Test
    public void failedRequestToastsAndCloses() throws Exception {
        server.stop();
        final VoteActivity vote = Robolectric.buildActivity(VoteActivity.class).setup().get();
        waitUntil(vote::isFinishing);
        assertEquals(vote.getString(R.string.common_network_error), ShadowToast.getTextOfLatestToast());
    }
}
