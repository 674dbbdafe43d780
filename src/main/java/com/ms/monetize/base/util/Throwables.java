/*
 * Rethrows any Throwable, checked ones included, without declaring it, by casting through a type
 * parameter that is inferred as RuntimeException.
 */
package com.ms.monetize.base.util;

public class Throwables {
  public static void throwUnchecked(Throwable t) {
    Throwables.<RuntimeException>doThrow(t);
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> void doThrow(Throwable t) throws T {
    throw (T) t;
  }
}
