package com.ms.monetize.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ms.monetize.LibTestSupport.Recorder;
import com.ms.monetize.base.context.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StoresTest {
    private final File dir = new File(AppContext.get().getFilesDir(), "q");

    static class Settings extends PrefsStore {
        Settings() {
            super("settings");
        }

        long getLong(String key) {
            return getPrefs().getLong(key, -1);
        }
    }

    /** A queue whose hasSpace answers handOff. */
    static class Queue extends FileQueue {
        boolean handOff;

        Queue(File dir) {
            super("q", dir + "/live", dir + "/stash");
        }

        @Override protected void cleanup() {
        }

        @Override protected File pickFile(File[] files) {
            return files == null || files.length == 0 ? null : files[0];
        }

        @Override protected boolean hasSpace(long newLen) {
            return handOff;
        }
    }

    private Recorder started(Queue queue) throws Exception {
        Recorder events = new Recorder();
        queue.getEventBus().register(events);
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
        assertEquals("fallback", new Settings().getString2("other", "fallback"));
        assertEquals(7L, new Settings().getLong("count"));
    }

    @Test
    public void enqueueBeforeStartIsRefused() {
        Queue queue = new Queue(dir);
        assertFalse(queue.enqueue("a", true));
        assertFalse(queue.isStarted());
        assertFalse(new File(dir, "live").exists());
    }

    @Test
    public void scanPicksALeftoverFileAndAppendsToIt() throws Exception {
        File old = new File(dir, "live/q-old");
        old.getParentFile().mkdirs();
        Files.write(old.toPath(), "x;".getBytes());
        Queue queue = new Queue(dir);
        Recorder events = started(queue);
        queue.enqueue("y;", false);
        events.awaitState(-102);
        queue.stop();
        File stashed = events.awaitState(-101).payload.get(-1000);
        assertEquals("q-old", stashed.getName());
        assertEquals("x;y;", read(stashed));
    }

    @Test
    public void dirtyIdStashesTheFileWithoutStop() throws Exception {
        Queue queue = new Queue(dir);
        Recorder events = started(queue);
        queue.enqueue("a;", true);
        File stashed = events.awaitState(-101).payload.get(-1000);
        assertEquals("a;", read(stashed));
        assertNull(events.findState(-102));
    }

    @Test
    public void hasSpaceTrueHandsTheFileOffAfterTheWrite() throws Exception {
        Queue queue = new Queue(dir);
        queue.handOff = true;
        Recorder events = started(queue);
        queue.enqueue("a;", false);
        File handed = events.awaitState(-101).payload.get(-1000);
        assertEquals(new File(dir, "stash"), handed.getParentFile());
        assertTrue(handed.getName().startsWith("q-"));
    }

    @Test
    public void stopWithoutAFileStashesNothing() throws Exception {
        Queue queue = new Queue(dir);
        Recorder events = started(queue);
        queue.stop();
        assertFalse(queue.getEventBus().isRegistered(queue));
        assertEquals(1, events.states.size());
    }
}
