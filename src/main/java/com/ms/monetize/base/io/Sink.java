/*
 * Output end of the byte-moving layer: write takes a Buffer and a byte count, and the sink can be
 * flushed and closed.
 */
package com.ms.monetize.base.io;

import java.io.Closeable;
import java.io.Flushable;
import java.io.IOException;

public interface Sink extends Closeable, Flushable {
  void write(Buffer source, long byteCount) throws IOException;

  @Override void flush() throws IOException;

  @Override void close() throws IOException;
}
