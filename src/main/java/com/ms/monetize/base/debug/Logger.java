/*
 * Logs a String.format message as a warning under the caller's tag.
 */
package com.ms.monetize.base.debug;

import android.util.Log;

public final class Logger {
  public static void warn(String tag, String format, Object... args) {
    Log.w(tag, String.format(format, args));
  }
}
