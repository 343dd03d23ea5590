package com.evtanix.android.monitor.block.monitor.dump;

import android.os.Handler;
import android.os.HandlerThread;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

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
    private static final Lazy mHandlerThread = LazyKt
            .lazy(HandlerThreadInitializer.INSTANCE);
    private static final Lazy mHandler = LazyKt
            .lazy(HandlerInitializer.INSTANCE);

    private StackRecordHandler()
    {
        // private
    }

    final HandlerThread getMHandlerThread()
    {
        Lazy delegate = mHandlerThread;
        return (HandlerThread) delegate.getValue();
    }

    private final Handler getMHandler()
    {
        Lazy delegate = mHandler;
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

    @Metadata(bv = {1, 0, 3}, d1 = {"\u0000\b\n\u0002\u0018\u0002\n\u0002\b\u0003\u0010\u0003\u001a\u00020\u0000H\n¢\u0006\u0004\b\u0001\u0010\u0002"}, d2 = {"Landroid/os/HandlerThread;", "invoke", "()Landroid/os/HandlerThread;", "<anonymous>"}, k = 3, mv = {1, 4, 0})
    static final class HandlerThreadInitializer extends Lambda<HandlerThread> implements Function0<HandlerThread> {
        public static final HandlerThreadInitializer INSTANCE = new HandlerThreadInitializer();

        HandlerThreadInitializer() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public final HandlerThread invoke() {
            return new HandlerThread("apm-stack-recorder");
        }
    }

    @Metadata(bv = {1, 0, 3}, d1 = {"\u0000\b\n\u0002\u0018\u0002\n\u0002\b\u0003\u0010\u0003\u001a\u00020\u0000H\n¢\u0006\u0004\b\u0001\u0010\u0002"}, d2 = {"Landroid/os/Handler;", "invoke", "()Landroid/os/Handler;", "<anonymous>"}, k = 3, mv = {1, 4, 0})
    static final class HandlerInitializer extends Lambda<Handler> implements Function0<Handler> {
        public static final HandlerInitializer INSTANCE = new HandlerInitializer();

        HandlerInitializer() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public final Handler invoke() {
            StackRecordHandler stackRecordHandler = StackRecordHandler.INSTANCE;
            stackRecordHandler.getMHandlerThread().start();
            return new Handler(stackRecordHandler.getMHandlerThread().getLooper());
        }
    }
}
