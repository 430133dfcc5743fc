package app.util.io;

import java.io.Closeable;
import java.io.IOException;

import kotlin.ExceptionsKt;

public abstract class CloseablesKt {
   /**
    * A null closeable is ignored. Without a cause, a close failure is thrown; with a cause, it
    * goes to ExceptionsKt.addSuppressed instead.
    */
   public static final void closeFinally(Closeable closeable, Throwable cause) throws IOException {
      if (closeable != null) {
         if (cause == null) {
            closeable.close();
         } else {
            try {
               closeable.close();
            } catch (Throwable closeException) {
               ExceptionsKt.addSuppressed(cause, closeException);
            }
         }
      }

   }
}
