/*
 * Runs submitted tasks one at a time, in submission order, on the shared ThreadPool executor.
 * execute queues a wrapper, and each wrapper starts the next queued one after its task ends or
 * throws, so at most one task per instance is running. The lifecycle methods call
 * Debug.check(false) and return false or null.
 */
package com.ms.monetize.base.concurrent;

import com.ms.monetize.base.debug.Debug;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.AbstractExecutorService;
import java.util.concurrent.TimeUnit;

public class SerialExecutor extends AbstractExecutorService {
  public static final SerialExecutor serialExecutor = new SerialExecutor();
  public static final SerialExecutor serialExecutorAlt = new SerialExecutor();

  private final LinkedList<Runnable> tasks = new LinkedList<Runnable>();
  /**
   * The wrapper currently handed to the pool, or null when idle; read and written under this
   * instance's lock.
   */
  private Runnable active;

  protected synchronized void scheduleNext() {
    // Polling null clears active, which lets the next execute call restart the chain.
    if ((active = tasks.poll()) != null) {
      ThreadPool.getExecutor().execute(active);
    }
  }

  @Override public boolean awaitTermination(long timeout, TimeUnit unit) {
    Debug.check(false);
    return false;
  }

  @Override public synchronized void execute(final Runnable task) {
    tasks.offer(new Runnable() {
      @Override public void run() {
        try {
          if (task != null) {
            task.run();
          }
        } catch (Throwable t) {
          // Errors are reported, not rethrown, so a failing task never stalls the queue behind it.
          Debug.report(t);
        } finally {
          scheduleNext();
        }
      }
    });
    // Starts the chain only when idle; otherwise the running wrapper's finally picks this task up.
    if (active == null) {
      scheduleNext();
    }
  }

  @Override public boolean isShutdown() {
    Debug.check(false);
    return false;
  }

  @Override public boolean isTerminated() {
    Debug.check(false);
    return false;
  }

  @Override public void shutdown() {
    Debug.check(false);
  }

  @Override public List<Runnable> shutdownNow() {
    Debug.check(false);
    return null;
  }
}
