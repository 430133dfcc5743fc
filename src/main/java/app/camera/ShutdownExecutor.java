/*
 * Wraps another Executor so that tasks can be dropped once shutdown() has been called.
 */
package app.camera;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.jvm.internal.Intrinsics;

public final class ShutdownExecutor implements Executor {
    private final Executor delegate;
    private final AtomicBoolean shutdownFlag;

    public ShutdownExecutor(Executor executor) {
        Intrinsics.checkNotNullParameter(executor, "executor");
        this.delegate = executor;
        this.shutdownFlag = new AtomicBoolean();
    }

    private static final void runIfNotShutdown(ShutdownExecutor executor, Runnable command) {
        Intrinsics.checkNotNullParameter(executor, "this$0");
        Intrinsics.checkNotNullParameter(command, "$command");
        // The flag is checked when the task runs on the delegate, not when it is submitted, so
        // tasks already queued are skipped too. A task already running is not stopped, and the
        // delegate itself keeps running.
        if (!executor.shutdownFlag.get()) {
            command.run();
        }
    }

    @Override
    public void execute(Runnable command) {
        Intrinsics.checkNotNullParameter(command, "command");
        this.delegate.execute(() -> {
            ShutdownExecutor.runIfNotShutdown(ShutdownExecutor.this, command);
        });
    }

    public final void shutdown() {
        this.shutdownFlag.set(true);
    }
}
