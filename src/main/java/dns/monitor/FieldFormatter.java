/*
 * Maps a key-field name to its value's string form while DnsMonitor.sendEvent joins key fields
 * into a rate-limit key; an absent key or null value yields an empty string.
 */
package dns.monitor;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

final class FieldFormatter extends Lambda<CharSequence> implements Function1<String, CharSequence> {
    final Map<String, ? extends Object> fields;
    @Override
    public CharSequence invoke(String key) {
        Object value = fields.get(key);
        String str = value == null ? null : value.toString();
        if (str == null) {
            return "";
        }
        return str;
    }
    FieldFormatter(Map<String, ? extends Object> map) { super(1); this.fields = map; }
}
