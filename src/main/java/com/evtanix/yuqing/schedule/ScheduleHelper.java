package com.evtanix.yuqing.schedule;

import com.evtanix.yuqing.schedule.mode.ThreadMode;
import d.b.q;
import d.b.s.a;
import d.b.s.b_2;
import d.b.v.g.h_2;

import java.util.concurrent.TimeUnit;

/**
 * 任务调度
 */
public class ScheduleHelper {
    /**
     * Shared handle returned when nothing is scheduled: g() always returns true and dispose() does
     * nothing.
     */
    private static final b_2 EMPTY = new b_2() {
        @Override
        public boolean g() {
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
    public static b_2 schedule(a parent, ThreadMode threadMode, Runnable runnable) {
        if (runnable == null) {
            return EMPTY;
        }
        b_2 schedule = scheduleImmediately(parent, ThreadMode.toScheduler(threadMode), runnable);
        // When parent is given, the handle is passed to parent.b; dispose later passes the same
        // handle to parent.c.
        if (parent != null) {
            parent.b(schedule);
        }
        return schedule;
    }


    static b_2 scheduleImmediately(a parent, q scheduler, Runnable task) {
        return scheduleDelayed(parent, scheduler, task, 0, TimeUnit.NANOSECONDS);
    }

    static b_2 scheduleDelayed(a parent, q scheduler, Runnable task, long delay, TimeUnit unit) {
        // If parent.g() is true, no worker is created and EMPTY is returned.
        if (parent != null && parent.g()) {
            return EMPTY;
        }
        // Each task gets its own worker, which its ScheduledRunnable disposes after the task runs.
        q.c_2 worker = scheduler.a();

        Runnable actionUnwrapped = d.b.x.a.q(task);

        ScheduledRunnable scheduledRunnable = new ScheduledRunnable(actionUnwrapped, worker, parent);
        worker.c(scheduledRunnable, delay, unit);
        return scheduledRunnable;
    }

    public static class ScheduledRunnable implements Runnable, b_2 {

        final Runnable action;

        final q.c_2 worker;

        final a parent;

        Thread runner;

        ScheduledRunnable(Runnable action, q.c_2 worker, a parent) {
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
            // A call made on the running thread with an h_2 worker uses i() instead of dispose().
            if (runner == Thread.currentThread() && worker instanceof h_2) {
                ((h_2) worker).i();
            } else {
                worker.dispose();
            }
            if (this.parent != null) {
                this.parent.c(this);
            }
        }

        @Override
        public boolean g() {
            return worker.g();
        }
    }
}
