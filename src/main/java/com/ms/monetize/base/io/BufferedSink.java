package com.ms.monetize.base.io;

import com.ms.monetize.base.util.Strings;

import java.io.IOException;

/**
 * Collects writes in its buffer and hands them to the sink on flush and close.
 */
public final class BufferedSink implements Sink {
  private final Buffer buffer = new Buffer();
  private final Sink sink;

  BufferedSink(Sink sink) {
    this.sink = sink;
  }

  /**
   * The bytes written but not yet flushed.
   */
  public Buffer buffer() {
    return buffer;
  }

  public BufferedSink writeUtf8(String string) throws IOException {
    buffer.write(string.getBytes(Strings.UTF8));
    return this;
  }

  /**
   * Keeps the order: what is buffered goes out before source's bytes.
   */
  @Override public void write(Buffer source, long byteCount) throws IOException {
    emit();
    sink.write(source, byteCount);
  }

  @Override public void flush() throws IOException {
    emit();
    sink.flush();
  }

  @Override public void close() throws IOException {
    try {
      emit();
    } finally {
      sink.close();
    }
  }

  private void emit() throws IOException {
    if (buffer.size() > 0) {
      sink.write(buffer, buffer.size());
    }
  }
}
