/*
 * Stores a stream of request names in append-only files under a directory and rolls finished files
 * into a stash directory. An event-driven state machine, fed through onEventMainThread, decides
 * each step, while file work (scan, write, finish) runs on a shared serial executor and posts a
 * StepEvent to resume it. start scans and picks a file, enqueue adds names and drains them, and
 * stop closes the current file into the stash. Outcomes go out as StateEvent codes on the store's
 * bus. Subclasses choose which file to resume, when a file is full, and what to clean up.
 */
package com.ms.monetize.data;

import com.ms.monetize.base.app.AppInfo;
import com.ms.monetize.base.bundle.ParamBundle;
import com.ms.monetize.base.concurrent.SerialExecutor;
import com.ms.monetize.base.debug.Debug;
import com.ms.monetize.base.debug.Logger;
import com.ms.monetize.base.event.EventDispatcher;
import com.ms.monetize.base.event.types.StepEvent;
import com.ms.monetize.base.io.BufferedSink;
import com.ms.monetize.base.io.Streams;
import com.ms.monetize.base.util.Closeables;
import com.ms.monetize.base.util.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class FileQueue extends Store {
    private static final String TAG = "FileQueue";
    /**
     * Every FileQueue shares this one serial executor, so scan, write and finish tasks of all
     * queues run one at a time.
     */
    protected static final SerialExecutor IO_EXECUTOR = SerialExecutor.serialExecutorAlt;
    private static final HashSet<String> PENDING_NAMES = new HashSet<String>();

    private final String prefix;
    private final String directory;
    private final String stashDirectory;
    /**
     * Set by stop and by enqueue with dirty true; once set, a drained queue goes on to
     * STATE_SHUTDOWN and closes the file, and finishStash clears it.
     */
    private volatile boolean dirty;
    /**
     * Set when the first scan completes; enqueue refuses names until then, and start does nothing
     * afterward.
     */
    private boolean started;
    /**
     * Set by scanTask and writeTask on the executor, cleared by resetState and stashCurrentFile.
     */
    private File currentFile;
    private BufferedSink writer;
    /**
     * Names waiting to be written; enqueue adds from the caller's thread while writeTask polls on
     * the executor.
     */
    private final ConcurrentLinkedQueue<String> pendingNames = new ConcurrentLinkedQueue<String>();
    /**
     * Step runStateMachine runs next; each handler sets it, and STATE_START means stop looping.
     */
    private int state;
    /**
     * These numbers double as the steps carried by StepEvents from the tasks and the public
     * methods.
     */
    private final int STATE_START = 0;
    private final int STATE_RESET = 1;
    private final int STATE_OPEN = 2;
    private final int STATE_SCAN = 3;
    private final int STATE_DRAIN_PREP = 4;
    private final int STATE_DRAIN = 5;
    private final int STATE_FLUSH_DONE = 6;
    private final int STATE_FLUSH = 7;
    private final int STATE_SHUTDOWN = 8;
    private final int STATE_CLEANUP = 9;
    private final int STATE_PRE_STOP = 10;
    private final int STATE_STOPPED = 11;
    /**
     * Creates both directories, lets the subclass pick an existing prefixed file to resume, opens
     * it for appending, then resumes the machine at STATE_SCAN.
     */
    private final Runnable scanTask = new Runnable() {
        @Override
        public void run() {
            FileUtils.ensureDir(directory);
            FileUtils.ensureDir(stashDirectory);
            FilenameFilter filter = new PrefixFilter(prefix);
            File dir = new File(directory);
            // listFiles returns null if the directory can't be listed, so pickFile may receive
            // null.
            File[] files = dir.listFiles(filter);
            currentFile = pickFile(files);
            writer = openWriter(currentFile);
            getEventBus().post(new StepEvent(FileQueue.this, STATE_SCAN, 0));
        }
    };
    /**
     * Opens a fresh file if none is open, writes every pending name, flushes, and asks the
     * subclass whether the file still has room.
     */
    private final Runnable writeTask = new Runnable() {
        @Override
        public void run() {
            if (writer == null) {
                Debug.check(currentFile == null);
                // fall to next file
                currentFile = new File(directory, prefix + "-" + AppInfo.getPid() + "-" + System.currentTimeMillis());
                writer = openWriter(currentFile);
            }
            boolean ok = writer != null;
            int code = 0;
            if (ok) {
                while (!pendingNames.isEmpty()) {
                    try {
                        // A write failure sets code -1 but the loop keeps polling, so names that
                        // fail to write are dropped.
                        writer.writeUtf8(pendingNames.poll());
                    } catch (IOException e) {
                        code = -1;
                    }
                }

                try {
                    writer.flush();
                } catch (IOException e) {
                    code = -1;
                }
                // hasSpace gets the file length plus any bytes still buffered; false from it marks
                // the file full.
                ok = code == 0 && !hasSpace(currentFile.length() + writer.buffer().size());
            }
            // True, a full file, hands the file off: it is closed and moved to the stash here,
            // before FLUSH_DONE announces it. False, including when there is no writer, goes to
            // handleStop with code 0, or with -1 when a write or the flush failed.
            if (ok) {
                finalizeFile();
            }
            getEventBus().post(new StepEvent(FileQueue.this, ok ? STATE_FLUSH_DONE : STATE_FLUSH, code));
        }
    };
    /**
     * Lets the subclass clean up, closes the current file and moves it to the stash, then resumes
     * at STATE_PRE_STOP.
     */
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            cleanup();
            finalizeFile();
            getEventBus().post(new StepEvent(FileQueue.this, STATE_PRE_STOP, 0));
        }
    };

    protected FileQueue(String prefix, String directory, String stashDirectory) {
        this.prefix = prefix;
        this.directory = directory;
        this.stashDirectory = stashDirectory;
    }

    /**
     * Matches on the name start only, so a prefix that begins another queue's prefix also matches
     * that queue's files.
     */
    private static class PrefixFilter implements FilenameFilter {
        private final String prefix;

        public PrefixFilter(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public boolean accept(File dir, String filename) {
            return filename.startsWith(prefix);
        }
    }

    /**
     * Called on the executor inside finishTask, before the current file is closed.
     */
    protected abstract void cleanup();

    /**
     * Returns the file to resume from the scan results, which may be null or empty; returning null
     * leaves writeTask to open a new file on the first write.
     */
    protected abstract File pickFile(File[] files);

    /**
     * Returns whether a file of newLen bytes may take more; false rolls it to the stash.
     */
    protected abstract boolean hasSpace(long newLen);

    /**
     * Renames into the stash under the same name; a failed rename is only logged and the file
     * stays in place.
     */
    protected void moveToStash(File file) {
        Debug.check(!AppInfo.isMainThread());
        File destFile = new File(stashDirectory, file.getName());
        boolean ok = file.renameTo(destFile);
        if (!ok) {
            Logger.warn(TAG, "Cannot move file[%s] to stash[%s]", file.getName(), stashDirectory);
        }
    }

    /**
     * Forgets any file and chains to STATE_OPEN with code 0.
     */
    private int resetState() {
        writer = null;
        currentFile = null;
        state = STATE_OPEN;
        return 0;
    }

    /**
     * Returning 1 ends the loop until scanTask posts STATE_SCAN.
     */
    private int scheduleScan() {
        IO_EXECUTOR.execute(scanTask);
        return 1;
    }

    /**
     * After the scan, marks the queue started, announces -100, and goes to STATE_STOPPED to
     * unregister, passing the scan's code through.
     */
    private int startStash(int code) {
        started = true;
        postEvent(new StateEvent(this, -100, null));
        state = STATE_STOPPED;
        return code;
    }

    /**
     * With names pending it goes on to schedule a write; with none, code -1 makes handleStop go
     * straight to unregistering.
     */
    private int checkQueue() {
        boolean hasPending = !pendingNames.isEmpty();
        state = hasPending
                ? STATE_DRAIN
                : STATE_FLUSH;
        return hasPending ? 0 : -1;
    }

    /**
     * Returning 1 ends the loop until writeTask posts its result.
     */
    private int scheduleWrite() {
        IO_EXECUTOR.execute(writeTask);
        return 1;
    }

    /**
     * Ends a stop: clears dirty, announces the stashed file only for code 0 (markHasChanges passes
     * -1 when no file was open), then unregisters or, if names arrived meanwhile, drains again.
     */
    private int finishStash(int code) {
        dirty = false;
        if (code == 0) {
            stashCurrentFile();
        }
        state = pendingNames.isEmpty()
                ? STATE_STOPPED
                : STATE_DRAIN_PREP;
        return code;
    }

    /**
     * Announces the file that writeTask has just closed and moved to the stash. Code 2 tells
     * handleStop that a file was just handed off.
     */
    private int resetAndStash() {
        stashCurrentFile();
        state = STATE_FLUSH;
        return 2;
    }

    /**
     * Leaving the bus lets the next start, enqueue or stop register again and post their first
     * step.
     */
    private int unregister(int code) {
        getEventBus().unregister(this);
        return code;
    }

    /**
     * Decides what follows a write or an empty queue. Traced: code 2 with no names left and dirty
     * false just unregisters; code 0 in the same case also announces -102. Pending names drain
     * again, dirty goes to shutdown, and any other code drops all pending names.
     */
    private int handleStop(int code) {
        state = STATE_STOPPED;
        if (code == 0 || code == 2) {
            if (!pendingNames.isEmpty()) {
                state = STATE_DRAIN_PREP;
            } else if (dirty) {
                state = STATE_SHUTDOWN;
                // Code 2 becomes 0 because the shutdown step expects code 0.
                code = 0;
            } else if (code == 0) {
                postEvent(new StateEvent(this, -102, null));
            }
        } else {
            // Names not yet written are discarded; nothing retries them.
            pendingNames.clear();
        }
        return code;
    }

    /**
     * With a file open, schedules finishTask; with none, goes straight to finishStash with -1,
     * which skips announcing a stash.
     */
    private int markHasChanges() {
        dirty = true;
        boolean hasFile = currentFile != null;
        state = hasFile
                ? STATE_CLEANUP
                : STATE_PRE_STOP;
        return hasFile ? 0 : -1;
    }

    private int scheduleFinish() {
        IO_EXECUTOR.execute(finishTask);
        return 1;
    }

    /**
     * Announces -101 with the file's stash path under key -1000, then forgets the file so the next
     * write opens a new one; currentFile must be non-null here.
     */
    private void stashCurrentFile() {
        ParamBundle bundle = ParamBundle.create()
                .put(-1000, new File(stashDirectory, currentFile.getName()));
        currentFile = null;
        writer = null;
        postEvent(new StateEvent(this, -101, bundle));
    }

    /**
     * Opens in append mode; a null file or one that can't be opened gives null, which writeTask
     * and scanTask treat as no file.
     */
    private static BufferedSink openWriter(File file) {
        if (file == null) {
            return null;
        }
        try {
            FileOutputStream stream = new FileOutputStream(file, true);
            return Streams.buffer(Streams.sink(stream));
        } catch (FileNotFoundException e) {
            // go without disk stash
            return null;
        }
    }

    /**
     * Runs handlers back to back: each reads state, which is reset to STATE_START before the
     * handler picks the next step. The loop stops when a handler returns 1, meaning an executor
     * task will post the next step, or leaves state at STATE_START. Example: start posts
     * STATE_RESET; resetState sets STATE_OPEN with code 0, then scheduleScan queues scanTask and
     * returns 1.
     */
    private int runStateMachine(int code) {
        int next;
        do {
            next = state;
            // Resetting first means a handler that sets no state ends the loop.
            state = STATE_START;

            switch (next) {
                case STATE_RESET:
                    Debug.check(code == 0);
                    code = resetState();
                    break;
                case STATE_OPEN:
                    Debug.check(code == 0);
                    code = scheduleScan();
                    break;
                case STATE_SCAN:
                    code = startStash(code);
                    break;
                case STATE_DRAIN_PREP:
                    Debug.check(code == 0);
                    code = checkQueue();
                    break;
                case STATE_DRAIN:
                    Debug.check(code == 0);
                    code = scheduleWrite();
                    break;
                case STATE_FLUSH_DONE:
                    Debug.check(code == 0);
                    code = resetAndStash();
                    break;
                case STATE_FLUSH:
                    code = handleStop(code);
                    break;
                case STATE_SHUTDOWN:
                    Debug.check(code == 0);
                    code = markHasChanges();
                    break;
                case STATE_CLEANUP:
                    Debug.check(code == 0);
                    code = scheduleFinish();
                    break;
                case STATE_PRE_STOP:
                    code = finishStash(code);
                    break;
                case STATE_STOPPED:
                    code = unregister(code);
                    break;
                default:
                    Debug.check(false);
                    break;
            }
        } while (code != 1 && state != STATE_START);
        return code;
    }

    /**
     * Adds the name and, when the machine is idle (not registered), registers and posts
     * STATE_DRAIN_PREP; otherwise the running cycle finds the name through handleStop or
     * finishStash.
     */
    public boolean enqueue(String requestId, boolean dirty) {
        // not started
        if (!started) {
            return false;
        }
        pendingNames.add(requestId);
        // dirty is sticky: a false argument never clears an earlier true.
        if (!this.dirty) {
            this.dirty = dirty;
        }

        EventDispatcher eventBus = getEventBus();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
            eventBus.post(new StepEvent(this, STATE_DRAIN_PREP, 0));
        }
        return true;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Registering blocks repeat calls until the scan path unregisters, and once started is true
     * this does nothing.
     */
    public void start() {
        EventDispatcher eventBus = getEventBus();
        if (!started) {
            if (eventBus.isRegistered(this)) {
                // ignore
                return;
            }
            eventBus.register(this);
            eventBus.post(new StepEvent(this, STATE_RESET, 0));
        }
    }

    /**
     * Runs on the executor: closes the writer quietly, then moves the file to the stash;
     * stashCurrentFile must follow to clear the fields.
     */
    protected void finalizeFile() {
        Debug.check(!AppInfo.isMainThread());
        if (writer != null) {
            Closeables.closeQuietly(writer);
        }

        Debug.check(currentFile != null);
        if (currentFile != null) {
            moveToStash(currentFile);
        }
    }


    /**
     * Returns null when the stash directory can't be listed; otherwise a fixed-size list backed by
     * the array.
     */
    public List<File> listStashedFiles() {
        Debug.check(!AppInfo.isMainThread(), "should not invoke on ui thread");
        File stashDir = new File(stashDirectory);
        FilenameFilter filter = new PrefixFilter(prefix);
        File[] files = stashDir.listFiles(filter);
        return files != null
                ? Arrays.asList(files)
                : null;
    }

    /**
     * dirty is set before the registration check so that a cycle already running ends in shutdown
     * even when this call is otherwise ignored.
     */
    public void stop() {
        dirty = true;
        EventDispatcher eventBus = getEventBus();
        if (eventBus.isRegistered(this)) {
            // ignore
            return;
        }
        eventBus.register(this);
        eventBus.post(new StepEvent(this, STATE_SHUTDOWN, 0));
    }

    /**
     * Events from other sources are skipped; the event's step becomes the state and its code seeds
     * the machine.
     */
    public void onEventMainThread(StepEvent event) {
        if (!event.isFrom(this)) {
            return;
        }
        state = event.step;
        runStateMachine(event.code);
    }
}
