/*
 * Owns two background Android threads, one for monitoring work and one for uploads, each with a
 * Handler bound to its looper. Both are created and started together the first time any getter is
 * called, through the lazy holder. This class never quits them.
 */
package com.evtanix.android.monitor.utils.thread;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 线程管理
 */
public final class HXMonitorHandler {

    private Handler monitorHandler;
    private HandlerThread monitorThread;
    private Handler uploadHandler;
    private HandlerThread uploadThread;

    public static Handler getMonitorHandler() {
        return SingletonHolder.INSTANCE.monitorHandler;
    }

    public static HandlerThread getMonitorHandlerThread() {
        return SingletonHolder.INSTANCE.monitorThread;
    }

    public static Handler getUploadHandler() {
        return SingletonHolder.INSTANCE.uploadHandler;
    }

    public static HandlerThread getUploadHandlerThread() {
        return SingletonHolder.INSTANCE.uploadThread;
    }

    private static final class SingletonHolder {
        /**
         * Holder initialization runs the constructor exactly once, on first access, and the JVM
         * makes this thread-safe.
         */
        private static final HXMonitorHandler INSTANCE = new HXMonitorHandler();
    }

    private HXMonitorHandler() {
        monitorThread = new HandlerThread("MONITOR");
        uploadThread = new HandlerThread("UPLOAD");

        // getLooper returns null for a thread that has not been started, so both threads must
        // start before their Handlers are built.
        monitorThread.start();
        uploadThread.start();
        monitorHandler = new Handler(monitorThread.getLooper());
        uploadHandler = new Handler(uploadThread.getLooper());
    }
}
