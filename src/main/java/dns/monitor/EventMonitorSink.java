/*
 * Forwards DnsMonitor's stats and events to the event monitor library. For a stat it checks the
 * module's strategy switch and registers the metric once per process through SpecConverter. It
 * then fills up to four dimension values and records the value. Events go straight to onEvent
 * under a separate exception category without that switch check. The registry of created metric
 * names is static, so every instance shares it.
 */
package dns.monitor;

import com.evtanix.android.monitor.customize.HXEventMonitor;
import com.evtanix.android.monitor.customize.monitor.data.IDataMonitor;
import com.evtanix.android.monitor.customize.monitor.data.factory.DataMonitorBuilder;
import com.evtanix.android.monitor.customize.monitor.data.factory.IDataMonitorFactory;
import com.evtanix.android.monitor.customize.stragety.EventMonitorStrategy;

import kotlin.collections.CollectionsKt;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 基于 hx-monitor 的 Sink 实现。
 */
public final class EventMonitorSink implements ReportSink {

    private static final SpecConverter specBuilder = new SpecConverter();

    /**
     * Names already registered with the factory; computeIfAbsent creates the metric once per name
     * and records the name only after creation succeeds.
     */
    private static final ConcurrentHashMap<String, Boolean> reportedMetrics = new ConcurrentHashMap<>();

    @Override
    public void recordStat(MetricSpec spec, List<String> dimensionValues, long value) {
        // While the switch for the module is closed, the stat is dropped before any registration
        // happens.
        if (!EventMonitorStrategy.INSTANCE.isOpen("thsdns")) {
            return;
        }
        SpecConverter specBuilder2 = specBuilder;
        HXEventMonitor monitor = HXEventMonitor.INSTANCE;
        IDataMonitorFactory factory = monitor.getEventFactory("thsdns");
        reportedMetrics.computeIfAbsent(spec.getName(), name -> {
            factory.create(specBuilder2.build(spec));
            return Boolean.TRUE;
        });
        IDataMonitor eventMonitor = factory.getEventMonitor(spec.getName());
        // getOrNull lets shorter lists skip higher slots, e.g. a one-value list sets only
        // dimension 1; values past the fourth are ignored.
        String dimension1 = CollectionsKt.getOrNull(dimensionValues, 0);
        if (dimension1 != null) {
            eventMonitor = eventMonitor.setDimension1(dimension1);
        }
        String dimension2 = CollectionsKt.getOrNull(dimensionValues, 1);
        if (dimension2 != null) {
            eventMonitor = eventMonitor.setDimension2(dimension2);
        }
        String dimension3 = CollectionsKt.getOrNull(dimensionValues, 2);
        if (dimension3 != null) {
            eventMonitor = eventMonitor.setDimension3(dimension3);
        }
        String dimension4 = CollectionsKt.getOrNull(dimensionValues, 3);
        if (dimension4 != null) {
            eventMonitor = eventMonitor.setDimension4(dimension4);
        }
        // The cast keeps only the low 32 bits of the long value.
        eventMonitor.record((int) value);
    }

    @Override
    public void recordEvent(String eventId, Map<String, ? extends Object> fields) {
        HXEventMonitor monitor = HXEventMonitor.INSTANCE;
        // Fields are copied into a HashMap, so the insertion order built by DnsMonitor is not
        // kept.
        monitor.onEvent("thsdns-exception", eventId, new HashMap<String, Object>(fields));
    }

    /**
     * Translates a MetricSpec into the builder used for one-time registration: name, up to four
     * dimension names, and buckets.
     */
    private static final class SpecConverter {

        public DataMonitorBuilder build(MetricSpec spec) {
            DataMonitorBuilder dataName = new DataMonitorBuilder().setMetricName(spec.getName());
            String dimension1 = CollectionsKt.getOrNull(spec.getDimensions(), 0);
            if (dimension1 != null) {
                dataName.setDimension1Name(dimension1);
            }
            String dimension2 = CollectionsKt.getOrNull(spec.getDimensions(), 1);
            if (dimension2 != null) {
                dataName.setDimension2Name(dimension2);
            }
            String dimension3 = CollectionsKt.getOrNull(spec.getDimensions(), 2);
            if (dimension3 != null) {
                dataName.setDimension3Name(dimension3);
            }
            String dimension4 = CollectionsKt.getOrNull(spec.getDimensions(), 3);
            if (dimension4 != null) {
                dataName.setDimension4Name(dimension4);
            }
            long[] buckets = spec.getBuckets();
            if (buckets != null) {
                int size = buckets.length;
                int[] values = new int[size];
                for (int i = 0; i < size; i++) {
                    // Each bucket bound is narrowed to int; every bound defined in MonitorMetrics
                    // fits, the largest being 10000.
                    values[i] = (int) buckets[i];
                }
                dataName.setBuckets(values);
            }
            return dataName;
        }
    }
}
