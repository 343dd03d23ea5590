/*
 * Supplies one shared pool for background I/O work through postIOThread. The pool keeps one core
 * thread per available processor and allows up to twice that many. Extra threads end after one
 * idle second. Because the LinkedBlockingDeque has no capacity limit, tasks wait in it whenever
 * all core threads are busy.
 */
package com.evtanix.yuqing.utils;

import androidx.annotation.NonNull;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AppExecutor {
    private static final IOThreadExector IO_THREAD_EXECTOR = new IOThreadExector();

    private static class IOThreadExector implements Executor{
        final int NUMBER_OF_CORES = Runtime.getRuntime().availableProcessors();
        final TimeUnit KEEP_ALIVE_TIME_UNIT = TimeUnit.SECONDS;
        final BlockingQueue<Runnable> taskQueue;
        final ExecutorService SERVICE;

        {
            taskQueue = new LinkedBlockingDeque<>();
            // Core size, maximum size, a one-second keep-alive and the shared queue are fixed
            // here, when the single static instance is created.
            SERVICE = new ThreadPoolExecutor(NUMBER_OF_CORES,NUMBER_OF_CORES*2,1,KEEP_ALIVE_TIME_UNIT,taskQueue);
        }

        @Override
        public void execute(@NonNull Runnable command) {
            SERVICE.execute(command);
        }
    }


    /**
     * 在IO线程池中执行任务
     */
    public static void postIOThread(@NonNull Runnable runnable){
        IO_THREAD_EXECTOR.execute(runnable);
    }


}
