/*
 * Lifecycle contract for components set up with a Context and later released.
 */
package com.ms.monetize.base.init;

import android.content.Context;

public interface Initializer {
  void init(Context ctx);

  void release();
}
