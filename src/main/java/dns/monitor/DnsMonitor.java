/*
 * Funnels DNS telemetry into one swappable ReportSink. Counter and timing reports go through
 * recordStat, which replaces empty dimension values with "none" and forwards them to the sink.
 * Event reports go through sendEvent, which builds a rate-limit key and asks tryAcquire against
 * one of two SendBudgets. If accepted, it strips reserved keys, merges extras from the provider
 * and forwards the event. All state is static behind the INSTANCE singleton, and configure swaps
 * the sink and clock and clears both budgets under the same lock tryAcquire holds. Every sink call
 * is wrapped so a telemetry failure is swallowed instead of reaching the caller.
 */
package dns.monitor;

import dns.Clock;
import dns.DefaultClock;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * DNS 监控封装。
 * 单例，持有当前注入的 Sink、时钟与限频配置。
 */
public final class DnsMonitor {

    public static final DnsMonitor INSTANCE = new DnsMonitor();

    /**
     * Defaults to a LogSink printing through LogcatPrinter until configure replaces it; volatile
     * because sendEvent and recordStat read it without taking lock.
     */
    private static volatile ReportSink sink = new LogSink(LogcatPrinter.INSTANCE);
    /**
     * Supplies now for tryAcquire; read outside the lock, so volatile keeps a clock set by
     * configure visible to reporting threads.
     */
    private static volatile Clock clock = new DefaultClock();
    /**
     * Queried once per accepted event for fields to append; the default returns an empty map, so
     * nothing is added until setExtrasProvider is called.
     */
    private static volatile Function0<? extends Map<String, ? extends Object>> extrasProvider = DefaultFieldsProvider.INSTANCE;

    private DnsMonitor() {
    }

    /**
     * Guards both budgets and the sink/clock swap, so a reset in configure never interleaves with
     * a tryAcquire.
     */
    private static final Object lock = new Object();
    /**
     * Shared by the resolve-fail, resolve-system, discovery-fail and SDK-error events: together
     * they get at most 30 accepted sends per 600_000 ms window, so one noisy event can use up the
     * count for the others.
     */
    private static final SendBudget defaultBudget = new SendBudget(10 * 60_000L, 30);

    /**
     * Used only by reportDiscoveryRetry, capping those events at 5 per 10-minute window
     * independently of defaultBudget.
     */
    private static final SendBudget strictBudget = new SendBudget(10 * 60_000L, 5);

    

    

    

    

    /**
     * Mutable rate-limit state, read and changed only while holding lock: a fixed window with a
     * running count, plus the last accepted time per key.
     */
    private static final class SendBudget {
        private final int maxCount;
        private final long windowMs;
        /**
         * Key to last accepted timestamp, kept in insertion order so the first entry is always the
         * one evicted.
         */
        private final LinkedHashMap<String, Long> lastSent = new LinkedHashMap<>();
        /**
         * 0 after construction or reset, so the first call with now at or past windowMs opens a
         * fresh window starting at that now.
         */
        private long windowStart;
        private int count;

        SendBudget(long windowMs, int maxCount) {
            this.windowMs = windowMs;
            this.maxCount = maxCount;
        }

        /**
         * Discards old timestamps so that, after a clock change, neither the window nor per-key
         * intervals are measured against values from the previous clock.
         */
        void reset() {
            lastSent.clear();
            windowStart = 0;
            count = 0;
        }
    }

    /**
     * Replaces sink and clock together and resets both budgets inside one lock; extrasProvider is
     * left as it is.
     */
    public void configure(ReportSink reportSink, Clock reportClock) {
        synchronized (lock) {
            sink = reportSink;
            clock = reportClock;
            defaultBudget.reset();
            strictBudget.reset();
        }
    }

    public void reportResolve(String rule, String source) {
        recordStat(MonitorMetrics.INSTANCE.getResolveCountSpec(), Arrays.asList(rule, source), 1L);
    }

    public void reportResolveCost(boolean success, long durationMs) {
        recordStat(MonitorMetrics.INSTANCE.getResolveCostSpec(), Collections.singletonList(outcome(success)), durationMs);
    }

    public void reportResolveFailure(String rule, String reason) {
        recordStat(MonitorMetrics.INSTANCE.getResolveFailCountSpec(), Arrays.asList(rule, reason), 1L);
    }

    /**
     * A null rttMs counts as a failed probe and records no cost; only a measured round trip feeds
     * the probe_cost buckets.
     */
    public void reportProbe(Long rttMs) {
        recordStat(MonitorMetrics.INSTANCE.getProbeCountSpec(), Collections.singletonList(outcome(rttMs != null)), 1L);
        if (rttMs != null) {
            recordStat(MonitorMetrics.INSTANCE.getProbeCostSpec(), Collections.<String>emptyList(), rttMs);
        }
    }

    /**
     * Every query adds one to the count and one duration sample tagged success or fail; a failure
     * also bumps the fail count, with a null errorType reported as "error".
     */
    public void reportQuery(String node, String role, String proto, boolean success, String errorType, long durationMs) {
        recordStat(MonitorMetrics.INSTANCE.getQueryCountSpec(), Arrays.asList(node, role, proto), 1L);
        if (!success) {
            recordStat(MonitorMetrics.INSTANCE.getQueryFailCountSpec(), Arrays.asList(node, errorType == null ? "error" : errorType), 1L);
        }
        recordStat(MonitorMetrics.INSTANCE.getQueryCostSpec(), Collections.singletonList(outcome(success)), durationMs);
    }

    public void reportDiscovery(String trigger, String path, boolean success, String code, long durationMs) {
        recordStat(MonitorMetrics.INSTANCE.getDiscoveryCountSpec(), Arrays.asList(trigger, path), 1L);
        if (!success) {
            recordStat(MonitorMetrics.INSTANCE.getDiscoveryFailCountSpec(), Arrays.asList(trigger, code == null ? "error" : code), 1L);
        }
        recordStat(MonitorMetrics.INSTANCE.getDiscoveryCostSpec(), Collections.singletonList(outcome(success)), durationMs);
    }

    /**
     * Unlike reportDiscovery, the attempt cost keeps site and path alongside the outcome, matching
     * the three dimensions of discoveryAttemptCostSpec.
     */
    public void reportDiscoveryAttempt(String site, String path, boolean success, String errorType, long durationMs) {
        recordStat(MonitorMetrics.INSTANCE.getDiscoveryAttemptCountSpec(), Arrays.asList(site, path), 1L);
        if (!success) {
            recordStat(MonitorMetrics.INSTANCE.getDiscoveryAttemptFailCountSpec(), Arrays.asList(site, path, errorType == null ? "error" : errorType), 1L);
        }
        recordStat(MonitorMetrics.INSTANCE.getDiscoveryAttemptCostSpec(), Arrays.asList(site, path, outcome(success)), durationMs);
    }

    /**
     * The boolean becomes "started" or "skipped" in the second dimension, not success or fail.
     */
    public void reportRefresh(String reason, boolean refreshed) {
        recordStat(MonitorMetrics.INSTANCE.getRefreshCountSpec(), Arrays.asList(reason, refreshed ? "started" : "skipped"), 1L);
    }

    public void reportRecover(String purpose) {
        recordStat(MonitorMetrics.INSTANCE.getRecoverCountSpec(), Collections.singletonList(purpose), 1L);
    }

    public void reportNodeCooldown(String node) {
        recordStat(MonitorMetrics.INSTANCE.getNodeCooldownCountSpec(), Collections.singletonList(node), 1L);
    }

    public void reportEmergencyTask(String result) {
        recordStat(MonitorMetrics.INSTANCE.getEmergencyTaskCountSpec(), Collections.singletonList(result), 1L);
    }

    /**
     * Event reporters pass the caller's map through unchanged; the spec's key fields decide which
     * values form the rate-limit key.
     */
    public void reportResolveFailed(Map<String, ? extends Object> fields) {
        sendEvent(MonitorMetrics.INSTANCE.getResolveFailEvent(), fields, defaultBudget);
    }

    public void reportResolveSystem(Map<String, ? extends Object> fields) {
        sendEvent(MonitorMetrics.INSTANCE.getResolveSystemEvent(), fields, defaultBudget);
    }

    public void reportDiscoveryFailed(Map<String, ? extends Object> fields) {
        sendEvent(MonitorMetrics.INSTANCE.getDiscoveryFailEvent(), fields, defaultBudget);
    }

    public void reportDiscoveryRetry(Map<String, ? extends Object> fields) {
        sendEvent(MonitorMetrics.INSTANCE.getDiscoveryRetryEvent(), fields, strictBudget);
    }

    /**
     * Builds its own fields: the exception class and message (a null message becomes empty) and
     * the start of the printed stack. Because where is the key field, the same where is sent at
     * most once per 10 minutes. error must not be null, since getClass runs before any try.
     */
    public void reportSdkError(String where, Throwable error) {
        Map<String, Object> rawFields = new LinkedHashMap<>();
        rawFields.put("where", where);
        rawFields.put("error", error.getClass().getName() + ": " + (error.getMessage() == null ? "" : error.getMessage()));
        rawFields.put("stack", stackTraceOf(error));
        sendEvent(MonitorMetrics.INSTANCE.getSdkErrorEvent(), rawFields, defaultBudget);
    }

    private static String stackTraceOf(Throwable error) {
        StringWriter writer = new StringWriter();
        error.printStackTrace(new PrintWriter(writer));
        String stack = writer.toString();
        // A 4,200-character trace, for example, keeps only its first 1,000 characters.
        if (stack.length() > 1_000) {
            return stack.substring(0, 1_000);
        }
        return stack;
    }

    /**
     * The rate-limit check runs before any field copying or extras lookup, so a rejected event
     * costs only the key build. Once tryAcquire accepts, the send is counted even if the provider
     * or sink then throws.
     */
    private static void sendEvent(EventLimitSpec spec, Map<String, ? extends Object> rawFields, SendBudget budget) {
        try {
            // Event id plus each key field's value in spec order, joined by "|"; a missing or null
            // field becomes empty. E.g. resolve_fail with host "a.com" gives "resolve_fail|a.com",
            // and without host gives "resolve_fail|".
            String keyValue = spec.getId()
                    + "|"
                    + CollectionsKt.joinToString(spec.getKeyFields(), "|", "", "", -1, "...", new FieldFormatter(rawFields));
            if (!tryAcquire(budget, keyValue, spec.getIntervalMs(), clock.now())) {
                return;
            }
            // Caller fields are copied first, minus reserved names, keeping their order.
            Map<String, Object> finalFields = new LinkedHashMap<>();
            for (Map.Entry<String, ? extends Object> entry : rawFields.entrySet()) {
                if (!MonitorMetrics.INSTANCE.getReservedKeys().contains(entry.getKey())) {
                    finalFields.put(entry.getKey(), entry.getValue());
                }
            }
            // Extras only fill gaps: reserved names are dropped, and a key the caller already set
            // keeps the caller's value.
            Map<String, ? extends Object> extras = extrasProvider.invoke();
            for (Map.Entry<String, ? extends Object> entry : extras.entrySet()) {
                String key = entry.getKey();
                if (MonitorMetrics.INSTANCE.getReservedKeys().contains(key)) {
                    continue;
                }
                if (finalFields.containsKey(key)) {
                    continue;
                }
                finalFields.put(key, entry.getValue());
            }
            sink.recordEvent(spec.getId(), finalFields);
        } catch (Throwable t) {
            // 埋点异常不能影响调用方
        }
    }

    // 窗口内总次数受限，同一键在间隔内只发一次；记录的键最多保留 512 个
    private static boolean tryAcquire(SendBudget budget, String keyValue, long interval, long now) {
        synchronized (lock) {
        // A clock that moved backwards (now before windowStart) or a full elapsed window starts a
        // new window at now with a zero count. E.g. windowStart 1_000_000 and now 1_600_000 is
        // exactly 600_000 ms later, so the window resets.
        if (now < budget.windowStart || (now - budget.windowStart) >= budget.windowMs) {
            budget.windowStart = now;
            budget.count = 0;
        }
        // The total cap is checked before the per-key rule, and neither rejection increments
        // count.
        if (budget.count >= budget.maxCount) {
            return false;
        }
        Long last = budget.lastSent.get(keyValue);
        // A key is blocked only while 0 <= now - last < interval; a last time in the future lets
        // the event through. E.g. resolve_fail with interval 60_000 sent at 1_000_000 is blocked
        // at 1_030_000 and allowed again at 1_060_000.
        if (last != null && now >= last && (now - last) < interval) {
            return false;
        }
        // Removing before put moves the key to the end of the insertion order; a put on an
        // existing key alone would leave it at its old position, where it could be evicted while
        // still fresh.
        budget.lastSent.remove(keyValue);
        budget.lastSent.put(keyValue, now);
        // Evicts the least recently accepted key once more than 512 are held, so an evicted key
        // can be sent again before its interval ends.
        if (budget.lastSent.size() > 512) {
            budget.lastSent.remove(budget.lastSent.keySet().iterator().next());
        }
        budget.count++;
        return true;
        }
    }

    /**
     * A null dimension value throws on isEmpty inside the try, so the whole stat is dropped
     * without reaching the sink.
     */
    private static void recordStat(MetricSpec spec, List<String> dimensionValues, long value) {
        try {
            List<String> finalDims = new ArrayList<>(dimensionValues.size());
            for (String value2 : dimensionValues) {
                String dim = value2;
                // Empty strings are sent as "none", e.g. reportResolve("", "dns") records
                // dimensions [none, dns].
                finalDims.add(dim.isEmpty() ? "none" : dim);
            }
            sink.recordStat(spec, finalDims, value);
        } catch (Throwable t) {
            // 埋点异常不能影响调用方
        }
    }

    private static String outcome(boolean success) {
        return success ? "success" : "fail";
    }

    /**
     * 覆盖自动补充字段的来源。
     */
    public void setExtrasProvider(Function0<? extends Map<String, ? extends Object>> provider) {
        // A plain write outside the lock; volatile makes the new provider visible to the next
        // accepted event. A provider returning null fails inside sendEvent's try, dropping that
        // event after its budget slot is used.
        DnsMonitor.extrasProvider = provider;
    }

}
