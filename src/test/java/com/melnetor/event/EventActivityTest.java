/*
 * Robolectric tests run EventActivity against a local HTTP server that the EventsTestSupport rule
 * starts before each test, and whose events routes each test seeds, makes fail or extends. Each
 * test launches the activity from the package's launch intent. It waits until the RecyclerView
 * under R.id.gb holds the expected rows, then checks several things: row text, view visibility,
 * the intents the activity starts, and the values read back through a second EventListStore. The
 * fetch and the banner loads finish asynchronously, so every check that depends on them sits
 * behind waitUntil.
 */
package com.melnetor.event;

import static com.ms.monetize.LibTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.Beauty.Camera.R;
import com.melnetor.beautycontest.HomePageActivity;
import com.melnetor.event.EventBannerAdapter.BannerViewHolder;
import com.melnetor.event.eventlist.EventListLoader;
import com.melnetor.event.eventlist.EventListStore;
import com.ufotosoft.fresbo.thumb.ThumbnailLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class EventActivityTest {
    /**
     * The order in which the seeded events should appear as rows; its length is the row count that
     * waitForRows waits for.
     */
    private static final String[] TITLES = {"Beauty Contest", "Summer Stickers", "Selfie Week"};

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Built on the same application context as the activity, so the tests can read back keys the
     * activity writes, such as eventGson and "<title>clickNum".
     */
    private final EventListStore store = new EventListStore(context);
    /**
     * Gives each test a freshly started server that is already set as the app's server URL before
     * launch() runs, and stops it afterwards.
     */
    @Rule
    public final EventsTestSupport support = new EventsTestSupport();

    /**
     * setup() takes the activity through create, start, resume and visible, so any fetch the
     * activity begins on creation is already under way when this returns.
     */
    private EventActivity launch() {
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Robolectric.buildActivity(EventActivity.class, launcher).setup().get();
    }

    /**
     * Returns null when no holder is bound at that position, for example while the list is still
     * loading or the row is off screen; the rebind test checks for that before reading the holder.
     */
    private static BannerViewHolder row(EventActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.gb);
        return (BannerViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Relies on the class-level w360dp-h1600dp qualifier giving a screen tall enough to lay out
     * every row at once.
     */
    private static void waitForRows(final EventActivity activity) throws Exception {
        waitUntil(() -> ((RecyclerView) activity.findViewById(R.id.gb)).getChildCount() == TITLES.length);
    }

    private static int visibility(EventActivity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /**
     * On the first launch the rows come from the server and the fetched JSON is stored under
     * eventGson; on the second launch the server fails, so the rows can only come from what the
     * first launch stored.
     */
    @Test
    public void fetchesStoresAndShowsTheListThenShowsItFromTheCache() throws Exception {
        support.events.seedSample();
        EventActivity first = launch();
        waitForRows(first);
        for (int i = 0; i < TITLES.length; i++) {
            assertEquals(TITLES[i], row(first, i).titleView.getText().toString());
            assertEquals("NEW!", row(first, i).badgeView.getText().toString());
        }
        // Only the first seeded event's click count, 120, is checked here; the tap test below
        // expects it to become 121.
        assertEquals("120", row(first, 0).clickCountView.getText().toString());
        // Once rows are shown, R.id.gc must be GONE.
        assertEquals(View.GONE, visibility(first, R.id.gc));
        assertTrue(store.getString("eventGson").contains("Selfie Week"));

        support.events.setFailing(true);
        EventActivity second = launch();
        waitForRows(second);
        assertEquals(TITLES[2], row(second, 2).titleView.getText().toString());
    }

    @Test
    public void offlineShowsTheErrorViewAndRetryFetches() throws Exception {
        support.events.seedSample();
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The real network info is kept so it can be restored before the retry; setting it to null
        // makes getActiveNetworkInfo report no connection.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        EventActivity activity = launch();
        // This is checked straight after launch with no wait, so the offline case must be handled
        // during setup.
        assertEquals(View.VISIBLE, visibility(activity, R.id.gd));

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // With the network restored, clicking R.id.ge must fetch again; rows appearing and R.id.gd
        // going back to GONE show that the retry worked.
        activity.findViewById(R.id.ge).performClick();
        waitForRows(activity);
        assertEquals(View.GONE, visibility(activity, R.id.gd));
    }

    @Test
    public void aServerErrorOrAnEmptyListLeavesTheErrorView() throws Exception {
        support.events.setFailing(true);
        final EventActivity activity = launch();
        // A server failure arrives asynchronously, so the test waits for R.id.gd to become visible
        // instead of asserting at once.
        waitUntil(() -> visibility(activity, R.id.gd) == View.VISIBLE);

        // Nothing was seeded, so the server now answers with an empty list; it is stored as "[]",
        // R.id.gd stays visible and no adapter is set.
        support.events.setFailing(false);
        activity.findViewById(R.id.ge).performClick();
        waitUntil(() -> visibility(activity, R.id.gd) == View.VISIBLE);
        assertEquals("[]", store.getString("eventGson"));
        assertNull(((RecyclerView) activity.findViewById(R.id.gb)).getAdapter());
    }

    @Test
    @Config(qualifiers = "w360dp-h500dp")
    public void aRowReboundBeforeItsBannerArrivesOpensItsNewEvent() throws Exception {
        support.events.seedSample();
        final EventActivity activity = launch();
        // Waits until row 1 is bound and its banner has a drawable, so that the later load of
        // event 3's banner is the only one still pending.
        waitUntil(() -> row(activity, 1) != null && row(activity, 1).bannerImage.getDrawable() != null);
        // The first row goes to the third event, whose banner is not loaded yet, then to the second.
        final BannerViewHolder holder = row(activity, 0);
        RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(R.id.gb)).getAdapter();
        // Binding position 2 and then position 1 leaves a banner load for the third event still
        // running while the holder already shows the second event.
        adapter.bindViewHolder(holder, 2);
        adapter.bindViewHolder(holder, 1);
        final AtomicBoolean thirdLoaded = new AtomicBoolean();
        // Loading event-3.png through the same ThumbnailLoader instance tells the test when that
        // image has been fetched; the wait then also requires that the holder still has a
        // drawable.
        ThumbnailLoader.getInstance().loadBitmap(context, support.server.url() + "/images/event-3.png",
                bitmap -> thirdLoaded.set(true));
        waitUntil(() -> thirdLoaded.get() && holder.bannerImage.getDrawable() != null);
        // The tap must open "Summer Stickers", the event the holder was bound to last, not the
        // third event whose banner arrived late.
        holder.clickArea.performClick();
        assertEquals("Summer Stickers", shadowOf(activity).getNextStartedActivityForResult().intent
                .getStringExtra("EXTRA_KEY_EVENT_NAME"));
    }

    @Test
    public void aBannerTapClearsTheBadgeCountsTheClickAndOpensTheEvent() throws Exception {
        support.events.seedSample();
        final EventActivity activity = launch();
        waitForRows(activity);
        // Both banners must have loaded before the tests tap rows 0 and 1.
        waitUntil(() -> row(activity, 0).bannerImage.getDrawable() != null
                && row(activity, 1).bannerImage.getDrawable() != null);

        final BannerViewHolder contest = row(activity, 0);
        contest.clickArea.performClick();
        // Tapping the first row's clickArea starts HomePageActivity rather than the event's web
        // page.
        assertEquals(HomePageActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", contest.badgeView.getText().toString());
        // The count goes from 120 to 121 only after a server round trip, hence the wait; the
        // server and the store key "Beauty ContestclickNum" must both hold 121.
        waitUntil(() -> "121".equals(contest.clickCountView.getText().toString()));
        assertEquals(121, support.events.getClicks(1));
        assertEquals(121, store.getInt("Beauty ContestclickNum"));

        // a new fetch marks unseen events only
        support.events.addEvent(4, "Night Mode", 2, "http://events-site.example/night", new byte[0], 0);
        final AtomicBoolean loaded = new AtomicBoolean();
        // Runs the list loader directly so the test can wait for a second fetch; onFailure does
        // nothing, so a failed fetch never sets the flag the wait depends on.
        new EventListLoader(context) {
            @Override
            public void onSuccess() {
                loaded.set(true);
            }

            @Override
            public void onFailure() {
            }
        }.start();
        waitUntil(loaded::get);
        // Badges are stored under the event title: the tapped event keeps its cleared badge ""
        // while the newly added "Night Mode" gets "NEW!".
        assertEquals("", store.getString("Beauty Contest"));
        assertEquals("NEW!", store.getString("Night Mode"));

        // Tapping the second row's banner image starts EventWebViewActivity for a result with
        // request code 1, passing the event's URL and name as extras.
        row(activity, 1).bannerImage.performClick();
        ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, page.requestCode);
        assertEquals(EventWebViewActivity.class.getName(), page.intent.getComponent().getClassName());
        assertEquals("http://events-site.example/summer", page.intent.getStringExtra("EXTRA_KEY_WEB_URL"));
        assertEquals("Summer Stickers", page.intent.getStringExtra("EXTRA_KEY_EVENT_NAME"));

        // the page's close button sends the list away too
        EventWebViewActivity web = Robolectric.buildActivity(EventWebViewActivity.class, page.intent).setup().get();
        // Clicking R.id.gh must finish the web page.
        web.findViewById(R.id.gh).performClick();
        assertTrue(web.isFinishing());
        // Passing the page's result code and intent back to the list through receiveResult must
        // make the list finish as well.
        shadowOf(activity).receiveResult(page.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
        assertTrue(activity.isFinishing());
    }
}
