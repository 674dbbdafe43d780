/*
 * Runs a task with the current thread renamed to a String.format name built once in the
 * constructor, and restores the old name afterward even if runTask throws.
 */
package com.ms.monetize.base.task;

public abstract class NamedRunnable implements Runnable {
  protected final String threadName;

  public NamedRunnable(String format, Object... args) {
    threadName = String.format(format, args);
  }

  @Override public final void run() {
    String oldName = Thread.currentThread().getName();
    Thread.currentThread().setName(threadName);
    try {
      runTask();
    } finally {
      Thread.currentThread().setName(oldName);
    }
  }

  protected abstract void runTask();
}
