// Stand-in for CameraX's androidx.camera.core.impl.utils.futures.Futures (camera-core is not
// served): futures that are already done, for the camera stand-ins' answers.
package androidx.camera.core.impl.utils.futures;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Builds futures that are already done: get returns the value or throws ExecutionException
 * wrapping the cause, and addListener runs each listener through its executor at once.
 */
public final class Futures {
    private Futures() {
    }

    public static <V> ListenableFuture<V> immediateFuture(V value) {
        return new Done<>(value, null);
    }

    public static <V> ListenableFuture<V> immediateFailedFuture(Throwable cause) {
        return new Done<>(null, cause);
    }

    private static final class Done<V> implements ListenableFuture<V> {
        private final V value;
        private final Throwable cause;

        Done(V value, Throwable cause) {
            this.value = value;
            this.cause = cause;
        }

        @Override
        public void addListener(Runnable listener, Executor executor) {
            executor.execute(listener);
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return false;
        }

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public boolean isDone() {
            return true;
        }

        @Override
        public V get() throws ExecutionException {
            if (cause != null) {
                throw new ExecutionException(cause);
            }
            return value;
        }

        @Override
        public V get(long timeout, TimeUnit unit) throws ExecutionException {
            return get();
        }
    }
}
