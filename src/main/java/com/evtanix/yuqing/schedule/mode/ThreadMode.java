package com.evtanix.yuqing.schedule.mode;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The thread a scheduled task, an event delivery or a request callback runs on.
 */
public enum ThreadMode {
    MAIN_THREAD,
    IO;

    public static Scheduler toScheduler(ThreadMode mode) {
        return mode == IO ? Schedulers.io() : AndroidSchedulers.mainThread();
    }
}
