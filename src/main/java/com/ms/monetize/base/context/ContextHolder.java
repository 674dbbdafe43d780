/*
 * Holds a context set through the package-private setContext, so only classes in this package,
 * such as ContextInitializer, can set it. The three service getters forward to that context and
 * throw NullPointerException while none is set.
 */
package com.ms.monetize.base.context;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Context services for AppInfo; ContextInitializer points it at AppContext's context.
 */
public final class ContextHolder {
  private static Context context;

  static void setContext(Context ctx) {
    context = ctx;
  }

  public static Context getContext() {
    return context;
  }

  public static PackageManager getPackageManager() {
    return context.getPackageManager();
  }

  public static Object getSystemService(String name) {
    return context.getSystemService(name);
  }

  public static ApplicationInfo getApplicationInfo() {
    return context.getApplicationInfo();
  }
}
