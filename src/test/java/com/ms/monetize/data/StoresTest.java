package com.ms.monetize.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ms.monetize.LibTestSupport.Recorder;
import com.ms.monetize.LibraryExampleTest.RequestQueue;
import com.ms.monetize.base.context.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    private final String dir = AppContext.get().getFilesDir() + "/q";

    static class Settings extends PrefsStore {
        Settings() {
            super("settings");
        }

        long getLong(String key) {
            return getPrefs().getLong(key, -1);
        }
    }

    private Recorder started(RequestQueue queue) throws Exception {
        Recorder events = Recorder.on(queue.getEventBus());
        queue.start();
        events.awaitState(-100);
        return events;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    @Test
    public void prefsKeepStringsAndLongsAcrossInstances() {
        new Settings().putString2("name", "value");
        new Settings().putLong2("count", 7L);
        assertEquals("value", new Settings().getString2("name", null));
        assertEquals(7L, new Settings().getLong("count"));
    }

    @Test
    public void enqueueBeforeStartIsRefused() {
        RequestQueue queue = new RequestQueue(dir, 4096);
        assertFalse(queue.enqueue("a", true));
        assertFalse(new File(dir, "queue").exists());
    }

    @Test
    public void scanPicksALeftoverFileAndAppendsToIt() throws Exception {
        File old = new File(dir, "queue/req-old");
        old.getParentFile().mkdirs();
        Files.write(old.toPath(), "x;".getBytes());
        RequestQueue queue = new RequestQueue(dir, 4096);
        Recorder events = started(queue);
        queue.enqueue("y;", false);
        events.awaitState(-102);
        queue.stop();
        File stashed = events.awaitState(-101).payload.get(-1000);
        assertEquals("req-old", stashed.getName());
        assertEquals("x;y;", read(stashed));
    }

    private File handedOffAfterOneId(long maxBytes, boolean dirty) throws Exception {
        RequestQueue queue = new RequestQueue(dir, maxBytes);
        Recorder events = started(queue);
        queue.enqueue("a;", dirty);
        return events.awaitState(-101).payload.get(-1000);
    }

    @Test
    public void aDirtyIdOrAFullFileHandsTheFileOffWithoutStop() throws Exception {
        assertEquals("a;", read(handedOffAfterOneId(4096, true)));
        File handed = handedOffAfterOneId(0, false);
        assertEquals(new File(dir, "stash"), handed.getParentFile());
        assertTrue(handed.getName().startsWith("req-"));
    }
}
