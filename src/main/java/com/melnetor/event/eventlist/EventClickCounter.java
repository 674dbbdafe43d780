package com.melnetor.event.eventlist;

import android.content.Context;

import com.melnetor.util.ServerClient;

import org.json.JSONObject;

/**
 * Tells the events server of a tap on an event; the server counts it and answers the event's
 * click count, handed to onClickCountReceived (or onRequestFailed) on the request's own thread.
 */
public class EventClickCounter {

    public EventClickCounter(Context context) {
    }

    public void requestClickCount(final int actId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int clicks;
                try {
                    clicks = new JSONObject(ServerClient.send("POST", "/events/click?id=" + actId, null)).getInt("clicks");
                } catch (Exception e) {
                    onRequestFailed();
                    return;
                }
                onClickCountReceived(clicks);
            }
        }, "EventClickCounter").start();
    }

    public void onClickCountReceived(int clicks) {
    }

    public void onRequestFailed() {
    }
}
