/*
 * Turns a throwable into a plain-text record under the app's files directory. uncaughtException
 * writes a crash record, has SecurityMode count the crash, then passes the thread and throwable to
 * the handler that was the default before. createExceptionInfo can also be called directly for
 * caught exceptions. Before PerformanceMonitor.start, the default context yields empty app id,
 * version and user fields.
 */
package com.evtanix.performancemonitor.exceptionmonitor;

import android.content.Context;
import android.os.Build;

import com.evtanix.performancemonitor.PerformanceMonitor;
import com.evtanix.performancemonitor.PerformanceMonitorContext;
import com.evtanix.performancemonitor.securitymode.SecurityMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

/**
 * Writes each exception, with the app and device facts, to a file under files/pm-exception, then
 * hands a crash on to the handler that was installed before.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
    public static final String EXCEPTION_DIR = "pm-exception";
    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public ExceptionHandler(Context context, Thread.UncaughtExceptionHandler previous) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        // The record is written and the crash counted before the previous handler runs, since that
        // handler may end the process.
        createExceptionInfo(e, true);
        SecurityMode.INSTANCE.onCrash(context);
        if (previous != null) {
            previous.uncaughtException(thread, e);
        }
    }

    /**
     * isCrash tells a crash from an exception the app caught and reports itself.
     */
    public File createExceptionInfo(Throwable e, boolean isCrash) {
        StringWriter stack = new StringWriter();
        e.printStackTrace(new PrintWriter(stack));
        // Facts come from the provider, which can be an app subclass. The user id comes from the
        // global context, which stored it at init or at the last initUserInfo.
        PerformanceMonitorContext pm = PerformanceMonitor.getPMContext().getProvider();
        // Each field is one key=value line ended by CRLF. The stack trace comes last and can
        // itself span several lines.
        String text = "type=" + (isCrash ? "crash" : "exception") + "\r\n"
                + "time=" + System.currentTimeMillis() + "\r\n"
                + "appId=" + pm.provideAppId() + "\r\n"
                + "userId=" + PerformanceMonitor.getPMContext().getUserId() + "\r\n"
                + "versionName=" + pm.provideVersionName() + "\r\n"
                + "svnVersion=" + pm.provideSvnVersion() + "\r\n"
                + "phoneModel=" + Build.MODEL + "\r\n"
                + "apiLevel=" + Build.VERSION.SDK_INT + "\r\n"
                + "stack=" + stack + "\r\n";
        File dir = new File(context.getFilesDir(), EXCEPTION_DIR);
        // Names follow kind and current milliseconds, such as crash_<millis>.txt. The clock is
        // read again here, so the name can differ from the time field.
        File file = new File(dir, (isCrash ? "crash_" : "exception_") + System.currentTimeMillis() + ".txt");
        // Returns null and writes nothing when the directory is missing and cannot be created.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // try-with-resources closes the stream on both paths. A write failure yields null, so
        // callers get either the written file or null.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return file;
        } catch (IOException ignored) {
            return null;
        }
    }
}
