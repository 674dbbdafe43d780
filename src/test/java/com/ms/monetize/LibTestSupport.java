package com.ms.monetize;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ms.monetize.ads.mediation.adapter.AdAdapter;
import com.ms.monetize.base.event.EventDispatcher;
import com.ms.monetize.data.StateEvent;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;

/** The library tests' wait helper and event recorder. */
public final class LibTestSupport {

    /**
     * Runs the main looper, 50 ms of its clock at a time, until condition holds; fails after 10 s.
     * Background work (threads, Glide, the event bus) posts to the main looper meanwhile.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        for (shadowOf(Looper.getMainLooper()).idle(); !condition.call(); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(10);
        }
    }

    /** Records the ad and state events posted on the bus it is registered with. */
    public static class Recorder {
        public final List<AdAdapter.Event> ads = new CopyOnWriteArrayList<>();
        public final List<StateEvent> states = new CopyOnWriteArrayList<>();

        public static Recorder on(EventDispatcher bus) {
            Recorder recorder = new Recorder();
            bus.register(recorder);
            return recorder;
        }

        public void onEventMainThread(AdAdapter.Event event) {
            ads.add(event);
        }

        public void onEventMainThread(StateEvent event) {
            states.add(event);
        }

        public AdAdapter.Event awaitAd(int code) throws Exception {
            waitUntil(() -> findAd(code) != null);
            return findAd(code);
        }

        public StateEvent awaitState(int code) throws Exception {
            waitUntil(() -> findState(code) != null);
            return findState(code);
        }

        public StateEvent findState(int code) {
            for (StateEvent e : states) if (e.code == code) return e;
            return null;
        }

        private AdAdapter.Event findAd(int code) {
            for (AdAdapter.Event e : ads) if (e.code == code) return e;
            return null;
        }
    }
}
