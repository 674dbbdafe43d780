/*
 * Runs PrefsStore and the RequestQueue FileQueue on files under the app's files dir. It checks
 * values outliving store instances, refusal before start, reuse of a leftover queue file, and
 * hand-off to the stash dir on a dirty id or a full file without stop. Each hand-off shows up as a
 * -101 state event holding the stashed file under payload key -1000.
 */
package com.ms.monetize.data;

import static com.ms.monetize.LibTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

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
            // -1 comes back for a missing key.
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
        new Settings().putString("name", "value");
        new Settings().putLong("count", 7L);
        // Every call uses a new Settings, so the values persist outside the object.
        assertEquals("value", new Settings().getString("name", null));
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
        // A file left in the queue dir before start is picked by pickFile and appended to, and it
        // keeps its name when stashed.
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

    private File stashed(Recorder events, int index) throws Exception {
        // Counts -101 events so that the hand-off at a 0-based index is awaited even when earlier
        // ones are already recorded.
        waitUntil(() -> events.states.stream().filter(e -> e.code == -101).count() > index);
        return events.states.stream().filter(e -> e.code == -101).skip(index).findFirst().get().payload.get(-1000);
    }

    @Test
    public void aDirtyIdOrAFullFileHandsTheFileOffWithoutStop() throws Exception {
        RequestQueue dirty = new RequestQueue(dir, 4096);
        Recorder dirtyEvents = started(dirty);
        dirty.enqueue("a;", true);
        assertEquals("a;", read(stashed(dirtyEvents, 0)));

        RequestQueue queue = new RequestQueue(dir + "/full", 4);
        Recorder events = started(queue);
        // Though 7 bytes exceed maxBytes 4, the id is written whole and the file is stashed at
        // once, leaving the queue dir empty.
        queue.enqueue("abcdef;", false);
        File full = stashed(events, 0);
        assertEquals(new File(dir, "full/stash"), full.getParentFile());
        assertEquals("abcdef;", read(full));
        assertEquals(0, new File(dir, "full/queue").list().length);
        queue.enqueue("g;", false);
        events.awaitState(-102);
        queue.stop();
        File next = stashed(events, 1);
        // The next id starts a new file, and the full one keeps its contents.
        assertNotEquals(full, next);
        assertEquals("g;", read(next));
        assertEquals("abcdef;", read(full));
    }
}
