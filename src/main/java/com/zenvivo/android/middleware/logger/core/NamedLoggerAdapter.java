/*
 * Adds level filtering and message formatting to a named logger. setLevel turns one threshold into
 * five enabled flags. Each public logging method checks its flag and, if it is set, goes through a
 * log overload that builds a FormattingTuple with SLF4J's MessageFormatter. The tuple then goes to
 * write, which subclasses such as AndroidNameLogger override to produce output. Until setLevel is
 * called every flag is false, so a new adapter drops all messages.
 */
package com.zenvivo.android.middleware.logger.core;

import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MessageFormatter;
import com.zenvivo.android.middleware.logger.event.Level;

public class NamedLoggerAdapter extends NamedLoggerBase {

    /**
     * Each flag stores one comparison made in setLevel, so a logging call reads a field instead of
     * comparing levels.
     */
    private boolean traceEnabled = false;
    private boolean debugEnabled = false;
    private boolean infoEnabled = false;
    private boolean warnEnabled = false;
    private boolean errorEnabled = false;

    public NamedLoggerAdapter(String name) {
        super(name);
    }

    // Subclasses override this to do the actual output.
    protected void write(Level level, String parentName, FormattingTuple ft) {
        throw null;
    }

    public void setLevel(Level level) {
        // A level is enabled when its toInt() is at least the threshold's, so a threshold of WARN
        // always enables warn. The level passed in must not be null.
        this.traceEnabled = level.toInt() <= Level.VERBOSE.toInt();
        this.debugEnabled = level.toInt() <= Level.DEBUG.toInt();
        this.infoEnabled = level.toInt() <= Level.INFO.toInt();
        this.warnEnabled = level.toInt() <= Level.WARN.toInt();
        this.errorEnabled = level.toInt() <= Level.ERROR.toInt();
    }

    public boolean isTraceEnabled() {
        return traceEnabled;
    }

    @Override
    public void v(String parentName, String format, Object arg1, Object arg2) {
        if (isTraceEnabled()) {
            log(Level.VERBOSE, parentName, format, arg1, arg2);
        }
    }

    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    @Override
    public void d(String parentName, String msg) {
        if (isDebugEnabled()) {
            log(Level.DEBUG, parentName, msg);
        }
    }

    @Override
    public void d(String parentName, String format, Object arg) {
        if (isDebugEnabled()) {
            log(Level.DEBUG, parentName, format, arg);
        }
    }

    @Override
    public void d(String parentName, String format, Object arg1, Object arg2) {
        if (isDebugEnabled()) {
            log(Level.DEBUG, parentName, format, arg1, arg2);
        }
    }

    @Override
    public void d(String parentName, String format, Object... args) {
        // The whole array is passed on, so arrayFormat fills placeholders from every element in
        // order.
        if (isDebugEnabled()) {
            log(Level.DEBUG, parentName, format, args);
        }
    }

    public boolean isInfoEnabled() {
        return infoEnabled;
    }

    @Override
    public void i(String parentName, String format, Object arg1, Object arg2) {
        if (isInfoEnabled()) {
            log(Level.INFO, parentName, format, arg1, arg2);
        }
    }

    public boolean isWarnEnabled() {
        return warnEnabled;
    }

    @Override
    public void w(String parentName, String msg) {
        if (isWarnEnabled()) {
            log(Level.WARN, parentName, msg);
        }
    }

    @Override
    public void w(String parentName, String format, Object arg1, Object arg2) {
        if (isWarnEnabled()) {
            log(Level.WARN, parentName, format, arg1, arg2);
        }
    }

    public boolean isErrorEnabled() {
        return errorEnabled;
    }

    @Override
    public void e(String parentName, String format, Object arg1, Object arg2) {
        if (isErrorEnabled()) {
            log(Level.ERROR, parentName, format, arg1, arg2);
        }
    }

    protected void log(Level level, String parentName, String msg) {
        // The message is not formatted, so any "{}" in msg stays literal.
        write(level, parentName, new FormattingTuple(msg));
    }

    protected void log(Level level, String parentName, String format, Object arg) {
        // Each "{}" is replaced with the argument. For "id={}" and 7 the message is "id=7".
        write(level, parentName, MessageFormatter.format(format, arg));
    }

    protected void log(Level level, String parentName, String format, Object arg1, Object arg2) {
        // For "a={} b={}" with 1 and 2 the message is "a=1 b=2". Placeholders beyond the supplied
        // arguments remain as "{}".
        write(level, parentName, MessageFormatter.format(format, arg1, arg2));
    }

    protected void log(Level level, String parentName, String format, Object... arguments) {
        write(level, parentName, MessageFormatter.arrayFormat(format, arguments));
    }
}
