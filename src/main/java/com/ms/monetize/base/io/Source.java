/*
 * Input end of the byte-moving layer: read takes a Buffer and a byte count and returns a long; it
 * can be closed.
 */
package com.ms.monetize.base.io;

import java.io.Closeable;
import java.io.IOException;

public interface Source extends Closeable {
  long read(Buffer sink, long byteCount) throws IOException;

  @Override void close() throws IOException;
}
