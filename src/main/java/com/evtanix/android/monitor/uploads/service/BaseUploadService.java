/*
 * Buffers log entries and uploads them from a shared upload handler thread on a schedule. push
 * posts each write to that thread, so buffer writes run there in posting order. start, resume and
 * sendImmediately each cancel and re-schedule one SchedulerUploadTask using uploadInterval. When
 * that task finds entries in the buffer, it posts a single upload Runnable that calls the buffer's
 * upload. The scheduler, buffer and tasks are all lazy, so nothing is built until first use.
 */
package com.evtanix.android.monitor.uploads.service;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.monitor.uploads.IUploadService;
import com.evtanix.android.monitor.uploads.buffer.ILogBuffer;
import com.evtanix.android.monitor.uploads.config.UploadConfig;
import com.evtanix.android.monitor.utils.HXMonitorLogger;
import com.evtanix.android.monitor.utils.thread.HXMonitorHandler;
import com.evtanix.android.monitor.utils.thread.HandlerThreadScheduler;

import kotlin.Lazy;
import kotlin.LazyKt;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class BaseUploadService<T> implements IUploadService<T>, Handler.Callback {

    private static final String TAG = "Monitor.Upload";

    public static final Companion Companion = new Companion();
    /**
     * Read once in the constructor and passed as the delay to every schedule call.
     */
    private final long uploadInterval;
    private final Lazy<HandlerThreadScheduler> handlerThreadSchedulerLazy;
    private final Lazy<ILogBuffer<T>> logBufferLazy;
    private final Lazy<SchedulerUploadTask<T>> schedulerUploadTaskLazy;
    private final Lazy<Runnable> uploadTaskLazy;

    public BaseUploadService(UploadConfig config) {
        // The scheduler runs on the shared upload handler thread and uses this service as its
        // Handler.Callback, so messages it gets reach handleMessage.
        this.handlerThreadSchedulerLazy = LazyKt.lazy(() -> new HandlerThreadScheduler(HXMonitorHandler.getUploadHandlerThread(), this));
        // Deferring initLoggerBuffer to the first getLogBuffer lets subclass overrides read fields
        // that are assigned after super(config) returns.
        this.logBufferLazy = LazyKt.lazy(() -> initLoggerBuffer());
        this.schedulerUploadTaskLazy = LazyKt.lazy(() -> new SchedulerUploadTask<T>(this));
        this.uploadInterval = config.getUploadInterval();
        // One Runnable instance is kept so removeCallbacks in startUploadTask can match and drop a
        // copy that is still queued.
        this.uploadTaskLazy = LazyKt.lazy(new UploadTaskProvider(this));
    }

    /**
     * Removing before posting leaves at most one queued copy of the upload runnable, however many
     * checks fire.
     */
    private final void startUploadTask() {
        getHandlerThreadScheduler().removeCallbacks(getUploadTask());
        getHandlerThreadScheduler().post(getUploadTask());
    }

    public final HandlerThreadScheduler getHandlerThreadScheduler() {
        return this.handlerThreadSchedulerLazy.getValue();
    }

    /**
     * Called at most once, from the buffer lazy, on whichever thread first reads the buffer.
     */
    public abstract ILogBuffer<T> initLoggerBuffer();

    final ILogBuffer<T> getLogBuffer() {
        return this.logBufferLazy.getValue();
    }

    @Override
    public boolean handleMessage(Message msg) {
        HXMonitorLogger.d(TAG, "handleMessage = " + msg);
        return true;
    }

    private final SchedulerUploadTask<T> getSchedulerUploadTask() {
        return this.schedulerUploadTaskLazy.getValue();
    }

    private final Runnable getUploadTask() {
        return this.uploadTaskLazy.getValue();
    }

    @Override
    public void pause() {
        HXMonitorLogger.d(TAG, "upload service pause!");
        // Only the scheduled check is cancelled; push still posts writes to the buffer, and the
        // entries stay there until a later start, resume or sendImmediately.
        getHandlerThreadScheduler().cancelSchedule(getSchedulerUploadTask());
    }

    @Override
    public void push(final T message) {
        // The write is deferred to the scheduler thread, so the buffer is only written from that
        // thread and in call order.
        getHandlerThreadScheduler().post(new Runnable() {

            @Override
            public final void run() {
                getLogBuffer().push(message);
            }
        });
    }

    @Override
    public void push(final List<? extends T> message) {
        getHandlerThreadScheduler().post(new Runnable() {

            @Override
            public final void run() {
                getLogBuffer().pushAll(message);
            }
        });
    }

    @Override
    public boolean quitSafely() {
        return getHandlerThreadScheduler().quitSafely();
    }

    @Override
    public void resume() {
        HXMonitorLogger.d(TAG, "upload service resume!");
        // Each call cancels any existing schedule of the task first, then schedules it again with
        // the false flag. sendImmediately passes true, and start passes the caller's fromError.
        getHandlerThreadScheduler().cancelSchedule(getSchedulerUploadTask());
        getHandlerThreadScheduler().schedule(getSchedulerUploadTask(), this.uploadInterval, false);
    }

    @Override
    public void sendImmediately() {
        getHandlerThreadScheduler().cancelSchedule(getSchedulerUploadTask());
        getHandlerThreadScheduler().schedule(getSchedulerUploadTask(), this.uploadInterval, true);
    }

    @Override
    public void start(boolean fromError) {

        // The cached log is handed to the buffer on the caller's thread, before any schedule is
        // set.
        getLogBuffer().uploadLoggerCache();

        getHandlerThreadScheduler().cancelSchedule(getSchedulerUploadTask());
        getHandlerThreadScheduler().schedule(getSchedulerUploadTask(), this.uploadInterval, fromError);

    }

    // Scheduled check: starts an upload only when the service's buffer holds entries.
    private static final class SchedulerUploadTask<T> implements Runnable {

        /**
         * The task holds the service only weakly. If the service has been collected, each lookup
         * below returns null and the run ends without uploading.
         */
        private WeakReference<BaseUploadService<T>> serviceRef;

        public SchedulerUploadTask(BaseUploadService<T> baseUploadService) {
            this.serviceRef = new WeakReference<>(baseUploadService);
        }

        @Override
        public void run() {

            BaseUploadService<T> service = serviceRef.get();
            ILogBuffer<T> buffer = service != null ? service.getLogBuffer() : null;

            // A missing service or buffer counts as size 0. For example, size 0 returns early,
            // while size 3 goes on to startUploadTask.
            int size = buffer != null ? buffer.getSize() : 0;

            BaseUploadService<T> service1 = serviceRef.get();
            String simpleName = service1 != null ? service1.getClass().getSimpleName() : null;

            HXMonitorLogger.d("Monitor.Upload", simpleName + ",size=" + size);

            if (size == 0) {
                return;
            }

            BaseUploadService<T> service2 = serviceRef.get();
            if (service2 != null) {
                service2.startUploadTask();
            }
        }
    }

    public static final class Companion {

        private Companion() {
        }
    }
}
