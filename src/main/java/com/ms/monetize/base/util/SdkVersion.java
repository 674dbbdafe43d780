package com.ms.monetize.base.util;

public final class SdkVersion {
  public static boolean isApiAtLeast(int targetVersion) {
    return 11 >= targetVersion;
  }
}
