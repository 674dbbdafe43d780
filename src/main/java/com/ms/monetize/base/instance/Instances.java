/*
 * Keeps one lazily made instance per class, built through its no-argument constructor even when
 * private, until clear drops them all.
 */
package com.ms.monetize.base.instance;

import com.ms.monetize.base.debug.Debug;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Instances {
  private static final Map<Class<?>, Object> instances =
      new ConcurrentHashMap<Class<?>, Object>();

  /**
   * Synchronized so two threads can't both build the same class. On a construction failure the
   * error is reported and null returned, and nothing is cached, so the next call tries again.
   */
  public static synchronized <T> T getInstance(Class<T> clz) {
    if (clz == null) {
      return null;
    }
    Object instance = instances.get(clz);
    if (instance != null) {
      return (T) instance;
    }
    try {
      Constructor<T> constructor = clz.getDeclaredConstructor();
      constructor.setAccessible(true);
      instance = constructor.newInstance();
      instances.put(clz, instance);
    } catch (Throwable t) {
      Debug.report(t);
    }
    return (T) instance;
  }

  public static void clear() {
    instances.clear();
  }
}
