/*
 * String helpers: hex encoding, space-only blank checks, whitespace stripping with a fallback, and
 * the Java string hash computed in a long.
 */
package com.ms.monetize.base.util;

import com.ms.monetize.base.debug.Debug;

import java.nio.charset.Charset;
import java.util.Locale;

public final class Strings {
  public static final Charset UTF8 = Charset.forName("UTF-8");
  public static final String LINE_SEPARATOR = System.getProperty("line.separator");
  private static final String[] EMPTY_ARRAY = new String[0];

  public static String toHex(byte[] bytes) {
    if (bytes == null) {
      return "";
    }
    String hexStr = "";
    for (byte b : bytes) {
      // Masking with 0xff maps negative bytes into 0 to 255; one-digit results get a leading zero,
      // so the byte 0x0A becomes "0a".
      String hex = Integer.toHexString(b & 0xff);
      if (hex.length() == 1) {
        hexStr = hexStr + "0";
      }
      hexStr += hex;
    }
    return hexStr.toLowerCase(Locale.ENGLISH);
  }

  public static boolean isBlank(String str) {
    if (str == null) {
      return true;
    }
    // Only the space character counts as blank; a tab or newline makes the string non-blank, while
    // an empty string is blank.
    for (int i = str.length() - 1; i >= 0; --i) {
      if (str.charAt(i) != ' ') {
        return false;
      }
    }
    return true;
  }

  /**
   * other must not be blank; a blank str never matches.
   */
  public static boolean equalsIgnoreCaseNonBlank(String str, String other) {
    Debug.check(!isBlank(other));
    if (isBlank(str)) {
      return false;
    }
    return str.equalsIgnoreCase(other);
  }

  public static String nullToEmpty(String str) {
    return str == null ? "" : str;
  }

  public static String stripWhitespaceOr(String str, String fallback) {
    if (isBlank(str)) {
      str = fallback;
    }
    // When str is blank, the fallback is what gets stripped here, so it must not be null.
    str = str.replaceAll("\\s", "");
    // Catches input made only of tabs or newlines, which isBlank lets through.
    if (isBlank(str)) {
      return fallback;
    }
    return str;
  }

  public static long javaHash(String value) {
    int len = value.length();
    if (len == 0) {
      return 0;
    }
    long h = 0;
    for (int i = 0; i < len; ++i) {
      // Same recurrence as String.hashCode but in a long, so it wraps only at 64 bits: "ab" gives
      // 31 * 97 + 98 = 3105.
      h = 31 * h + value.charAt(i);
    }
    return h;
  }
}
