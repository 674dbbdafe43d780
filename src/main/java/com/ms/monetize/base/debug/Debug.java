package com.ms.monetize.base.debug;

import android.util.Log;

/**
 * Reports broken expectations and swallowed failures to the log instead of crashing the host app.
 */
public final class Debug {
  private static final String TAG = "Debug";

  public static void check(boolean condition) {
    check(condition, "check failed");
  }

  public static void check(boolean condition, String message) {
    if (!condition) {
      report(new IllegalStateException(message));
    }
  }

  public static void report(Throwable t) {
    Log.w(TAG, t);
  }
}
