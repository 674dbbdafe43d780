package com.melnetor.beautycontest;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melnetor.util.ClickGuard;
import com.super_.selfie.AppPrefs;

import org.junit.After;
import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import standin.server.ContestRoutes;
import standin.server.StandInServer;

/**
 * The contest tests' stand-in server with five works (w2 and w5 have no Instagram id, the others
 * "ID.ig"), ranked w3 w1 w2 w4 w5, and a wait on the main looper.
 */
public abstract class ContestTestBase {
    protected StandInServer server;
    protected ContestRoutes contest;
    protected byte[] png;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer(0);
        contest = new ContestRoutes();
        contest.install(server);
        server.start();
        AppPrefs.getInstance().putString(AppPrefs.KEY_SERVER_URL, server.url());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(30, 40, BufferedImage.TYPE_INT_RGB), "png", out);
        png = out.toByteArray();
        contest.addWork("w1", png, "w1.ig", "2024-05-01", 1234);
        contest.addWork("w2", png, null, "2024-05-02", 900);
        contest.addWork("w3", png, "w3.ig", "2024-05-03", 2500);
        contest.addWork("w4", png, "w4.ig", "2024-05-04", 40);
        contest.addWork("w5", png, null, "2024-05-05", 7);
        // Each test's clock starts again near 0; the last click of an earlier test must not block.
        ReflectionHelpers.setStaticField(ClickGuard.class, "lastClick", -500L);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, 50 ms of its clock at a time, until the condition holds (10 s at most). */
    protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }
}
