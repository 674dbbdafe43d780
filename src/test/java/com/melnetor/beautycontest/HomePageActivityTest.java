/*
 * Robolectric tests of the contest home against the test server's five works. The grid shows the
 * ranking with formatted like counts and badges, and taps open the details and vote pages. A
 * raised join flag makes resume reload the list. The details page shows each work's stats and
 * follows to Instagram, or it closes when there are no works.
 */
package com.melnetor.beautycontest;

import static com.ms.monetize.LibTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.Beauty.Camera.R;
import com.super_.selfie.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

/** The contest home and the details page it opens. */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest extends ContestTestBase {
    private ActivityController<HomePageActivity> home;
    private RecyclerView grid;

    private void showHome() throws Exception {
        home = Robolectric.buildActivity(HomePageActivity.class).setup();
        grid = (RecyclerView) home.get().findViewById(R.id.contest_home_grid);
        // Position 3 is the fourth work; waiting for its holder means the list has arrived and
        // been laid out at least that far.
        waitUntil(() -> grid.findViewHolderForAdapterPosition(3) != null);
    }

    private Intent tapWork(int position) {
        grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.vb).performClick();
        return shadowOf(home.get()).getNextStartedActivity();
    }

    @Test
    public void showsRankingWithBadgesAndOpensDetails() throws Exception {
        showHome();
        // Expected counts in rank order w3, w1, w2, w4: 2500 shows as 2.5K and 1234 as 1.2K, while
        // counts under a thousand show whole.
        String[] likes = {"2.5K", "1.2K", "900", "40"};
        for (int i = 0; i < 4; i++) {
            View item = grid.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(likes[i], text(item, R.id.g2));
            // The first three items show vf and leave ve hidden; from the fourth on, ve shows the
            // ordinal, such as "4th".
            assertEquals(i < 3, item.findViewById(R.id.vf).isShown());
            assertEquals(i < 3 ? "" : "4th", text(item, R.id.ve));
        }
        // Position 1 is w1. The intent must carry that position, type 0 and the whole list of five
        // works.
        Intent details = tapWork(1);
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1, details.getIntExtra("key_position", -1));
        assertEquals(0, details.getIntExtra("key_type", -1));
        assertEquals(5, details.getParcelableArrayListExtra("key_detailinfo").size());

        home.get().findViewById(R.id.contest_home_vote).performClick();
        assertEquals(VoteActivity.class.getName(),
                shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reloadsRankingOnResumeAfterJoin() throws Exception {
        showHome();
        // A sixth work is added on the server and the join flag is raised; only a reload on resume
        // can bring the count to six, and the reload must clear the flag.
        contest.addWork("w6", png, null, "2024-05-06", 5000);
        AppPrefs.getInstance().refreshAfterJoin = true;
        // Pausing and then resuming runs onResume again without recreating the activity.
        home.pause().resume();
        waitUntil(() -> grid.getAdapter().getItemCount() == 6);
        assertFalse(AppPrefs.getInstance().refreshAfterJoin);
    }

    @Test
    public void detailsShowTappedWorkPageAndFollow() throws Exception {
        showHome();
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, tapWork(1)).setup().get();
        View page = details.getWindow().getDecorView();
        ViewPager pager = (ViewPager) details.findViewById(R.id.detail_pager);
        assertEquals(1, pager.getCurrentItem());
        // w1's 1234 likes beat 3 of the other 4 works (w2, w4, w5), which gives 75%.
        assertEquals("Likes 1.2K", text(page, R.id.likes_txt));
        assertEquals("Beats 75% of works", text(page, R.id.defeat_txt));
        assertEquals("w1.ig", text(page, R.id.instagram_txt));
        assertEquals("2024-05-01", text(page, R.id.create_time_txt));
        details.findViewById(R.id.instagram_icon).performClick();
        // The icon opens the Instagram page built from the work's id.
        assertEquals("https://www.instagram.com/w1.ig", shadowOf(details).getNextStartedActivity().getDataString());

        pager.setCurrentItem(2);
        // The page texts change only after the pager moves, so the test waits for w2's 900 likes;
        // 900 beats w4 and w5, 2 of 4, which gives 50%.
        waitUntil(() -> text(page, R.id.likes_txt).equals("Likes 900"));
        assertEquals("Beats 50% of works", text(page, R.id.defeat_txt));
        assertEquals("", text(page, R.id.instagram_txt));
        details.findViewById(R.id.instagram_icon).performClick();
        // w2 has no Instagram id, so no activity starts and the toast's own view shows the
        // no-Instagram text.
        assertNull(shadowOf(details).getNextStartedActivity());
        assertEquals(details.getString(R.string.text_bct_no_instagram_alter), toastViewText());
    }

    @Test
    public void detailsCloseWithoutWorks() {
        // An empty list and a missing extra both make the details page finish during setup.
        Intent empty = new Intent().putParcelableArrayListExtra("key_detailinfo", new ArrayList<>());
        assertTrue(Robolectric.buildActivity(DetailsActivity.class, empty).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(DetailsActivity.class).setup().get().isFinishing());
    }
}
