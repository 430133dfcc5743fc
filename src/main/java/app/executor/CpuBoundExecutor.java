package app.executor;

import java.io.File;
import java.io.FileFilter;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;
import java.util.regex.Pattern;

/**
 * Thread pool executor with a queue bounded to 100 tasks.
 * <p>
 * Uses a {@link ReentrantLock} combined with a {@link Condition} to
 * make workers wait in {@link #beforeExecute(Thread, Runnable)} while the
 * executor is in a paused state.
 * <p>
 * Available as two profiles:
 * <ul>
 *   <li>{@link #createSingle()} for single-threaded execution.</li>
 *   <li>{@link #create()} sized from the number of CPUs.</li>
 * </ul>
 */
public class CpuBoundExecutor extends ThreadPoolExecutor {

    /**
     * Private constructor used by factory methods.
     *
     * @param coreSize the core pool size
     * @param poolSize the maximum pool size
     */
    private CpuBoundExecutor(int coreSize, int poolSize) {

        // Keep-alive is zero, so idle threads above the core size end at once. Both factories set
        // core equal to max, so that never applies. At most 100 tasks wait. Once the queue is full
        // and all threads are busy, submission is rejected by the default policy, which throws
        // RejectedExecutionException.
        super(coreSize, poolSize, 0L, TimeUnit.MILLISECONDS,
              new ArrayBlockingQueue<>(100));
    }

    /**
     * Creates an executor with a single thread.
     *
     * @return a new {@link CpuBoundExecutor} instance.
     */
    public static CpuBoundExecutor createSingle() {

        return new CpuBoundExecutor(1, 1);
    }

    /**
     * Creates an executor whose core and maximum pool size are computed from the CPU count.
     *
     * @return a new {@link CpuBoundExecutor} configured with pool size.
     */
    public static CpuBoundExecutor create() {

        final int size = poolSize;
        return new CpuBoundExecutor(size, size);
    }

    /**
     * Computed once when the class loads, so every create() call gets the same size.
     */
    private static final int poolSize = computePoolSize();

    /**
     * Counts the CPU entries in sysfs, falling back to {@code availableProcessors()},
     * and returns twice that count plus one (at least 1).
     */
    private static int computePoolSize() {

        // matches() needs the whole name, so cpu0 and cpu12 count but cpufreq does not.
        int cores = countMatchingEntries("/sys/devices/system/cpu/", "cpu[0-9]+");
        if (cores <= 0) {
            cores = Runtime.getRuntime().availableProcessors();
        }
        // For example, 4 CPU entries give 1 + 4 * 2 = 9 threads. A count of zero or less gives 1.
        return cores > 0 ? 1 + (cores * 2) : 1;
    }

    private static int countMatchingEntries(String path, String key) {
        final Pattern pattern = Pattern.compile(key);
        int count = 0;

        try {
            final File[] list = new File(path).listFiles(new FileFilter() {
                @Override
                public boolean accept(File pathname) {

                    return pattern.matcher(pathname.getName()).matches();
                }
            });

            // listFiles returns null for a missing or unreadable directory. That counts as 0, so
            // the caller falls back.
            count = (list != null) ? list.length : 0;
        } catch (SecurityException ignored) {
            // If directory access is restricted, return 0 to trigger fallback
        }
        return count;
    }


    /**
     * Submits the task wrapped so that it runs at background thread priority.
     *
     * @param task the task to submit
     * @return a Future representing pending completion of the task
     */
    public Future submitPriority(Runnable task) {

        // submit(Runnable) wraps the task in a FutureTask, so the returned Future completes with
        // null.
        return super.submit(new PriorityRunnable(task));
    }

    /**
     * Wait while paused.
     *
     * @param t the thread that will run task {@code r}
     * @param r the task that will be executed
     */
    @Override
    protected void beforeExecute(Thread t, Runnable r) {

        super.beforeExecute(t, r);
        pauseLock.lock();
        try {
            // A loop rather than a single await, so a spurious wakeup re-checks the paused state.
            while (paused) {
                resumed.await();
            }
        } catch (InterruptedException ie) {
            // Restores the interrupt flag on the worker. The task still runs after this returns.
            t.interrupt();
        } finally {
            pauseLock.unlock();
        }
    }

    // Locking resources for the pause state
    private ReentrantLock pauseLock = new ReentrantLock();
    private Condition    resumed = pauseLock.newCondition();
    private boolean      paused;
}
