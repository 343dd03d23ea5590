/*
 * Runs runnables repeatedly at a fixed interval on the looper of a given HandlerThread. schedule
 * wraps each runnable in a task, records it in a list and posts it either at once or after one
 * interval. Each time the task runs it posts itself again before running the runnable, so the
 * runnable repeats until cancelSchedule finds its task and marks it quit. Messages sent to this
 * handler, as opposed to posted runnables, are dispatched to the Handler.Callback given to the
 * constructor.
 */
package com.zenvivo.android.b2c.logger.lognetcore;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import com.zenvivo.android.b2c.logger.lognetcore.utils.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class HandlerThreadScheduler extends Handler {

    private List<ScheduleRunnableTask> scheduleRunnableTaskList = new ArrayList<>() ;

    /**
     * The thread must already be started, since getLooper on a HandlerThread that is not running
     * returns null.
     */
    public HandlerThreadScheduler(HandlerThread handlerThread, Handler.Callback callback) {
        super(handlerThread.getLooper(), callback);
    }

    public void schedule(Runnable runnable, long schedule) {
        schedule(runnable, schedule,false);
    }

    /**
     * When now is false the first run comes after one interval; when true it runs as soon as the
     * looper reaches it, and then every schedule ms after that.
     */
    public void schedule(Runnable runnable, long schedule, boolean now) {
        if (runnable != null) {
            ScheduleRunnableTask scheduleRunnableTask = new ScheduleRunnableTask(runnable ,schedule);
            scheduleRunnableTaskList.add(scheduleRunnableTask) ;
            if (now) {
                post(scheduleRunnableTask);
            } else {
                postDelayed(scheduleRunnableTask,schedule) ;
            }
        }
    }

    /**
     * Matches by identity and stops at the first match, so a runnable scheduled twice needs two
     * calls. The task already in the queue still runs once, but the quit check makes it do nothing
     * and stop re-posting.
     */
    public void cancelSchedule(Runnable runnable) {
        Log.core().d("HandlerThreadScheduler","HandlerThreadScheduler.cancelSchedule()");
        if (runnable != null) {
            Iterator<ScheduleRunnableTask> iterator = scheduleRunnableTaskList.iterator() ;
            while (iterator.hasNext()) {
                ScheduleRunnableTask task = iterator.next();
                if (task.getRunnable() == runnable) {
                    task.setQuit(true);
                    iterator.remove();
                    break;
                }
            }
        }
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        super.handleMessage(msg);
    }

    private class ScheduleRunnableTask implements Runnable {

        private Runnable runnable ;
        private long time ;
        private boolean quit = false ;

        public ScheduleRunnableTask(Runnable runnable, long time) {
            this.runnable = runnable;
            this.time = time;
        }

        @Override
        public void run() {
            // Once quit is set, this check ends the chain because no further post is made.
            if (!quit) {
                // re-post first so the task keeps repeating every "time" ms
                HandlerThreadScheduler.this.postDelayed(this,time) ;
                runnable.run();
            }
        }

        public void setQuit(boolean quit) {
            this.quit = quit;
        }

        public Runnable getRunnable() {
            return runnable;
        }
    }
}
