/*
 * A JUnit rule that, before each test, starts a server on port 0 so it gets a free port, with the
 * EventsRoutes installed, and stores the server's URL in AppPrefs under KEY_SERVER_URL; it stops
 * the server after the test.
 */
package com.melnetor.event;

import com.super_.selfie.AppPrefs;

import org.junit.rules.ExternalResource;

import standin.server.EventsRoutes;
import standin.server.StandInServer;

/**
 * The events tests' stand-in server (free port, set as the app's server).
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

}
