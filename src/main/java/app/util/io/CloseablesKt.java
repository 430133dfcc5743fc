package app.util.io;

import java.io.Closeable;
import java.io.IOException;

import g9.a_2;

public abstract class CloseablesKt {
   /**
    * A null closeable is ignored. Without a cause, a close failure is thrown; with a cause, it
    * goes to a_2.a instead.
    */
   public static final void closeFinally(Closeable closeable, Throwable cause) throws IOException {
      if (closeable != null) {
         if (cause == null) {
            closeable.close();
         } else {
            try {
               closeable.close();
            } catch (Throwable closeException) {
               a_2.a(cause, closeException);
            }
         }
      }

   }
}
