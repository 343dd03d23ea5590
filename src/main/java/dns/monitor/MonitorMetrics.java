/*
 * Static catalogue that DnsMonitor reads through the INSTANCE getters. MetricSpec constants give
 * each stat its name, its dimension names and, for timings, bucket bounds. EventLimitSpec
 * constants give each event its id, limit-key fields and per-key interval, and RESERVED_KEYS lists
 * field names sendEvent strips. Dimension names are positional, so their order here must match the
 * order of values DnsMonitor passes for the same spec. Specs are built at class load, so a spec
 * with more than four dimensions fails class initialization.
 */
package dns.monitor;

import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;

import java.util.List;
import java.util.Set;

/**
 * 全量监控指标定义。
 */
public final class MonitorMetrics {

    public static final MonitorMetrics INSTANCE = new MonitorMetrics();

    /** 统计指标。*/
    private static final MetricSpec resolveCountSpec = new MetricSpec("resolve_count", CollectionsKt.listOf(new String[]{"rule", "source"}), null);
    /**
     * Count metrics pass null buckets; each report adds 1 with values in this order, e.g.
     * reportResolveFailure(rule, reason).
     */
    private static final MetricSpec resolveFailCountSpec = new MetricSpec("resolve_fail_count", CollectionsKt.listOf(new String[]{"rule", "reason"}), null);
    /**
     * Timing bounds are in milliseconds, since DnsMonitor feeds durationMs into them; a 250 ms
     * resolve lies between the 100 and 300 bounds.
     */
    private static final MetricSpec resolveCostSpec = new MetricSpec("resolve_cost", CollectionsKt.listOf("result"), new long[]{100, 300, 1000, 2000, 4000, 6000, 10000});
    /**
     * Three dimensions, matching the node, role, proto order of reportQuery.
     */
    private static final MetricSpec queryCountSpec = new MetricSpec("query_count", CollectionsKt.listOf(new String[]{"node", "role", "proto"}), null);
    /**
     * The reason slot receives errorType, or "error" when it is null.
     */
    private static final MetricSpec queryFailCountSpec = new MetricSpec("query_fail_count", CollectionsKt.listOf(new String[]{"node", "reason"}), null);
    private static final MetricSpec queryCostSpec = new MetricSpec("query_cost", CollectionsKt.listOf("result"), new long[]{50, 100, 200, 400, 800, 1500, 3000});
    private static final MetricSpec nodeCooldownCountSpec = new MetricSpec("node_cooldown_count", CollectionsKt.listOf("node"), null);
    private static final MetricSpec discoveryCountSpec = new MetricSpec("discovery_count", CollectionsKt.listOf(new String[]{"trigger", "path"}), null);
    private static final MetricSpec discoveryFailCountSpec = new MetricSpec("discovery_fail_count", CollectionsKt.listOf(new String[]{"trigger", "reason"}), null);
    private static final MetricSpec discoveryCostSpec = new MetricSpec("discovery_cost", CollectionsKt.listOf("result"), new long[]{200, 500, 1000, 2000, 3000, 5000, 8000});
    /**
     * Attempt metrics carry site and path; the cost spec below adds result as a third dimension
     * and has its own eight bounds up to 8000 ms.
     */
    private static final MetricSpec discoveryAttemptCountSpec = new MetricSpec("discovery_attempt_count", CollectionsKt.listOf(new String[]{"site", "path"}), null);
    private static final MetricSpec discoveryAttemptFailCountSpec = new MetricSpec("discovery_attempt_fail_count", CollectionsKt.listOf(new String[]{"site", "path", "reason"}), null);
    private static final MetricSpec discoveryAttemptCostSpec = new MetricSpec("discovery_attempt_cost", CollectionsKt.listOf(new String[]{"site", "path", "result"}), new long[]{50, 100, 200, 500, 1000, 2000, 3000, 8000});
    /**
     * result is success or fail depending on whether an RTT was measured.
     */
    private static final MetricSpec probeCountSpec = new MetricSpec("probe_count", CollectionsKt.listOf("result"), null);
    /**
     * No dimensions: LogSink prints an empty pair of braces and EventMonitorSink sets no dimension
     * values.
     */
    private static final MetricSpec probeCostSpec = new MetricSpec("probe_cost", CollectionsKt.<String>emptyList(), new long[]{20, 50, 100, 200, 400, 700, 1000});
    /**
     * result here is started or skipped, not success or fail.
     */
    private static final MetricSpec refreshCountSpec = new MetricSpec("refresh_count", CollectionsKt.listOf(new String[]{"reason", "result"}), null);
    private static final MetricSpec recoverCountSpec = new MetricSpec("recover_count", CollectionsKt.listOf("purpose"), null);
    private static final MetricSpec emergencyCountSpec = new MetricSpec("emergency_count", CollectionsKt.listOf(new String[]{"source", "result"}), null);
    private static final MetricSpec emergencyTaskCountSpec = new MetricSpec("emergency_task_count", CollectionsKt.listOf("result"), null);

    private static final List<MetricSpec> ALL_METRICS = CollectionsKt.listOf(resolveCountSpec,
            resolveFailCountSpec,
            resolveCostSpec,
            queryCountSpec,
            queryFailCountSpec,
            queryCostSpec,
            nodeCooldownCountSpec,
            discoveryCountSpec,
            discoveryFailCountSpec,
            discoveryCostSpec,
            discoveryAttemptCountSpec,
            discoveryAttemptFailCountSpec,
            discoveryAttemptCostSpec,
            probeCountSpec,
            probeCostSpec,
            refreshCountSpec,
            recoverCountSpec,
            emergencyCountSpec,
            emergencyTaskCountSpec
    );

    /** 限频事件。*/
    private static final EventLimitSpec resolveFailEvent = new EventLimitSpec("resolve_fail", CollectionsKt.listOf("host"), 60_000L);
    /**
     * Keyed by host: the same host gets at most one resolve_system event per 10 minutes and one
     * resolve_fail (above) per minute, both also bound by defaultBudget.
     */
    private static final EventLimitSpec resolveSystemEvent = new EventLimitSpec("resolve_system", CollectionsKt.listOf("host"), 10 * 60_000L);
    private static final EventLimitSpec discoveryFailEvent = new EventLimitSpec("discovery_fail", CollectionsKt.listOf("code"), 10 * 60_000L);
    /**
     * The only event DnsMonitor sends on strictBudget: the same trigger at most once per minute,
     * and at most 5 accepted per window overall.
     */
    private static final EventLimitSpec discoveryRetryEvent = new EventLimitSpec("discovery_retry", CollectionsKt.listOf("trigger"), 60_000L);
    private static final EventLimitSpec emergencyErrorEvent = new EventLimitSpec("emergency_error", CollectionsKt.listOf(new String[]{"source", "reason"}), 10 * 60_000L);
    /**
     * Keyed by where, so the same failure site reports at most once per 10 minutes.
     */
    private static final EventLimitSpec sdkErrorEvent = new EventLimitSpec("sdk_error", CollectionsKt.listOf("where"), 10 * 60_000L);

    private static final List<EventLimitSpec> ALL_EVENTS = CollectionsKt.listOf(resolveFailEvent,
            resolveSystemEvent,
            discoveryFailEvent,
            discoveryRetryEvent,
            emergencyErrorEvent,
            sdkErrorEvent
    );

    /** 上报事件时从字段中剔除的保留键名。*/
    private static final Set<String> RESERVED_KEYS = SetsKt.setOf(new String[]{"event_id", "module", "logtime", "net", "userId", "u_id", "d_uuid", "trace_id", "perf_score", "app_status"});

    private MonitorMetrics() {
    }

    public MetricSpec getDiscoveryAttemptCostSpec() {
        return discoveryAttemptCostSpec;
    }

    public MetricSpec getDiscoveryAttemptCountSpec() {
        return discoveryAttemptCountSpec;
    }

    public MetricSpec getDiscoveryAttemptFailCountSpec() {
        return discoveryAttemptFailCountSpec;
    }

    public MetricSpec getDiscoveryCostSpec() {
        return discoveryCostSpec;
    }

    public MetricSpec getDiscoveryCountSpec() {
        return discoveryCountSpec;
    }

    public EventLimitSpec getDiscoveryFailEvent() {
        return discoveryFailEvent;
    }

    public MetricSpec getDiscoveryFailCountSpec() {
        return discoveryFailCountSpec;
    }

    public EventLimitSpec getDiscoveryRetryEvent() {
        return discoveryRetryEvent;
    }

    public MetricSpec getEmergencyTaskCountSpec() {
        return emergencyTaskCountSpec;
    }

    public MetricSpec getNodeCooldownCountSpec() {
        return nodeCooldownCountSpec;
    }

    public MetricSpec getProbeCostSpec() {
        return probeCostSpec;
    }

    public MetricSpec getProbeCountSpec() {
        return probeCountSpec;
    }

    public MetricSpec getQueryCostSpec() {
        return queryCostSpec;
    }

    public MetricSpec getQueryCountSpec() {
        return queryCountSpec;
    }

    public MetricSpec getQueryFailCountSpec() {
        return queryFailCountSpec;
    }

    public MetricSpec getRecoverCountSpec() {
        return recoverCountSpec;
    }

    public MetricSpec getRefreshCountSpec() {
        return refreshCountSpec;
    }

    /**
     * Consulted by sendEvent for both caller fields and extras; matching is exact and
     * case-sensitive, so "userId" is stripped but "userid" is not.
     */
    public Set<String> getReservedKeys() {
        return RESERVED_KEYS;
    }

    public MetricSpec getResolveCostSpec() {
        return resolveCostSpec;
    }

    public MetricSpec getResolveCountSpec() {
        return resolveCountSpec;
    }

    public EventLimitSpec getResolveFailEvent() {
        return resolveFailEvent;
    }

    public MetricSpec getResolveFailCountSpec() {
        return resolveFailCountSpec;
    }

    public EventLimitSpec getResolveSystemEvent() {
        return resolveSystemEvent;
    }

    public EventLimitSpec getSdkErrorEvent() {
        return sdkErrorEvent;
    }

}
