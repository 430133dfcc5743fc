/*
 * Copies characters from a Reader to a Writer in fixed-size chunks. readText collects a whole
 * Reader into a String through that copy, using the default buffer.
 */
package app.util.io;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import kotlin.jvm.internal.Intrinsics;

public abstract class ReadersKt {
   public static final long copyTo(Reader reader, Writer out, int bufferSize) throws IOException {
      Intrinsics.checkNotNullParameter(reader, "<this>");
      Intrinsics.checkNotNullParameter(out, "out");
      long copied = 0L;
      char[] buffer = new char[bufferSize];
      int read = reader.read(buffer);

      // Only a negative count, meaning end of stream, stops the loop. Neither the Reader nor the
      // Writer is closed here.
      for(; read >= 0; read = reader.read(buffer)) {
         out.write(buffer, 0, read);
         copied += (long)read;
      }

      return copied;
   }

   // Bit 2 of the mask means the buffer size was left out, so 8192 is used.
   public static long copyToDefault$default(Reader reader, Writer out, int bufferSize, int mask, Object marker) throws IOException {
      if ((mask & 2) != 0) {
         bufferSize = 8192;
      }

      return copyTo(reader, out, bufferSize);
   }

   public static final String readText(Reader reader) throws IOException {
      Intrinsics.checkNotNullParameter(reader, "<this>");
      StringWriter buffer = new StringWriter();
      // The 0 passed as buffer size never reaches copyTo, because mask 2 replaces it.
      copyToDefault$default(reader, buffer, 0, 2, null);
      String text = buffer.toString();
      Intrinsics.checkNotNullExpressionValue(text, "buffer.toString()");
      return text;
   }
}
