package com.evtanix.android.monitor.block.monitor.dump;

import android.os.Handler;
import android.os.HandlerThread;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 *
 * StackRecorder专用的Handler
 */
public final class StackRecordHandler
{
    public static final StackRecordHandler INSTANCE = new StackRecordHandler();

    /**
     * Both are lazy. The handler's initializer starts the thread, so the first post or remove
     * creates and starts it.
     */
    private static final Lazy mHandlerThread$delegate = LazyKt
            .lazy(StackRecordHandler$mHandlerThread$2.INSTANCE);
    private static final Lazy mHandler$delegate = LazyKt
            .lazy(StackRecordHandler$mHandler$2.INSTANCE);

    private StackRecordHandler()
    {
        // private
    }

    final HandlerThread getMHandlerThread()
    {
        Lazy delegate = mHandlerThread$delegate;
        return (HandlerThread) delegate.getValue();
    }

    private final Handler getMHandler()
    {
        Lazy delegate = mHandler$delegate;
        return (Handler) delegate.getValue();
    }

    /**
     * Nothing recreates the thread after this, so later posts go to a looper that has quit.
     */
    public final void destroy()
    {
        getMHandlerThread().quitSafely();
    }

    public final void postDelayed(Runnable runnable, long delayInMillis)
    {
        getMHandler().postDelayed(runnable, delayInMillis);
    }

    public final void removeCallbacks(Runnable runnable)
    {
        getMHandler().removeCallbacks(runnable);
    }
}
