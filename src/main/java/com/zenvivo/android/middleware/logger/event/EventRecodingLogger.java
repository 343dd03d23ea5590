/*
 * Records each logging call as a SubstituteLoggingEvent appended to a queue supplied by the
 * caller, instead of writing output anywhere. Every overridden level method funnels into
 * recordEvent, which captures level, tag, message, arguments, the substitute logger and its name,
 * plus the current time and thread name. The queue is owned by whoever passed it in; this class
 * only adds to it.
 */
package com.zenvivo.android.middleware.logger.event;

import com.zenvivo.android.middleware.logger.Logger;
import com.zenvivo.android.middleware.logger.core.SubstituteLogger;

import java.util.Queue;

/**
 * EventRecodingLogger
 * 日志事件记录器
 */
public class EventRecodingLogger implements Logger {
    private SubstituteLogger logger;
    private Queue<SubstituteLoggingEvent> eventQueue;
    private String name;

    /**
     * The logger must be non-null, since its name is read and cached once here.
     */
    public EventRecodingLogger(SubstituteLogger logger, Queue<SubstituteLoggingEvent> eventQueue) {
        this.logger = logger;
        this.name = logger.getName();
        this.eventQueue = eventQueue;
    }

    /**
     * Time and thread name are taken at the moment of the logging call, so they describe the
     * caller's thread and time rather than when the queue is later read. Every shown caller passes
     * a null throwable; the one- and two-argument forms pass null args when there are no
     * arguments.
     */
    private void recordEvent(Level level, String tag, String msg, Object[] args, Throwable t) {
        SubstituteLoggingEvent loggingEvent = new SubstituteLoggingEvent();
        loggingEvent.setTimeStamp(System.currentTimeMillis());
        loggingEvent.setLevel(level);
        loggingEvent.setLogger(logger);
        loggingEvent.setLoggerName(name);
        loggingEvent.setLoggerTag(tag);
        loggingEvent.setMessage(msg);
        loggingEvent.setArgumentArray(args);
        loggingEvent.setThrowable(t);
        loggingEvent.setThreadName(Thread.currentThread().getName());

        // If the supplied queue has a capacity limit and is full, Queue.add throws
        // IllegalStateException instead of dropping the event.
        eventQueue.add(loggingEvent);
    }

    @Override
    public void v(String tag, String msg, Object arg1, Object arg2) {
        // Both arguments are wrapped in a new two-element array; the i, w, e and d two-argument
        // forms follow the same pattern.
        recordEvent(Level.VERBOSE, tag, msg, new Object[]{arg1, arg2}, null);
    }

    @Override
    public void d(String tag, String msg) {
        recordEvent(Level.DEBUG, tag, msg, null, null);
    }

    @Override
    public void d(String tag, String msg, Object arg) {
        recordEvent(Level.DEBUG, tag, msg, new Object[]{arg}, null);
    }

    @Override
    public void d(String tag, String msg, Object arg1, Object arg2) {
        recordEvent(Level.DEBUG, tag, msg, new Object[]{arg1, arg2}, null);
    }

    @Override
    public void d(String tag, String msg, Object... objects) {
        // The varargs array is handed to the event as the argument array without being wrapped
        // again.
        recordEvent(Level.DEBUG, tag, msg, objects, null);
    }

    @Override
    public void i(String tag, String msg, Object arg1, Object arg2) {
        recordEvent(Level.INFO, tag, msg, new Object[]{arg1, arg2}, null);
    }

    @Override
    public void w(String tag, String msg) {
        recordEvent(Level.WARN, tag, msg, null, null);
    }

    @Override
    public void w(String tag, String msg, Object arg1, Object arg2) {
        recordEvent(Level.WARN, tag, msg, new Object[]{arg1, arg2}, null);
    }

    @Override
    public void e(String tag, String msg, Object arg1, Object arg2) {
        recordEvent(Level.ERROR, tag, msg, new Object[]{arg1, arg2}, null);
    }
}
