package com.evtanix.yuqing.schedule;

import com.evtanix.yuqing.schedule.mode.ThreadMode;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.schedulers.NewThreadWorker;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.TimeUnit;

/**
 * 任务调度
 */
public class ScheduleHelper {
    /**
     * Shared handle returned when nothing is scheduled: isDisposed() always returns true and dispose() does
     * nothing.
     */
    private static final Disposable EMPTY = new Disposable() {
        @Override
        public boolean isDisposed() {
            return true;
        }

        @Override
        public void dispose() {
        }
    };


    /**
     * 执行任务
     *
     * @param parent   需要持有的对象
     * @param runnable action
     * @return 可以取消的对象
     */
    public static Disposable schedule(CompositeDisposable parent, ThreadMode threadMode, Runnable runnable) {
        if (runnable == null) {
            return EMPTY;
        }
        Disposable schedule = scheduleImmediately(parent, ThreadMode.toScheduler(threadMode), runnable);
        // When parent is given, the handle is added to parent; dispose later deletes the same
        // handle from it.
        if (parent != null) {
            parent.add(schedule);
            if (schedule.isDisposed()) {
                parent.delete(schedule);
            }
        }
        return schedule;
    }


    static Disposable scheduleImmediately(CompositeDisposable parent, io.reactivex.Scheduler scheduler, Runnable task) {
        return scheduleDelayed(parent, scheduler, task, 0, TimeUnit.NANOSECONDS);
    }

    static Disposable scheduleDelayed(CompositeDisposable parent, io.reactivex.Scheduler scheduler, Runnable task, long delay, TimeUnit unit) {
        // If parent.isDisposed() is true, no worker is created and EMPTY is returned.
        if (parent != null && parent.isDisposed()) {
            return EMPTY;
        }
        // Each task gets its own worker, which its ScheduledRunnable disposes after the task runs.
        io.reactivex.Scheduler.Worker worker = scheduler.createWorker();

        Runnable actionUnwrapped = RxJavaPlugins.onSchedule(task);

        ScheduledRunnable scheduledRunnable = new ScheduledRunnable(actionUnwrapped, worker, parent);
        worker.schedule(scheduledRunnable, delay, unit);
        return scheduledRunnable;
    }

    public static class ScheduledRunnable implements Runnable, Disposable {

        final Runnable action;

        final io.reactivex.Scheduler.Worker worker;

        final CompositeDisposable parent;

        Thread runner;

        ScheduledRunnable(Runnable action, io.reactivex.Scheduler.Worker worker, CompositeDisposable parent) {
            this.action = action;
            this.worker = worker;
            this.parent = parent;
        }

        @Override
        public void run() {
            // The running thread is recorded so dispose() can tell whether it is called from
            // inside run().
            runner = Thread.currentThread();
            try {
                action.run();
            } finally {
                dispose();
                runner = null;
            }
        }

        @Override
        public void dispose() {
            // A call made on the running thread with a NewThreadWorker uses shutdown() instead of dispose().
            if (runner == Thread.currentThread() && worker instanceof NewThreadWorker) {
                ((NewThreadWorker) worker).shutdown();
            } else {
                worker.dispose();
            }
            if (this.parent != null) {
                this.parent.delete(this);
            }
        }

        @Override
        public boolean isDisposed() {
            return worker.isDisposed();
        }
    }
}
