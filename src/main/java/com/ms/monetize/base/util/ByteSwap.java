/*
 * Reverses byte order with masks and shifts; for example the int 0x11223344 becomes 0x44332211,
 * and the short 0x1234 becomes 0x3412.
 */
package com.ms.monetize.base.util;

public final class ByteSwap {
  public static int reverseBytesInt(int i) {
    return
        ((0xff000000 & i) >>> 24) |
            ((0x00ff0000 & i) >>> 8) |
            ((0x0000ff00 & i) << 8) |
            ((0x000000ff & i) << 24);
  }

  public static short reverseBytesShort(short s) {
    int i = 0x0000ffff & s;
    return (short) (
        ((0x0000ff00 & i) >>> 8) |
            ((0x000000ff & i) << 8)
    );
  }
}
