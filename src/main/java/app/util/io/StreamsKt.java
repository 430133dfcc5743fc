/*
 * Copies bytes from an InputStream to an OutputStream through one reused buffer and returns the
 * total count.
 */
package app.util.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import kotlin.jvm.internal.Intrinsics;

public abstract class StreamsKt {
   public static final long copyTo(InputStream input, OutputStream out, int bufferSize) throws IOException {
      Intrinsics.checkNotNullParameter(input, "<this>");
      Intrinsics.checkNotNullParameter(out, "out");
      long copied = 0L;
      byte[] buffer = new byte[bufferSize];
      int read = input.read(buffer);

      // Reading stops only at end of stream, and neither stream is closed. A negative bufferSize
      // fails when the buffer is allocated.
      for(; read >= 0; read = input.read(buffer)) {
         out.write(buffer, 0, read);
         copied += (long)read;
      }

      return copied;
   }

   // Bit 2 of the mask means the buffer size was left out, so 8192 is used.
   public static long copyToDefault$default(InputStream input, OutputStream out, int bufferSize, int mask, Object marker) throws IOException {
      if ((mask & 2) != 0) {
         bufferSize = 8192;
      }

      return copyTo(input, out, bufferSize);
   }
}
