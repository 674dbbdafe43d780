/*
 * Invokes declared methods by reflection with access forced, and turns any failure into a reported
 * error and a null result.
 */
package com.ms.monetize.base.util;

import com.ms.monetize.base.debug.Debug;

import java.lang.reflect.Method;

public final class Reflect {
  public static Object callStatic(Class<?> clz, String name, Class<?>[] ptypes, Object... args) {
    try {
      // A null receiver makes Method.invoke call a static method.
      return callInstance(null, clz, name, ptypes, args);
    } catch (Throwable t) {
      Debug.report(t);
    }
    return null;
  }

  public static Object callInstance(Object obj, Class<?> clz, String name, Class<?>[] ptypes, Object... args) {
    try {
      // getDeclaredMethod finds only methods declared on clz itself, not inherited ones.
      Method method = clz.getDeclaredMethod(name, ptypes);
      method.setAccessible(true);
      // Void methods also return null here, so a null result alone doesn't show whether the call
      // failed.
      return method.invoke(obj, args);
    } catch (Throwable t) {
      Debug.report(t);
    }
    return null;
  }

  public static Object callStaticByName(String clzName, String name, Class<?>[] ptypes, Object... args) {
    try {
      return callStatic(Class.forName(clzName), name, ptypes, args);
    } catch (Throwable t) {
      Debug.report(t);
    }
    return null;
  }
}
