/*
 * Feeds a RecyclerView of event banners from a list of EventItem given through updateEventList,
 * which must run before the list is drawn because getItemCount and onBindViewHolder read the list
 * directly. Binding fills the title, a stored badge and a click count from EventListStore, then
 * asks ThumbnailLoader for the banner bitmap. Click handling is attached only after the bitmap
 * arrives and the holder still shows that position. A click clears a "NEW!" badge, opens the
 * event, reports it to StatsTracker and requests a fresh click count. That count is posted back
 * through the adapter's Handler before it is stored and shown.
 */
package com.melnetor.event;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnetor.stats.StatsTracker;
import com.melnetor.beautycontest.HomePageActivity;
import com.melnetor.event.eventlist.EventClickCounter;
import com.melnetor.event.eventlist.EventItem;
import com.melnetor.event.eventlist.EventListStore;
import com.melnetor.util.DensityUtil;
import com.ufotosoft.fresbo.thumb.ThumbnailLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Random;

public class EventBannerAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    /**
     * Bound to the looper of the thread that builds the adapter; click-count results are posted
     * through it so views are touched on that thread.
     */
    private Handler handler;
    /**
     * Null until updateEventList runs; getItemCount and onBindViewHolder dereference it without a
     * check.
     */
    private List<EventItem> eventList;
    /**
     * Keyed by event title: the plain title holds the badge text, and the title plus "clickNum"
     * holds the last nonzero click count.
     */
    private EventListStore eventStorage;
    /**
     * Replaced on every click, so only the most recent request is referenced here.
     */
    private EventClickCounter clickCounter;
    /**
     * Set after the first challenge banner is bound, so challengeActivity_banner_show is reported
     * at most once per adapter.
     */
    private boolean challengeShown = false;
    /**
     * Device locale language, handed to each holder so Arabic rows get a fixed-width click area.
     */
    private String language;
    /**
     * Background colors shown behind a banner image while its bitmap is still loading.
     */
    private int bannerColors[] = new int[]{
            Color.parseColor("#d0e8da"),
            Color.parseColor("#92d8d0"),
            Color.parseColor("#e4bf88"),
            Color.parseColor("#f9d9a6"),
            Color.parseColor("#fccbc6"),
            Color.parseColor("#bdcee0"),
    };

    /**
     * Reads the locale language once, so holders created later still use the language seen here.
     */
    public EventBannerAdapter(Activity activity) {
        this.activity = activity;
        this.language = activity.getResources().getConfiguration().locale.getLanguage();
        this.eventStorage = new EventListStore(this.activity.getApplicationContext());
        this.handler = new Handler();
        Log.v("EventRecyViewAdapter", this.language);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates against the parent for its layout params but does not attach, since
        // RecyclerView adds the row itself.
        View bannerLayout = LayoutInflater.from(this.activity)
                .inflate(com.Beauty.Camera.R.layout.ds, viewGroup, false);
        return new BannerViewHolder(bannerLayout, this.activity, this.language);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only creates BannerViewHolder.
        final BannerViewHolder bannerHolder = (BannerViewHolder) viewHolder;

        bannerHolder.bannerImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        int idx = position;
        while (idx > bannerColors.length) {
            idx = idx - bannerColors.length;
        }
        // Sizes the banner to the full display width at a 2:1 ratio; a 1080-pixel-wide display
        // gives an image of 1080 by 540.
        WindowManager wm = (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE);
        int wid = wm.getDefaultDisplay().getWidth();
        ViewGroup.LayoutParams lp = bannerHolder.bannerImage.getLayoutParams();
        lp.width = wid;
        lp.height = wid / 2;
        // nextInt(5) returns 0 to 4, so the color comes from the first five entries and can change
        // each time the same row is bound.
        Random rand = new Random();
        bannerHolder.bannerImage.setBackgroundColor(bannerColors[rand.nextInt(5)]);

        bannerHolder.bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // Until the bitmap arrives, the click area shows its inactive background and has no
        // listener, so a recycled holder cannot keep the previous event's click handler.
        bannerHolder.clickArea.setBackgroundResource(com.Beauty.Camera.R.drawable.gj);
        bannerHolder.clickArea.setOnClickListener(null);

        // Reports the challenge banner the first time a type-1 event is bound.
        trackChallengeBannerShow(position);
        // Clears the old image so a recycled holder does not show the previous banner while the
        // new one loads.
        bannerHolder
                .bannerImage
                .setImageDrawable(null);

        // The callback captures position as it was at bind time; the checks inside compare it with
        // the holder's current adapter position before touching any view.
        ThumbnailLoader.getInstance()
                .loadBitmap(this.activity.getApplicationContext(),
                        this.eventList.get(position).getActIconOriginalUri(),
                        new ThumbnailLoader.BitmapCallback() {
                            @Override
                            public void onBitmapLoaded(Bitmap bitmap) {
                                // The bitmap can arrive after the list was cleared or replaced, after
                                // the activity began finishing, or after the holder was rebound to
                                // another position. The image and listeners are applied only when
                                // the position still exists and the holder still shows it.
                                if (eventList != null && eventList.size() > 0) {
                                    if (position < eventList.size() && !activity.isFinishing()
                                            && bannerHolder.getAdapterPosition() == position) {
                                        bannerHolder.bannerImage.setImageBitmap(bitmap);
                                        // Listeners are attached only once the image is shown, so
                                        // the banner cannot be clicked before it has loaded.
                                        bindClickListeners();
                                    }
                                }
                            }

                            // Switches the click area to its active background and routes both the
                            // click area and the banner image to one click handler.
                            private void bindClickListeners() {
                                bannerHolder.clickArea.setBackgroundResource(com.Beauty.Camera.R.drawable.gk);

                                bannerHolder.clickArea.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Shows the pressed background for 50 ms, then restores
                                        // the active one as brief touch feedback.
                                        bannerHolder.clickArea.setBackgroundResource(com.Beauty.Camera.R.drawable.gl);
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                bannerHolder.clickArea.setBackgroundResource(com.Beauty.Camera.R.drawable.gk);
                                            }
                                        }, 50);

                                        // After the first click a "NEW!" badge is cleared in the
                                        // store and on screen, so later binds of this event show
                                        // an empty badge.
                                        if (eventStorage.getString(eventList.get(position).getActTitle()).equals("NEW!")) {
                                            eventStorage.putString(eventList.get(position).getActTitle(), "");
                                            bannerHolder.badgeView.setText("");
                                        }

                                        // Opens the event before the click is reported and the
                                        // count is requested.
                                        openEvent(position);

                                        HashMap<String, String> map = new HashMap<>();
                                        map.put("banner_name", eventList.get(position).getActTitle());
                                        StatsTracker.onEvent(activity, "event_click_banner", map);

                                        // The anonymous subclass calls super first in each
                                        // callback so the base class behavior still runs before
                                        // the row is updated.
                                        clickCounter = new EventClickCounter(activity.getApplicationContext()) {
                                            @Override
                                            public void onClickCountReceived(final int count) {
                                                super.onClickCountReceived(count);
                                                if (handler != null) {
                                                    // Handler is responsible for updating UI
                                                    handler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // The list may have shrunk before this runs. A zero
                                                            // count is ignored, so it never overwrites a stored
                                                            // count. The row shows it only while the holder is
                                                            // still bound to this position.
                                                            if (eventList != null && eventList.size() > position) {
                                                                if (count != 0 && bannerHolder.clickCountView != null) {
                                                                    // Store click number
                                                                    eventStorage.putInt(eventList.get(position).getActTitle() + "clickNum", count);
                                                                    eventList.get(position).setClicks(count);
                                                                    if (bannerHolder.getAdapterPosition() == position) {
                                                                        bannerHolder.clickCountView.setText("" + count);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    });

                                                }
                                            }

                                            @Override
                                            public void onRequestFailed() {
                                                super.onRequestFailed();
                                            }
                                        };
                                        // The request is keyed by event id; its result arrives
                                        // through onClickCountReceived above, which stores it
                                        // under the title.
                                        clickCounter.requestClickCount(eventList.get(position).getActId());
                                    }
                                });
                                bannerHolder.bannerImage.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // Forwards taps on the image to the click area, so both
                                        // run the same handler and feedback.
                                        bannerHolder.clickArea.callOnClick();
                                    }
                                });
                            }
                        });

        String name = eventList.get(position).getActTitle();
        bannerHolder.titleView.setText(name);
        bannerHolder.dateView.setText("06.06-06.18");

        // Show the badge text stored for this event
        String badge = eventStorage.getString(eventList.get(position).getActTitle());
        bannerHolder.badgeView.setText(badge);
        // The badge container is made visible even when the stored badge text is empty.
        bannerHolder.badgeContainer.setVisibility(View.VISIBLE);

        // Show the larger of the stored and the current click count
        int record = eventStorage.getInt(eventList.get(position).getActTitle() + "clickNum");
        int count = eventList.get(position).getClicks();
        // For a stored 120 and a current 95 the row shows 120, so a count fetched after a click is
        // not hidden by older list data.
        count = (record > count) ? record : count;
        bannerHolder.clickCountView.setText("" + count);
        // Reported on every bind, so scrolling a banner back into view reports it again.
        StatsTracker.onEvent(activity.getApplicationContext(), "default_activity_banner_show", "activity_name", eventList.get(position).getActTitle());
    }

    @Override
    public int getItemCount() {
        // Requires updateEventList to have been called first, since eventList starts null.
        return eventList.size();
    }

    /**
     * Keeps the caller's list instance rather than a copy, so clearEventList later empties that
     * same list.
     */
    public void updateEventList(List<EventItem> eventList) {
        Log.v("EventRecyViewAdapter", "updateEventList:" + eventList.size());
        for (EventItem item : eventList) {
            Log.v("EventRecyViewAdapter", item.toString());
        }
        this.eventList = eventList;
        // Full refresh: every visible row is rebound and starts a new bitmap load.
        notifyDataSetChanged();
    }

    /**
     * Empties the list in place without notifying the RecyclerView; pending bitmap and count
     * callbacks then see an empty list and skip their updates.
     */
    public void clearEventList() {
        if (this.eventList != null) {
            this.eventList.clear();
        }
    }

    /**
     * Type 1 opens the home page; any other type opens the event URL in EventWebViewActivity with
     * request code 1, so its result returns to this adapter's activity.
     */
    private void openEvent(int position) {
        if (eventList.get(position).getActType() == 1) {
            // Simply start home page
            activity.startActivity(new Intent(activity, HomePageActivity.class));
            StatsTracker.onEvent(activity.getApplicationContext(), "challengeActivity_banner_click");
        } else {
            Intent intent = new Intent(activity, EventWebViewActivity.class);
            intent.putExtra("EXTRA_KEY_WEB_URL", eventList.get(position).getActUrl());
            intent.putExtra("EXTRA_KEY_EVENT_NAME", eventList.get(position).getActTitle());
            activity.startActivityForResult(intent, 1);
        }
    }

    /**
     * Only type-1 events count as challenge banners; the flag stops repeat reports.
     */
    private void trackChallengeBannerShow(int position) {
        if (eventList.get(position).getActType() == 1 && !this.challengeShown) {
            StatsTracker.onEvent(activity.getApplicationContext(), "challengeActivity_banner_show");
            this.challengeShown = true;
        }
    }

    public static class BannerViewHolder
            extends RecyclerView.ViewHolder {
        public TextView titleView;
        public TextView dateView;
        public TextView badgeView;
        public TextView clickCountView;
        public RelativeLayout badgeContainer;
        public ImageView bannerImage;
        public View bannerFrame;
        public RelativeLayout itemContainer;
        public RelativeLayout clickArea;
        public boolean pending = false;

        /**
         * Looks up each child view once per row so binding does not search the layout again.
         */
        public BannerViewHolder(View rowView, Activity activity, String language) {
            super(rowView);

            this.titleView = rowView.findViewById(com.Beauty.Camera.R.id.p3);
            this.dateView = rowView.findViewById(com.Beauty.Camera.R.id.p5);
            this.badgeView = rowView.findViewById(com.Beauty.Camera.R.id.p4);
            this.clickCountView = rowView.findViewById(com.Beauty.Camera.R.id.p8);
            this.badgeContainer = rowView.findViewById(com.Beauty.Camera.R.id.p6);
            this.bannerImage = rowView.findViewById(com.Beauty.Camera.R.id.p0);
            this.bannerFrame = rowView.findViewById(com.Beauty.Camera.R.id.p1);
            this.clickArea = rowView.findViewById(com.Beauty.Camera.R.id.p9);
            // For Arabic the click area gets a fixed width of 50 dp, converted to pixels for this
            // screen.
            if (language.equals("ar")) {
                this.clickArea.getLayoutParams().width = DensityUtil.dpToPx(activity, 50.0F);
            }

            this.itemContainer = rowView.findViewById(com.Beauty.Camera.R.id.p2);
        }
    }

}
