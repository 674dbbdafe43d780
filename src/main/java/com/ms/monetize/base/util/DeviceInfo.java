/*
 * Reads device identifiers and build fields: the Android ID through AppContext's ContentResolver,
 * and the release, ID, model and serial from Build.
 */
package com.ms.monetize.base.util;

import android.annotation.TargetApi;
import android.os.Build;
import android.provider.Settings;

import com.ms.monetize.base.context.AppContext;

public final class DeviceInfo {
  public static String getAndroidId() {
    return Settings.Secure.getString(AppContext.getContentResolver(), Settings.Secure.ANDROID_ID);
  }

  public static String getOsVersion() {
    return Build.VERSION.RELEASE;
  }

  @TargetApi(Build.VERSION_CODES.GINGERBREAD)
  public static String getSerial() {
    // Build.SERIAL exists from API 9 (Gingerbread); older devices get an empty string.
    if (SdkVersion.isApiAtLeast(Build.VERSION_CODES.GINGERBREAD)) {
      return Build.SERIAL;
    }
    return "";
  }

  public static String getBuildId() {
    return Build.ID;
  }

  public static String getModel() {
    return Build.MODEL;
  }
}
