/*
 * Forwards each logging call to a delegate chosen at call time. Once setDelegate has run, that is
 * the real logger. Before then it is an EventRecodingLogger that writes into the queue shared with
 * the factory. The recorder is built on first need and then reused. Because the delegate is read
 * on every call, a delegate set later takes effect on the next call, and calls already recorded
 * stay in the queue.
 */
package com.zenvivo.android.middleware.logger.core;

import com.zenvivo.android.middleware.logger.Logger;
import com.zenvivo.android.middleware.logger.event.EventRecodingLogger;
import com.zenvivo.android.middleware.logger.event.SubstituteLoggingEvent;

import java.util.Queue;

/**
 * Stands for a named logger until StaticLoggerBinder sets its delegate; calls made before that are
 * recorded in the shared event queue.
 */
public class SubstituteLogger implements Logger {
    private final String name;
    private final Queue<SubstituteLoggingEvent> eventQueue;
    /**
     * Volatile so a delegate set on one thread is seen by threads that are logging.
     */
    private volatile Logger delegate;
    /**
     * Stays null if a delegate is set before any call is made.
     */
    private EventRecodingLogger eventRecodingLogger;

    public SubstituteLogger(String name, Queue<SubstituteLoggingEvent> eventQueue) {
        this.name = name;
        this.eventQueue = eventQueue;
    }

    public String getName() {
        return name;
    }

    public void setDelegate(Logger delegate) {
        this.delegate = delegate;
    }

    /**
     * Package-private; a null delegate means the logger is not yet bound, so calls are recorded
     * instead.
     */
    Logger delegate() {
        if (delegate != null) {
            return delegate;
        }
        if (eventRecodingLogger == null) {
            eventRecodingLogger = new EventRecodingLogger(this, eventQueue);
        }
        return eventRecodingLogger;
    }

    @Override
    public void v(String parentName, String format, Object arg1, Object arg2) {
        delegate().v(parentName, format, arg1, arg2);
    }

    @Override
    public void d(String parentName, String msg) {
        delegate().d(parentName, msg);
    }

    @Override
    public void d(String parentName, String format, Object arg1) {
        delegate().d(parentName, format, arg1);
    }

    @Override
    public void d(String parentName, String format, Object arg1, Object arg2) {
        delegate().d(parentName, format, arg1, arg2);
    }

    @Override
    public void d(String parentName, String format, Object... arguments) {
        delegate().d(parentName, format, arguments);
    }

    @Override
    public void i(String parentName, String format, Object arg1, Object arg2) {
        delegate().i(parentName, format, arg1, arg2);
    }

    @Override
    public void w(String parentName, String msg) {
        delegate().w(parentName, msg);
    }

    @Override
    public void w(String parentName, String format, Object arg1, Object arg2) {
        delegate().w(parentName, format, arg1, arg2);
    }

    @Override
    public void e(String parentName, String format, Object arg1, Object arg2) {
        delegate().e(parentName, format, arg1, arg2);
    }
}
