package com.evtanix.yuqing.thread.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task on the main thread after the message being handled now, e.g. once the current
 * screen change has settled (NewUserSvipGiftPopup shows its dialog from here).
 */
public final class DelayedTaskRunner {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private DelayedTaskRunner() {
    }

    public static void run(Runnable task) {
        MAIN.post(task);
    }
}
