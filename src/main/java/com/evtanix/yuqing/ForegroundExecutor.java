package com.evtanix.yuqing;

import com.evtanix.yuqing.utils.BackgroundTasks;

import java.util.concurrent.Executor;

/**
 * Runs work off the calling thread, on the app's background pool (utils.BackgroundTasks).
 */
public final class ForegroundExecutor {
    private static final Executor EXECUTOR = BackgroundTasks::execute;

    private ForegroundExecutor() {
    }

    public static Executor getExecutor() {
        return EXECUTOR;
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    public static void execute2(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }
}
