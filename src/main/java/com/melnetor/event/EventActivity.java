/*
 * Shows event banners in a RecyclerView, with a loading view, an error view with a retry button,
 * and a back button. onCreate builds the views and then calls loadEvents. loadEvents checks the
 * network, shows the loading view, arms a 15-second fallback that reveals the error view, and
 * tries the event JSON already held in EventListStore before it starts an EventListLoader. Both
 * paths end in parseCachedEvents. That method turns the stored JSON into EventItem objects with
 * Gson and, through the inherited handler, gives them to the adapter and cancels the fallback.
 * onActivityResult passes some result extras up to the caller and closes this screen.
 */
package com.melnetor.event;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melnetor.event.eventlist.EventItem;
import com.melnetor.event.eventlist.EventListLoader;
import com.melnetor.event.eventlist.EventListStore;
import com.melnetor.stats.StatsTracker;
import com.google.firebase.perf.metrics.AppStartTrace;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.super_.selfie.BaseActivity;
import com.ufotosoft.shop.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class EventActivity extends BaseActivity {

    private LinearLayout errorLayout;
    private RecyclerView recyclerView;
    private EventBannerAdapter adapter;
    private ImageView backButton;

    /**
     * Starts empty and is replaced wholesale by parseCachedEvents on every successful parse.
     */
    private List<EventItem> events = new ArrayList<>();

    private RelativeLayout loadingLayout;
    private ImageView loadingIcon;
    private TextView retryButton;

    private EventListStore eventStore;
    private EventListLoader eventLoader;

    /**
     * Shared by the 15-second timeout and the loader's failure path; because it is one instance,
     * handler.removeCallbacks on it cancels whichever post is still pending.
     */
    private Runnable showErrorRunnable = new Runnable() {

        @Override
        public void run() {
            errorLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.INVISIBLE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AppStartTrace.setLauncherActivityOnCreateTime("com.melnetor.event.EventActivity");
        fullScreen = true;
        super.onCreate(savedInstanceState);
        setContentView(com.Beauty.Camera.R.layout.ar);

        initViews();
        loadEvents();
    }

    private void initViews() {
        StatsTracker.onEvent(getApplicationContext(), "default_activity_display");

        // Must exist before loadEvents runs, which onCreate guarantees by calling initViews first.
        eventStore = new EventListStore(getApplicationContext());

        backButton = this.findViewById(com.Beauty.Camera.R.id.ga);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only API 21 and later get this background; older versions keep whatever the layout sets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            backButton.setBackgroundResource(com.Beauty.Camera.R.drawable.ix);
        }

        recyclerView = findViewById(com.Beauty.Camera.R.id.gb);
        // Created here but attached to recyclerView only after a non-empty list is parsed.
        adapter = new EventBannerAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        errorLayout = findViewById(com.Beauty.Camera.R.id.gd);
        loadingLayout = findViewById(com.Beauty.Camera.R.id.gc);

        loadingIcon = findViewById(com.Beauty.Camera.R.id.fr);
        // The cast requires the icon's drawable to be an AnimationDrawable, otherwise startup
        // throws ClassCastException.
        AnimationDrawable drawable = (AnimationDrawable)loadingIcon.getDrawable();
        drawable.start();

        retryButton = findViewById(com.Beauty.Camera.R.id.ge);
        retryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows this view for 100 ms as tap feedback before the reload starts.
                findViewById(com.Beauty.Camera.R.id.gf).setVisibility(View.VISIBLE);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(com.Beauty.Camera.R.id.gf).setVisibility(View.INVISIBLE);
                    }
                }, 100);

                // Runs the whole load again, which posts a fresh 15-second timeout.
                loadEvents();
            }
        });
    }

    private void loadEvents() {
        // With no network, the error view shows at once: no timeout is posted and stored events
        // are not tried, even if some exist.
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
            errorLayout.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.INVISIBLE);
            return;
        }

        errorLayout.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        // show the error view if nothing has loaded after 15 seconds
        handler.postDelayed(showErrorRunnable, 15000);

        // A cache hit skips the network fetch; the timeout stays posted until the UI runnable in
        // parseCachedEvents removes it.
        if (loadFromCache()) {
            return;
        }

        startEventLoader();
    }

    /**
     * Returns false when nothing is stored or the stored JSON is empty or unparsable, so the
     * caller falls back to the loader.
     */
    private boolean loadFromCache() {
        if (!eventStore.hasCache()) {
            return false;
        }

        return parseCachedEvents();
    }

    private void startEventLoader() {
        // onSuccess reads the same store again, so it only shows events if the loader saved the
        // list under KEY_EVENTS.
        eventLoader = new EventListLoader(getApplicationContext()) {

            @Override
            public void onSuccess() {
                if (!parseCachedEvents()) {
                    showError();
                }
            }

            @Override
            public void onFailure() {
                showError();
            }

            // Removing and then posting makes the error show once now, instead of a second time
            // when the 15-second timeout would have fired.
            private void showError() {
                handler.removeCallbacks(showErrorRunnable);
                handler.post(showErrorRunnable);
            }
        };

        eventLoader.start();
    }

    /**
     * Returns true only when the stored array is non-empty and Gson yields at least one item; the
     * view changes themselves are posted to the handler.
     */
    private boolean parseCachedEvents() {
        try {
            JSONArray bannersJson = new JSONArray(eventStore.getString(EventListStore.KEY_EVENTS));
            Log.v("EventActivity", bannersJson.toString());

            if (bannersJson.length() == 0) {
                return false;
            }

            // The array is serialised back to text so Gson can map each element onto an EventItem.
            events = new Gson().fromJson(bannersJson.toString(), new TypeToken<List<EventItem>>() {
            }.getType());
            if( events.size() == 0) return false;

            handler.post(new Runnable() {

                @Override
                public void run() {
                    // Guards against the activity finishing, or onDestroy nulling the adapter,
                    // between the post and the run.
                    if( adapter == null || events == null || events.size() == 0 || isFinishing() ) return;
                    adapter.updateEventList(events);
                    recyclerView.setAdapter(adapter);
                    // Cancels the pending fallback so the error view cannot cover a list that has
                    // already loaded.
                    handler.removeCallbacks(showErrorRunnable);
                    loadingLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.GONE);
                }
            });
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.v("EventActivity", "returnType" + requestCode + "#" + resultCode);
        if (resultCode == RESULT_OK) {
            // A "toback" value naming another class forwards that value and finishes, so each
            // screen in the chain closes until the named one is reached.
            if (requestCode == 1 && data != null && data.hasExtra("toback")) {
                if (!getClass().getCanonicalName().equals(data.getStringExtra("toback"))) {
                    Intent intent = new Intent();
                    intent.putExtra("toback", data.getStringExtra("toback"));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
            if (data != null) {
                // An int extra keyed "EventActivity" with value 1, set by EventWebViewActivity's
                // close button, closes this screen as well.
                int returnType = data.getIntExtra("EventActivity", 0);
                Log.v("EventActivity", "returnType" + returnType);
                if (returnType == 1) {
                    finish();
                }

                // Return types 4 and 5 are passed upward unchanged and end this screen.
                int type = data.getIntExtra("shareActivityReturnType", 0);
                if (type == 4) {
                    Log.v("EventActivity", "RETURN_TYPE_OPEN_COLLAGE");
                    Intent intent = new Intent();
                    intent.putExtra("shareActivityReturnType", 4);
                    setResult(RESULT_OK, intent);
                    finish();
                } else if (type == 5) {
                    Log.v("EventActivity", "RETURN_TYPE_NEW_FILTER_SHOP");
                    Intent intent = new Intent();
                    intent.putExtra("shareActivityReturnType", 5);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        AppStartTrace.setLauncherActivityOnResumeTime("com.melnetor.event.EventActivity");
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        loadingIcon.clearAnimation();
        adapter.clearEventList();
        // Nulling the adapter makes any still-posted UI runnable from parseCachedEvents return
        // early.
        adapter = null;
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        AppStartTrace.setLauncherActivityOnStartTime("com.melnetor.event.EventActivity");
        super.onStart();
    }
}
