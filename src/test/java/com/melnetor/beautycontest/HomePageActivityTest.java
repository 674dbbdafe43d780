package com.melnetor.beautycontest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.Beauty.Camera.R;
import com.super_.selfie.AppPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest extends ContestTestBase {

    static String text(View item, int id) {
        TextView view = (TextView) item.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    @Test
    public void showsRankingWithBadgesAndOpensDetails() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        final RecyclerView grid = (RecyclerView) home.findViewById(R.id.contest_home_grid);
        waitUntil(() -> grid.findViewHolderForAdapterPosition(3) != null);

        String[] likes = {"2.5K", "1.2K", "900", "40"};
        for (int i = 0; i < 4; i++) {
            View item = grid.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(likes[i], text(item, R.id.g2));
            assertEquals(i < 3 ? View.VISIBLE : View.GONE, item.findViewById(R.id.vf).getVisibility());
            assertEquals(i < 3 ? "" : "4th", text(item, R.id.ve));
        }

        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.vb).performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1, details.getIntExtra("key_position", -1));
        assertEquals(0, details.getIntExtra("key_type", -1));
        assertEquals(5, details.getParcelableArrayListExtra("key_detailinfo").size());

        home.findViewById(R.id.contest_home_vote).performClick();
        assertEquals(VoteActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void reloadsRankingOnResumeAfterJoin() throws Exception {
        ActivityController<HomePageActivity> controller = Robolectric.buildActivity(HomePageActivity.class).setup();
        final RecyclerView grid = (RecyclerView) controller.get().findViewById(R.id.contest_home_grid);
        waitUntil(() -> grid.getAdapter().getItemCount() == 5);

        contest.addWork("w6", png, null, "2024-05-06", 5000);
        AppPrefs.getInstance().refreshAfterJoin = true;
        controller.pause().resume();
        waitUntil(() -> grid.getAdapter().getItemCount() == 6 && grid.findViewHolderForAdapterPosition(0) != null
                && text(grid.findViewHolderForAdapterPosition(0).itemView, R.id.g2).equals("5K"));
        assertFalse(AppPrefs.getInstance().refreshAfterJoin);
    }
}
