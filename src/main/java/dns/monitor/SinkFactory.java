/*
 * Builds a fresh EventMonitorSink per call; all such instances share its static registration map.
 */
package dns.monitor;

/**
 * 创建默认 ReportSink。
 */
public final class SinkFactory {

    public static final SinkFactory INSTANCE = new SinkFactory();

    private SinkFactory() {
    }

    public ReportSink createSink() {
        return new EventMonitorSink();
    }
}
