package com.ms.monetize.base.io;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Bytes held in memory on their way to a sink.
 */
public final class Buffer {
  private byte[] data = new byte[256];
  private int size;

  public long size() {
    return size;
  }

  void write(byte[] bytes) {
    if (size + bytes.length > data.length) {
      byte[] grown = new byte[Math.max(data.length * 2, size + bytes.length)];
      System.arraycopy(data, 0, grown, 0, size);
      data = grown;
    }
    System.arraycopy(bytes, 0, data, size, bytes.length);
    size += bytes.length;
  }

  /**
   * Writes the first byteCount bytes to out and removes them from this buffer.
   */
  void writeTo(OutputStream out, long byteCount) throws IOException {
    if (byteCount < 0 || byteCount > size) {
      throw new IllegalArgumentException("byteCount " + byteCount + " of " + size);
    }
    int count = (int) byteCount;
    out.write(data, 0, count);
    System.arraycopy(data, count, data, 0, size - count);
    size -= count;
  }
}
