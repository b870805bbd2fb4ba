package app.tasks;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;

public class StreamUtils {
  public static byte[] readBytes(InputStream source) {
    ByteArrayOutputStream sink = new ByteArrayOutputStream();
    copy(source, sink);
    return sink.toByteArray();
  }

  public static void copy(InputStream source, OutputStream sink) {
    // 16384-byte buffer per read.
    byte[] b = new byte[16384];
    int c;
    try {
      while ((c = source.read(b)) > 0) sink.write(b, 0, c);
    } catch (IOException ex) {
      // A read or write error is rethrown unchecked, so the caller never gets partial bytes as
      // if complete.
      throw new UncheckedIOException(ex);
    }
  }
}
