/*
 * Holds one process-wide context set by init. get and the two helpers read it, so init must run
 * first, or the helpers throw NullPointerException.
 */
package com.ms.monetize.base.context;

import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * The application context that AppInitializer hands in; the library reads it from here.
 */
public final class AppContext {
  private static Context context;

  public static void init(Context ctx) {
    // Falls back to ctx itself when it has no application context.
    context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
  }

  public static Context get() {
    return context;
  }

  public static SharedPreferences getSharedPreferences(String name, int mode) {
    return context.getSharedPreferences(name, mode);
  }

  public static ContentResolver getContentResolver() {
    return context.getContentResolver();
  }
}
