package com.ms.monetize.base.context;

public final class ContextInitializer {
  /**
   * Runs after AppContext.init, so ContextHolder answers from the same context.
   */
  public static void init() {
    ContextHolder.setContext(AppContext.get());
  }
}
