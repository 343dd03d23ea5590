/*
 * Runs background work on one static thread pool shared by every caller of execute, so tasks may
 * run in parallel and in no fixed order.
 */
package com.evtanix.yuqing.utils;

import androidx.annotation.NonNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class BackgroundTasks {
    private static final BackgroundExecutor EXECUTOR = new BackgroundExecutor();

    public static void execute(@NonNull Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    private static class BackgroundExecutor implements Executor{
        final int corePoolSize = 1;
        final int maxPoolSize = Runtime.getRuntime().availableProcessors();
        final TimeUnit timeUnit = TimeUnit.SECONDS;
        final BlockingQueue<Runnable> workQueue;
        final ExecutorService threadPool;
        private BackgroundExecutor() {
            workQueue = new LinkedBlockingDeque<>();
            // Core size is the processor count and maximum twice that, with one-second idle
            // timeout; because the deque is unbounded, ThreadPoolExecutor never grows past the
            // core size and extra tasks wait in the queue.
            threadPool = new ThreadPoolExecutor(maxPoolSize, maxPoolSize * 2,
                    1, timeUnit, workQueue);
        }
        @Override
        public void execute(@NonNull Runnable runnable) {
            threadPool.execute(runnable);
        }
    }

}
