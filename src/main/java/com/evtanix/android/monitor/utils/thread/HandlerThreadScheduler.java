/*
 * Runs Runnables repeatedly on a HandlerThread's looper at a per-task interval. schedule wraps
 * each runnable in a ScheduleRunnableTask, records it in a list and posts it, and each run reposts
 * itself before calling the runnable. Cancelling marks a task as quit and removes it from the
 * list. Its already queued message then finds the flag set and ends the cycle without running. The
 * list is guarded by a lock, while the tasks run on the looper thread.
 */
package com.evtanix.android.monitor.utils.thread;

import android.os.Handler;
import android.os.HandlerThread;

import com.evtanix.android.monitor.utils.HXMonitorLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 定时器
 */
public class HandlerThreadScheduler extends Handler {

    private static final String TAG = "Monitor.HandlerThreadScheduler";

    /**
     * The lock is static, so all scheduler instances share it and serialize their list operations
     * against one another.
     */
    private static final Object LOCK = new Object();

    /**
     * Holds the active tasks, so that cancel, quit and interval changes can reach them. Cancelling
     * or quitting removes entries; a task is never removed simply because it ran.
     */
    private List<ScheduleRunnableTask> scheduleRunnableTaskList = new ArrayList<>();

    public HandlerThreadScheduler(HandlerThread looper, Handler.Callback callback) {
        super(looper.getLooper(), callback);
    }

    /**
     * 根据runnable取消指定的定时任务
     *
     * @param runnable 需要delete掉的定时任务的runnable
     */
    public void cancelSchedule(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        synchronized (LOCK) {
            Iterator<ScheduleRunnableTask> it = scheduleRunnableTaskList.iterator();
            while (it.hasNext()) {
                ScheduleRunnableTask task = it.next();
                // Runnables are matched by identity, and only the first match is cancelled. If the
                // same runnable was scheduled twice, the second copy keeps running.
                if (task.getRunnable() == runnable) {
                    // The flag must be set because removing the task from the list does not remove
                    // its pending message. run() checks the flag and stops rescheduling.
                    task.setQuit(true);
                    it.remove();
                    break;
                }
            }
        }
    }

    /**
     * 关闭所有定时任务
     *
     * @return boolean
     */
    public boolean quitSafely() {
        // This stops scheduled tasks only. The looper and any other messages on this Handler keep
        // running, and the method always returns true.
        synchronized (LOCK) {
            for (ScheduleRunnableTask task : scheduleRunnableTaskList) {
                task.setQuit(true);
            }
            scheduleRunnableTaskList.clear();
        }
        return true;
    }

    /**
     * 重置定时器的执行时间，即将所有定时器的执行时间都重置为最原始的值
     */
    public void resetScheduleRunnableTime() {
        synchronized (LOCK) {
            for (ScheduleRunnableTask task : scheduleRunnableTaskList) {
                // A changed interval takes effect only on the next repost, because a message
                // already queued keeps its original delay.
                task.resetScheduleTime();
            }
        }
    }

    /**
     * 成功投递一个runnable，会定时去执行
     * 当此handler发出quit指令时，scheduler不会再投递runnable
     *
     * @param runnable 需要定时执行的runnable
     * @param time     定时执行的时间间隔，单位ms
     */
    public void schedule(Runnable runnable, long time) {
        schedule(runnable, time, false);
    }

    /**
     * 设置定时器执行的时间点，即将所有定时器的执行时间点都设置为一个固定值
     *
     * @param time 设置的时间，单位ms
     */
    public void setScheduleRunnableTime(long time) {
        synchronized (LOCK) {
            for (ScheduleRunnableTask task : scheduleRunnableTaskList) {
                // For example, setting 5000 while a task waits on a 1000 ms delay lets it run once
                // more after 1000 ms, then every 5000 ms.
                task.setScheduleTime(time);
            }
        }
    }

    /**
     * 成功投递一个runnable，会定时去执行
     *
     * @param runnable 需要定时执行的runnable
     * @param time     定时执行的时间间隔，单位ms
     * @param atOnce   是否立即执行一次runnable
     */
    public void schedule(Runnable runnable, long time, boolean atOnce) {
        if (runnable == null) {
            return;
        }
        ScheduleRunnableTask task = new ScheduleRunnableTask(runnable, time);
        synchronized (LOCK) {
            this.scheduleRunnableTaskList.add(task);
        }
        // With atOnce the first run happens as soon as the looper reaches it. Otherwise the first
        // run waits one full interval.
        if (atOnce) {
            this.post(task);
        } else {
            this.postDelayed(task, time);
        }
    }

    public class ScheduleRunnableTask implements Runnable {

        /**
         * This is the interval given at schedule time, which resetScheduleTime restores after
         * setScheduleTime has changed time.
         */
        private long defaultTime;

        private long time;

        private Runnable runnable;

        private boolean quit = false;

        public ScheduleRunnableTask(Runnable runnable, long time) {
            this.runnable = runnable;
            this.time = time;
            this.defaultTime = time;
        }

        public Runnable getRunnable() {
            return runnable;
        }

        public boolean isQuit() {
            return quit;
        }

        public void resetScheduleTime() {
            this.time = defaultTime;
        }

        @Override
        public void run() {
            if (!quit) {
                // Reposting before the run means the interval is measured from start to start.
                // With time 1000 and a run that takes 300 ms, the next run starts about 1000 ms
                // after this one started. It also means a throwing runnable keeps its schedule.
                HandlerThreadScheduler.this.postDelayed(this, time);
                try {
                    runnable.run();
                } catch (Exception e) {
                    HXMonitorLogger.printErrStackTrace(TAG, e, e.getMessage());
                }
            }
        }

        public void setQuit(boolean quit) {
            this.quit = quit;
        }

        public void setScheduleTime(long time) {
            this.time = time;
        }
    }
}
