/*
 * Named logger that picks its output target once, at construction: android.util.Log when running
 * on Android, otherwise the process's standard streams. NamedLoggerAdapter filters by level and
 * formats the message, then calls write here, which hands the finished tuple to the chosen writer.
 * Both writers use the logger name as tag or prefix and join the caller's parentName to the
 * message with " => ".
 */
package com.zenvivo.android.middleware.logger.core;

import org.slf4j.helpers.FormattingTuple;
import org.slf4j.helpers.MessageFormatter;
import android.annotation.SuppressLint;
import android.util.Log;

import com.zenvivo.android.middleware.logger.event.Level;

import java.io.PrintStream;
import java.text.SimpleDateFormat;

public class AndroidNameLogger extends NamedLoggerAdapter {

    private WriteAbleLogger logger;

    public AndroidNameLogger(String name) {
        super(name);

        // The platform check is cached in the shared LoggerContext, so creating many loggers
        // repeats no property lookup.
        if (LoggerContext.isRunningOnAndroid()) {
            logger = new AndroidWriteLogger();
        } else {
            logger = new SystemWriteLogger();
        }
    }

    @Override
    protected void write(Level level, String parentName, FormattingTuple ft) {
        logger.write(level, parentName, ft);
    }

    private class AndroidWriteLogger implements WriteAbleLogger {

        @Override
        public void write(Level level, String parentName, FormattingTuple ft) {
            // VERBOSE and any other level fall to Log.v, and the throwable passed along may be
            // null.
            switch (level) {
                case DEBUG:
                    Log.d(getName(), buildMessage(parentName, ft), ft.getThrowable());
                    break;
                case INFO:
                    Log.i(getName(), buildMessage(parentName, ft), ft.getThrowable());
                    break;
                case WARN:
                    Log.w(getName(), buildMessage(parentName, ft), ft.getThrowable());
                    break;
                case ERROR:
                    Log.e(getName(), buildMessage(parentName, ft), ft.getThrowable());
                    break;
                default:
                    Log.v(getName(), buildMessage(parentName, ft), ft.getThrowable());
                    break;

            }
        }

        /**
         * For parentName "Net" and message "ok" this yields "Net => ok".
         */
        public String buildMessage(String parentName, FormattingTuple ft) {
            StringBuilder builder = new StringBuilder();
            builder.append(parentName);
            builder.append(" => ");
            builder.append(ft.getMessage());
            return builder.toString();
        }
    }

    private class SystemWriteLogger implements WriteAbleLogger {

        /**
         * Each writer instance has one formatter. SimpleDateFormat keeps internal state between
         * calls, which is why it is locked while formatting.
         */
        @SuppressLint("SimpleDateFormat")
        private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");

        @Override
        public void write(Level level, String parentName, FormattingTuple ft) {
            // Only ERROR goes to standard error, and every other level goes to standard output.
            if (level == Level.ERROR) {
                write(System.err, level, parentName, ft);
            } else {
                write(System.out, level, parentName, ft);
            }
        }

        public void write(PrintStream out, Level level, String parentName,
                          FormattingTuple ft) {
            // The line has the shape "yyyy-MM-dd HH:mm:ss SSS [LEVEL] name: parent => message".
            // When the tuple carries a throwable, its stack trace follows on the same stream.
            StringBuilder builder = new StringBuilder();
            synchronized (format) {
                builder.append(format.format(System.currentTimeMillis()));
            }
            builder.append(" [");
            builder.append(level.toString());
            builder.append("] ");
            builder.append(getName()).append(": ");
            builder.append(parentName).append(" => ");
            builder.append(ft.getMessage());
            out.println(builder.toString());
            if (ft.getThrowable() != null) {
                ft.getThrowable().printStackTrace(out);
            }
        }
    }
}
