/*
 * Zero-argument function used as DnsMonitor's default extras provider; it always returns an empty
 * map, so events carry only the caller's non-reserved fields.
 */
package dns.monitor;

import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import java.util.Map;

final class DefaultFieldsProvider extends Lambda<Map<String, ? extends Object>> implements Function0<Map<String, ? extends Object>> {
    public static final DefaultFieldsProvider INSTANCE = new DefaultFieldsProvider();
    DefaultFieldsProvider() { super(0); }
    @Override
    public Map<String, Object> invoke() {
        return MapsKt.emptyMap();
    }
}
