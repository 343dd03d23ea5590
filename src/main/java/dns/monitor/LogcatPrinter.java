/*
 * Default printer for LogSink: writes each line to the Android log at info level only when
 * DebugFlags enables logging. Any RuntimeException from Log is swallowed, so a stubbed or missing
 * Log never reaches the caller.
 */
package dns.monitor;

import android.util.Log;

import dns.debug.DebugFlags;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class LogcatPrinter extends Lambda implements Function1 {
    public static final LogcatPrinter INSTANCE = new LogcatPrinter();
    LogcatPrinter() { super(1); }
    @Override
    public Object invoke(Object obj) { invoke((String) obj); return Unit.INSTANCE; }

    public final void invoke(String line) {
        if (DebugFlags.isLogEnabled()) {
            try {
                Log.i("ExampleDnsMonitor", line);
            } catch (RuntimeException ignored) {
            }
        }
    }
}
