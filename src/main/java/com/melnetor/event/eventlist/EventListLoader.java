package com.melnetor.event.eventlist;

import android.content.Context;

import com.google.gson.Gson;
import com.melnetor.util.ServerClient;

/**
 * Fetches the event list from the events server on its own thread and stores its JSON array
 * under "eventGson"; an event whose title has no stored badge yet gets "NEW!" (a badge cleared by
 * a tap stays cleared). Then onSuccess() or onFailure() runs on that thread.
 */
public abstract class EventListLoader {
    private final EventListStore store;

    public EventListLoader(Context context) {
        store = new EventListStore(context);
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                EventItem[] events;
                try {
                    String json = ServerClient.send("GET", "/events/list", null);
                    events = new Gson().fromJson(json, EventItem[].class);
                    if (events == null) {
                        throw new IllegalStateException("no event list");
                    }
                    for (EventItem event : events) {
                        if (!store.contains(event.getActTitle())) {
                            store.putString(event.getActTitle(), "NEW!");
                        }
                    }
                    store.putString(EventListStore.KEY_EVENTS, json);
                } catch (Exception e) {
                    onFailure();
                    return;
                }
                onSuccess();
            }
        }, "EventListLoader").start();
    }

    public abstract void onSuccess();

    public abstract void onFailure();
}
