/*
 * Process-wide binder that supplies the logger factory and replays events recorded before binding.
 * A static block runs init on the eager singleton, so getLoggerFactory works as soon as the class
 * loads. While realLoggerFactory is null it returns an AndroidLoggerFactory at threshold
 * Level.NULL. bind points each substitute logger at a real logger of the same name, then drains
 * the recorded events, writing each through the logger stored in the event with a timestamp and
 * thread name added before its message.
 */
package com.zenvivo.android.middleware.logger.core;

import android.annotation.SuppressLint;

import com.zenvivo.android.middleware.logger.ILoggerFactory;
import com.zenvivo.android.middleware.logger.event.Level;
import com.zenvivo.android.middleware.logger.event.SubstituteLoggingEvent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Queue;

public class StaticLoggerBinder {

    private static StaticLoggerBinder SINGLETON = new StaticLoggerBinder();

    private ILoggerFactory realLoggerFactory;
    private ILoggerFactory defaultLoggerFactory;

    private SimpleDateFormat dateFormat;


    static {
        SINGLETON.init();
    }

    public static StaticLoggerBinder getSingleton() {
        return SINGLETON;
    }

    @SuppressLint("SimpleDateFormat")
    void init() {
        realLoggerFactory = null;
        // Every logger from the default factory gets this threshold, and what it enables follows
        // from Level.NULL's toInt().
        Level level = Level.NULL;

        defaultLoggerFactory = new AndroidLoggerFactory(level);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
    }

    public boolean bind(SubstituteLoggerFactory logger) {
        // Delegates are installed first and the queue is drained afterwards. Any call that returns
        // reports true.
        replaceDelegateLogger(logger);
        dispatchLoggingEvents(logger.getEventQueue());
        return true;
    }

    private void replaceDelegateLogger(SubstituteLoggerFactory logger) {
        if (logger != null) {
            for (SubstituteLogger subLogger : logger.getLoggers()) {
                subLogger.setDelegate(getLoggerFactory().getLogger(subLogger.getName()));
            }
        }
    }

    private void dispatchLoggingEvents(Queue<SubstituteLoggingEvent> queue) {
        if (queue != null) {
            // poll removes each event, so the loop ends at the first empty poll and each event is
            // written once.
            SubstituteLoggingEvent event = queue.poll();
            while (event != null) {
                writeEventLogger(event);
                event = queue.poll();
            }
        }
    }

    private void writeEventLogger(SubstituteLoggingEvent event) {
        // The recorded arguments are passed as the call gave them, so the message's placeholders
        // take them in order. Levels outside these five are dropped.
        switch (event.getLevel()) {
            case VERBOSE:
                // Non-debug levels receive at most the first two recorded arguments. DEBUG takes
                // the whole array through the varargs overload.
                event.getLogger().v(event.getLoggerTag(), makerMessage(event), argument(event, 0), argument(event, 1));
                break;
            case DEBUG:
                event.getLogger().d(event.getLoggerTag(), makerMessage(event), event.getArgumentArray());
                break;
            case INFO:
                event.getLogger().i(event.getLoggerTag(), makerMessage(event), argument(event, 0), argument(event, 1));
                break;
            case WARN:
                event.getLogger().w(event.getLoggerTag(), makerMessage(event), argument(event, 0), argument(event, 1));
                break;
            case ERROR:
                event.getLogger().e(event.getLoggerTag(), makerMessage(event), argument(event, 0), argument(event, 1));
                break;
            default:
                break;
        }
    }

    /**
     * The recorder keeps the call's arguments, null when it had none.
     */
    private Object argument(SubstituteLoggingEvent event, int index) {
        Object[] args = event.getArgumentArray();
        // Missing positions become null, so a one-argument event yields null at index 1.
        return args != null && args.length > index ? args[index] : null;
    }

    /**
     * Builds ":yyyy-MM-dd HH:mm:ss SSS[threadName]" from the event's timestamp and thread, appends
     * the event's original message, and uses that as the format.
     */
    private String makerMessage(SubstituteLoggingEvent event) {
        StringBuffer sb = new StringBuffer();
        // No separator follows "]". Thread "main" and message "x={}" give ":<time>[main]x={}", and
        // the "{}" is filled later by the logger.
        sb.append(":").append(dateFormat.format(new Date(event.getTimeStamp())))
                .append("[").append(event.getThreadName()).append("]")
                .append(event.getMessage());
        return sb.toString();
    }

    public ILoggerFactory getLoggerFactory() {
        // realLoggerFactory is used whenever it is non-null, and init sets it to null.
        if (realLoggerFactory != null) {
            return realLoggerFactory;
        }
        return defaultLoggerFactory;
    }
}
