package com.melnetor.beautycontest;

import static com.melnetor.beautycontest.HomePageActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.Beauty.Camera.R;
import com.melnetor.beautycontest.model.infos.DetailWorkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DetailsActivityTest extends ContestTestBase {

    @Test
    public void showsTappedWorkPagesAndFollows() throws Exception {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        final RecyclerView grid = (RecyclerView) home.findViewById(R.id.contest_home_grid);
        waitUntil(() -> grid.findViewHolderForAdapterPosition(1) != null);
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.vb).performClick();

        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        View page = details.getWindow().getDecorView();
        assertEquals(1, ((ViewPager) details.findViewById(R.id.detail_pager)).getCurrentItem());
        assertEquals("Likes 1.2K", text(page, R.id.likes_txt));
        assertEquals("Beats 75% of works", text(page, R.id.defeat_txt));
        assertEquals("w1.ig", text(page, R.id.instagram_txt));
        assertEquals("2024-05-01", text(page, R.id.create_time_txt));
        details.findViewById(R.id.instagram_icon).performClick();
        assertEquals("https://www.instagram.com/w1.ig",
                shadowOf(details).getNextStartedActivity().getDataString());

        ((ViewPager) details.findViewById(R.id.detail_pager)).setCurrentItem(2);
        waitUntil(() -> text(page, R.id.likes_txt).equals("Likes 900"));
        assertEquals("Beats 50% of works", text(page, R.id.defeat_txt));
        assertEquals("", text(page, R.id.instagram_txt));
        details.findViewById(R.id.instagram_icon).performClick();
        assertNull(shadowOf(details).getNextStartedActivity());
        assertEquals(details.getString(R.string.text_bct_no_instagram_alter),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    @Test
    public void closesWithoutWorks() {
        Intent empty = new Intent().putParcelableArrayListExtra("key_detailinfo", new ArrayList<DetailWorkInfo>());
        assertTrue(Robolectric.buildActivity(DetailsActivity.class, empty).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(DetailsActivity.class).setup().get().isFinishing());
    }
}
