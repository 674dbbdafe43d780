/*
 * Path helpers: a cached absolute app files directory, a separator joiner, and a make-if-absent
 * directory check.
 */
package com.ms.monetize.base.util;

import com.ms.monetize.base.context.AppContext;

import java.io.File;

public final class FileUtils {
  private static String filesDir;
  public static String getFilesDirPath() {
    // Computed on first call and reused afterward.
    if (filesDir == null) {
      filesDir = AppContext.get().getFilesDir().getAbsolutePath();
    }
    return filesDir;
  }

  public static String join(String... path) {
    final StringBuilder builder = new StringBuilder();
    for (String p : path) {
      // Every part, the last one too, gets a separator after it: join("a", "b") gives "a/b/" where
      // the separator is "/".
      builder.append(p).append(File.separator);
    }
    return builder.toString();
  }

  public static boolean ensureDir(String dir) {
    File dirFile = new File(dir);
    if (!dirFile.exists()) {
      // Returns the mkdirs result; a path that already exists, even as a regular file, counts as
      // success.
      return dirFile.mkdirs();
    }
    return true;
  }
}
