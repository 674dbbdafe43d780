package com.melnetor.beautycontest;

import android.view.View;
import android.widget.TextView;

import com.melnetor.util.ClickGuard;
import com.super_.selfie.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Base64;

import standin.server.ContestRoutes;
import standin.server.StandInServer;

/**
 * The stand-in server with five works, ranked w3 w1 w2 w4 w5 (w2 and w5 have no Instagram id, the
 * others "ID.ig"), and a wait on the main looper.
 */
public abstract class ContestTestBase {
    protected StandInServer server;
    protected ContestRoutes contest;
    /** A 1x1 PNG. */
    protected byte[] png;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(0);
        contest = new ContestRoutes();
        contest.install(server);
        server.start();
        AppPrefs.getInstance().putString(AppPrefs.KEY_SERVER_URL, server.url());
        png = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGM4YRQAAAMQAUttmBIQAAAAAElFTkSuQmCC");
        contest.addWork("w1", png, "w1.ig", "2024-05-01", 1234);
        contest.addWork("w2", png, null, "2024-05-02", 900);
        contest.addWork("w3", png, "w3.ig", "2024-05-03", 2500);
        contest.addWork("w4", png, "w4.ig", "2024-05-04", 40);
        contest.addWork("w5", png, null, "2024-05-05", 7);
        // Each test's clock starts again near 0: an earlier test's last click must not block.
        ReflectionHelpers.setStaticField(ClickGuard.class, "lastClick", -500L);
    }

    @After
    public void stopServer() {
        server.stop();
    }


    /** A shown text view's text, "" for a hidden one. */
    static String text(View parent, int id) {
        TextView view = (TextView) parent.findViewById(id);
        return view.isShown() ? view.getText().toString() : "";
    }

    /** The text of the latest toast that has a view of its own. */
    static String toastViewText() {
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }
}
