/*
 * Text-line ReportSink: both calls format through the shared MessageFormatter and hand the line to
 * the injected printer, which DnsMonitor defaults to LogcatPrinter.
 */
package dns.monitor;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import java.util.List;
import java.util.Map;

/**
 * 以文本行输出的监控实现。
 */
public final class LogSink implements ReportSink {

    private final Function1<? super String, Unit> printer;

    public LogSink(Function1<? super String, Unit> print) {
        this.printer = print;
    }

    @Override
    public void recordStat(MetricSpec spec, List<String> dimensionValues, long value) {
        printer.invoke(LogSink.DEFAULT_FORMATTER.formatStat(spec, dimensionValues, value));
    }

    public static final MessageFormatter DEFAULT_FORMATTER = new MessageFormatter();

    @Override
    public void recordEvent(String eventId, Map<String, ? extends Object> fields) {
        printer.invoke(LogSink.DEFAULT_FORMATTER.formatEvent(eventId, fields));
    }

    public static final class MessageFormatter {
        /**
         * Renders stat name{dim=value,...} followed by the value plus "ms" for bucketed specs, or
         * "+1" for counters, whose value is not printed. E.g. query_count with [n1, primary, udp]
         * gives "stat query_count{node=n1,role=primary,proto=udp} +1". It walks the spec's
         * dimension indices, so extra values are dropped and missing ones print empty.
         */
        public String formatStat(MetricSpec spec, List<String> dimensionValues, long value) {
            String values = CollectionsKt.joinToString(CollectionsKt.getIndices(spec.getDimensions()), ",", "", "", -1, "...", new DimensionFormatter(spec, dimensionValues));
            String duration;
            if (spec.getBuckets() != null) {
                duration = value + "ms";
            } else {
                duration = "+1";
            }
            return "stat " + spec.getName() + "{" + values + "} " + duration;
        }

        /**
         * Prints "event id k=v k=v" in the map's iteration order.
         */
        public String formatEvent(String eventId, Map<String, ? extends Object> fields) {
            return "event " + eventId + " " + CollectionsKt.joinToString(fields.entrySet(), " ", "", "", -1, "...", EntryFormatter.INSTANCE);
        }
    }
}
