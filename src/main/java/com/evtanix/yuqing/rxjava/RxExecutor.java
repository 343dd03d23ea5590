/*
 * Runs Runnables on the scheduler chosen by an EventThread, giving each task its own worker and
 * optionally tracking it in a CompositeDisposable. post resolves the scheduler and registers the
 * task, and scheduleDirect builds a DisposeTask and schedules it. When the task finishes it
 * disposes its worker and removes itself from the composite, so finished tasks do not pile up
 * there.
 */
package com.evtanix.yuqing.rxjava;

import com.evtanix.yuqing.rxjava.thread.EventThread;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.schedulers.NewThreadWorker;
import io.reactivex.plugins.RxJavaPlugins;

import java.util.concurrent.TimeUnit;

/**
 * 对RxJava相关操作进行二次包装
 */

public class RxExecutor {

    /**
     * Empty {@link Disposable}
     */
    private static final Disposable EMPTY = new Disposable() {
        @Override public void dispose() {
        }

        // Reports itself as already disposed, so callers treat a task that was never scheduled as
        // finished.
        @Override public boolean isDisposed() {
            return true;
        }
    };

    /**
     * 将{@code runnable}放在{@code thread}所在线程执行，可通过{@code compositeDisposable}对该操作进行{@link Disposable#dispose()}，
     * 将该操作回收，不用时建议调用。
     * @param compositeDisposable {@link CompositeDisposable}
     * @param thread {@link EventThread}
     * @param runnable {@link Runnable}
     */
    public static Disposable post(CompositeDisposable compositeDisposable, EventThread thread, Runnable runnable) {
        // A null runnable schedules nothing and yields EMPTY, which is not added to the composite.
        if (runnable == null) {
            return EMPTY;
        }
        Scheduler scheduler = EventThread.getScheduler(thread);
        Disposable task = scheduleDirect(compositeDisposable, scheduler, runnable);
        if (compositeDisposable != null) {
            compositeDisposable.add(task);
        }
        return task;
    }

    static Disposable scheduleDirect(CompositeDisposable compositeDisposable, Scheduler scheduler, Runnable run) {
        return scheduleDirect(compositeDisposable, scheduler, run, 0L, TimeUnit.NANOSECONDS);
    }

    static Disposable scheduleDirect(CompositeDisposable compositeDisposable, Scheduler scheduler, Runnable run,
                                     long delay, TimeUnit unit) {
        // A disposed composite means its owner is gone, so nothing is scheduled and EMPTY is
        // returned.
        if (compositeDisposable != null && compositeDisposable.isDisposed()) {
            return EMPTY;
        }
        Scheduler.Worker w = scheduler.createWorker();

        // Applies any registered RxJavaPlugins schedule hook, so the task runs wrapped like other
        // RxJava work.
        run = RxJavaPlugins.onSchedule(run);

        DisposeTask task = new DisposeTask(run, w, compositeDisposable);

        w.schedule(task, delay, unit);

        return task;
    }

    public static class DisposeTask implements Runnable, Disposable {
        final Runnable decoratedRun;
        final Scheduler.Worker w;
        final CompositeDisposable c;
        /**
         * Thread currently executing run, or null otherwise; dispose uses it to tell when the task
         * is disposing itself.
         */
        Thread runner;

        DisposeTask(Runnable decoratedRun, Scheduler.Worker w, CompositeDisposable c) {
            this.decoratedRun = decoratedRun;
            this.w = w;
            this.c = c;
        }

        @Override
        public void run() {
            runner = Thread.currentThread();
            try {
                decoratedRun.run();
            } finally {
                dispose();
                runner = null;
            }
        }

        @Override
        public void dispose() {
            // When disposing from inside run on a NewThreadWorker, shutdown() stops the worker
            // without interrupting the current thread, which dispose() would do.
            if (runner == Thread.currentThread() && w instanceof NewThreadWorker) {
                ((NewThreadWorker)w).shutdown();
            } else {
                w.dispose();
            }
            if (c != null) {
                c.delete(this);
            }
        }

        @Override
        public boolean isDisposed() {
            return w.isDisposed();
        }
    }
}
