/*
 * On init, loads the AsyncTask class ahead of use, drops cached singletons, then sets up
 * AppContext before ContextInitializer; release does nothing.
 */
package com.ms.monetize.base.init;

import android.content.Context;

import com.ms.monetize.base.context.AppContext;
import com.ms.monetize.base.context.ContextInitializer;
import com.ms.monetize.base.instance.Instances;

public final class AppInitializer implements Initializer {
  @Override
  public void release() {
  }

  @Override
  public void init(Context ctx) {
    // warm up
    try {
      // Load failures are ignored.
      Class.forName("android.os.AsyncTask");
    } catch (Throwable ignore) {
    }
    Instances.clear();
    AppContext.init(ctx);
    ContextInitializer.init();
  }
}
