/*
 * Output boundary for DnsMonitor: stats with dimension values in spec order, and pre-filtered
 * events.
 */
package dns.monitor;

import java.util.List;
import java.util.Map;

/**
 * 监控数据输出接口。
 */
public interface ReportSink {

    void recordStat(MetricSpec spec, List<String> dimensionValues, long value);

    void recordEvent(String eventId, Map<String, ? extends Object> fields);
}
