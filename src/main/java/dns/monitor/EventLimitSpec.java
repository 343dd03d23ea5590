/*
 * Describes one rate-limited event: the id sent to the sink, the field names whose values form the
 * per-key limit, and the minimum milliseconds between sends with the same key.
 */
package dns.monitor;

import java.util.List;

/**
 * 事件限频定义：自带限频键和上报间隔。
 */
public final class EventLimitSpec {

    private final String id;
    private final long intervalMs;
    private final List<String> keyFields;

    public EventLimitSpec(String id, List<String> keyFields, long intervalMs) {
        this.id = id;
        this.keyFields = keyFields;
        this.intervalMs = intervalMs;
    }

    public String getId() {
        return id;
    }

    public long getIntervalMs() {
        return intervalMs;
    }

    public List<String> getKeyFields() {
        return keyFields;
    }
}
