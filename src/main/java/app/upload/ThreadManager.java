/*
 * Static helpers that run tasks on a lazily built shared thread pool or post them to the main
 * thread. The pool has cpuCount+1 core threads, at most cpuCount*2+1 threads, a 128-slot queue,
 * and a 2-second idle timeout for threads above the core size. setApplication must be called
 * before the first runOnMain or runOnMainDelayed, because the main Handler is built from the
 * stored Application's looper.
 */
package app.upload;

import android.app.Application;
import android.os.Handler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadManager {
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    /**
     * Example: with 4 processors the pool keeps 5 core threads and can grow to 9.
     */
    private static final int corePoolSize = cpuCount + 1;
    private static final int maxPoolSize = cpuCount * 2 + 1;
    private static final long keepAliveTime = 2; // seconds
    /**
     * ThreadPoolExecutor starts threads past the core size only when this queue is full; with the
     * queue full and the maximum number of threads busy, execute throws
     * RejectedExecutionException.
     */
    private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<>(128);
    private static final ThreadFactory threadFactory = new ThreadFactory() {
        private final AtomicInteger threadCount = new AtomicInteger(1);
        @Override
        public Thread newThread(Runnable r) {
            // Names threads GlobalThreadManager#1, #2 and so on from a shared counter.
            return new Thread(r, "GlobalThreadManager#" + threadCount.getAndIncrement());
        }
    };
    private static ExecutorService singleExecutor = Executors.newSingleThreadExecutor();
    private static Application appContext;

    private static ThreadPoolExecutor executor;
    private static Handler mainHandler;

    private static ThreadPoolExecutor getExecutor() {
        if (executor == null) {
            synchronized (ThreadManager.class) {
                if (executor == null) {
                    executor = new ThreadPoolExecutor(
                            corePoolSize,
                            maxPoolSize,
                            keepAliveTime, TimeUnit.SECONDS,
                            workQueue,
                            threadFactory
                    );
                }
            }
        }
        return executor;
    }

    private static Handler getMainHandler() {
        if (mainHandler == null) {
            synchronized (ThreadManager.class) {
                if (mainHandler == null) {
                    mainHandler = new Handler(appContext.getMainLooper());
                }
            }
        }
        return mainHandler;
    }

    public static void setApplication(Application context) {
        appContext = context;
    }

    public static void runInBackground(Runnable task) {
        getExecutor().execute(task);
    }

    public static void runOnMain(Runnable task) {
        getMainHandler().post(task);
    }

    public static void runOnMainDelayed(Runnable task, long delayMillis) {
        getMainHandler().postDelayed(task, delayMillis);
    }

    private ThreadManager() {}
}
