package app.executor;

import io.realm.q0_2;

import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Holds a submitted {@link Future} together with the executor it was
 * submitted to.
 */
public final class FutureHandle implements q0_2 {

    /**
     * Create a handle for the given {@link Future}.
     *
     * @param future the future to manage
     * @param executor the executor the future was submitted to
     */
    public FutureHandle(Future future, ThreadPoolExecutor executor) {
        // Only stores the pair. Neither argument is checked for null here.
        this.future = future;
        this.executor = executor;
    }

    private volatile boolean cancelled = false;
    private final Future future;
    private final ThreadPoolExecutor executor;
}
