/*
 * Formats one map entry as key=value for LogSink.formatEvent; string concatenation prints a null
 * value as "null".
 */
package dns.monitor;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

final class EntryFormatter extends Lambda implements Function1 {
    public static final EntryFormatter INSTANCE = new EntryFormatter();
    EntryFormatter() { super(1); }
    @Override
    public Object invoke(Object obj) { return invoke((Map.Entry<String, ? extends Object>) obj); }

    public final CharSequence invoke(Map.Entry<String, ? extends Object> entry) {
        return entry.getKey() + "=" + entry.getValue();
    }
}
