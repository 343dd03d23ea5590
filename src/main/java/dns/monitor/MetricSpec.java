/*
 * Metric definition read by both sinks: a name, at most four dimension names to fit the four
 * dimension slots EventMonitorSink fills, and optional bucket bounds, where null marks a plain
 * counter in LogSink.
 */
package dns.monitor;

import java.util.List;

/**
 * 指标定义：名称、维度与分桶。
 */
public final class MetricSpec {

    private final String name;
    private final List<String> dimensions;
    private final long[] buckets;

    public MetricSpec(String name, List<String> dimensions, long[] buckets) {
        this.name = name;
        this.dimensions = dimensions;
        this.buckets = buckets;
        // Checked after the fields are set, so a fifth dimension throws IllegalArgumentException
        // from the constructor; a null list throws on size().
        if (!(dimensions.size() <= 4)) {
            throw new IllegalArgumentException("hx-monitor supports at most 4 dimensions".toString());
        }
    }

    public long[] getBuckets() {
        return buckets;
    }

    public List<String> getDimensions() {
        return dimensions;
    }

    public String getName() {
        return name;
    }
}
