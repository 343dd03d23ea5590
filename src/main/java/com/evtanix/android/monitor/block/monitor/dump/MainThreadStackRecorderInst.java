/*
 * Singleton that forwards every IStackRecorder call to one recorder bound to the main looper's
 * thread. init must run first; until then start and stop do nothing, getStackTrace returns an
 * empty list and getStatus returns false.
 */
package com.evtanix.android.monitor.block.monitor.dump;

import android.os.Looper;

import java.util.ArrayList;

/**
 * 主线程Stack Recorder单例
 */
public final class MainThreadStackRecorderInst implements IStackRecorder
{
    public static final MainThreadStackRecorderInst INSTANCE = new MainThreadStackRecorderInst();

    /**
     * Static and shared by all callers; each init call replaces it with a new recorder that
     * samples at the given interval.
     */
    private static IStackRecorder mStackRecorder;

    private MainThreadStackRecorderInst()
    {
        // no init
    }

    public final IStackRecorder getStackRecorder()
    {
        return mStackRecorder;
    }

    public final void init(long interval)
    {
        Looper looper = Looper.getMainLooper();
        Thread thread = looper.getThread();
        mStackRecorder = new ThreadStackRecorder(thread, interval);
    }

    @Override
    public void start()
    {
        // The field is read once so the null check and the call act on the same recorder.
        IStackRecorder recorder = mStackRecorder;
        if (recorder != null)
        {
            recorder.start();
        }
    }

    @Override
    public void stop()
    {
        IStackRecorder recorder = mStackRecorder;
        if (recorder != null)
        {
            recorder.stop();
        }
    }

    @Override
    public ArrayList<String> getStackTrace(long start, long end)
    {
        ArrayList<String> stackTrace;
        IStackRecorder recorder = mStackRecorder;
        // A missing recorder and a null result both yield a fresh empty list, so callers never
        // receive null.
        if (recorder == null || (stackTrace = recorder.getStackTrace(start, end)) == null)
        {
            return new ArrayList<>();
        }
        return stackTrace;
    }

    @Override
    public boolean getStatus()
    {
        IStackRecorder recorder = mStackRecorder;
        // False both when init has not run and when the recorder reports false.
        return recorder != null && recorder.getStatus();
    }
}
