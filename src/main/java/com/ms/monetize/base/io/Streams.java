/*
 * Adapts an OutputStream into a Sink whose write, flush and close go straight to the stream, and
 * wraps any Sink in a BufferedSink.
 */
package com.ms.monetize.base.io;

import java.io.IOException;
import java.io.OutputStream;

public final class Streams {
  public static Sink sink(final OutputStream out) {
    return new Sink() {
      @Override public void write(Buffer source, long byteCount) throws IOException {
        source.writeTo(out, byteCount);
      }

      @Override public void flush() throws IOException {
        out.flush();
      }

      @Override public void close() throws IOException {
        out.close();
      }
    };
  }

  public static BufferedSink buffer(Sink sink) {
    return new BufferedSink(sink);
  }
}
