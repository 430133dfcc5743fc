/*
 * Wraps a task so its worker thread is switched to background priority before the task runs.
 */
package app.executor;

public class PriorityRunnable implements Runnable {
    private final Runnable delegate;

    PriorityRunnable(Runnable delegate) {
        this.delegate = delegate;
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        delegate.run();
    }
}
