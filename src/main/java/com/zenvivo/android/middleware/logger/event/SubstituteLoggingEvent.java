/*
 * Holds the details of one recorded logging call: level, the substitute logger and its name, tag,
 * message with its arguments, throwable, thread name and time stamp. It is a plain mutable bean
 * with no checks, so fields left unset stay null or 0.
 */
package com.zenvivo.android.middleware.logger.event;

import com.zenvivo.android.middleware.logger.core.SubstituteLogger;

/**
 * One call recorded by EventRecodingLogger before the real logger is bound.
 */
public class SubstituteLoggingEvent {
    private Level level;
    /**
     * Kept as the object itself as well as by name, so both are at hand when the event is read
     * back.
     */
    private SubstituteLogger logger;
    private String loggerName;
    private String loggerTag;
    private String message;
    /**
     * Arguments for the message's placeholders, in the order the call passed them.
     */
    private Object[] argumentArray;
    private Throwable throwable;
    private String threadName;
    private long timeStamp;

    public Level getLevel() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public SubstituteLogger getLogger() { return logger; }
    public void setLogger(SubstituteLogger logger) { this.logger = logger; }
    public String getLoggerName() { return loggerName; }
    public void setLoggerName(String loggerName) { this.loggerName = loggerName; }
    public String getLoggerTag() { return loggerTag; }
    public void setLoggerTag(String loggerTag) { this.loggerTag = loggerTag; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public Object[] getArgumentArray() { return argumentArray; }
    public void setArgumentArray(Object[] argumentArray) { this.argumentArray = argumentArray; }
    public Throwable getThrowable() { return throwable; }
    public void setThrowable(Throwable throwable) { this.throwable = throwable; }
    public String getThreadName() { return threadName; }
    public void setThreadName(String threadName) { this.threadName = threadName; }
    public long getTimeStamp() { return timeStamp; }
    public void setTimeStamp(long timeStamp) { this.timeStamp = timeStamp; }
}
