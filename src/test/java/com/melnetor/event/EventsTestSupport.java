package com.melnetor.event;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.super_.selfie.AppPrefs;

import org.junit.rules.ExternalResource;

import java.util.concurrent.Callable;

import standin.server.EventsRoutes;
import standin.server.StandInServer;

/**
 * The events tests' stand-in server (free port, set as the app's server) and wait helper.
 */
class EventsTestSupport extends ExternalResource {
    StandInServer server;
    final EventsRoutes events = new EventsRoutes();

    @Override
    protected void before() throws Exception {
        server = new StandInServer(0);
        events.install(server);
        server.start();
        AppPrefs.getInstance().putString(AppPrefs.KEY_SERVER_URL, server.url());
    }

    @Override
    protected void after() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds; fails after 10 s.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
