/*
 * Hashes strings to lowercase MD5 hex, falling back to the input cut to 32 characters when no
 * digest comes back; md5 returns null for null data or a missing algorithm.
 */
package com.ms.monetize.base.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
  public static String md5Safe(String str) {
    if (str == null || str.length() == 0) {
      // Null and empty input are returned unchanged.
      return str;
    }
    String md5Str = md5(str.getBytes());
    if (Strings.isBlank(md5Str)) {
      // fall back to a truncated key
      int len = str.length();
      // Caps the fallback at 32 characters: a 40-character input keeps its first 32, a
      // 10-character one stays whole.
      len = len > 32 ? 32 : len;
      md5Str = str.substring(0, len);
    }
    return md5Str;
  }

  public static String md5(byte[] data) {
    if (data == null) {
      return null;
    }
    try {
      MessageDigest md = MessageDigest.getInstance("MD5");
      return Strings.toHex(md.digest(data));
    } catch (NoSuchAlgorithmException e) {
      // Null here is what makes md5Safe use its fallback.
      return null;
    }
  }
}
