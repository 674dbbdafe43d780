package com.ms.monetize.base.util;

import java.io.Closeable;

public final class Closeables {
  /**
   * Closes closeable, if any, ignoring what close throws.
   */
  public static void closeQuietly(Closeable closeable) {
    if (closeable == null) {
      return;
    }
    try {
      closeable.close();
    } catch (Exception ignored) {
    }
  }
}
