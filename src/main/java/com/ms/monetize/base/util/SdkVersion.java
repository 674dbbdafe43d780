/*
 * Tells whether the running device's SDK level is at or above a given API level.
 */
package com.ms.monetize.base.util;

import android.os.Build;

public final class SdkVersion {
  public static boolean isApiAtLeast(int targetVersion) {
    return Build.VERSION.SDK_INT >= targetVersion;
  }
}
