/*
 * Records when each URL is requested and reports a URL once it has been requested too often, using
 * a chain of per-rule interceptors. Settings come from a Builder, usually filled in through the
 * Companion's build block. The constructor then asks the factory for one interceptor per rule, in
 * rule order. logic is called once per request. It skips disabled monitoring, an empty rule list
 * and white-listed URLs, appends the current time to the URL's shared timestamp list, and runs a
 * fresh chain over that list. A match invokes onIntercept and empties the list; no match may drop
 * the oldest stale timestamp.
 */
package com.evtanix.android.monitor.http.monitor.frequence;

import com.evtanix.android.monitor.utils.HXMonitorLogger;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.Unit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 判断某个URL的请求是否为高频请求
 */
public final class HttpFrequenceMonitor {
  public static final Companion Companion = new Companion(null);

  /**
   * Supplies one interceptor per rule at construction and a new chain for every logged request. A
   * factory is required, because getChainFactory throws when none was set.
   */
  public interface InterceptorFactory {
    MonitorRuleInterceptor createInterceptor(MonitorRule monitorRule);

    MonitorRuleInterceptor.Chain createChain(List<? extends MonitorRuleInterceptor> monitors,
                                             CopyOnWriteArrayList<Long> httpRecords);
  }


  /**
   * key            url
   * value          timestamps 请求的时间戳,单位ms
   */
  private final ConcurrentHashMap<String, CopyOnWriteArrayList<Long>> httpRecordsMap;

  public static final String TAG = "HttpFrequenceMonitor";
  /**
   * Checked first in every logic call; when false, nothing is recorded or checked.
   */
  private boolean functionEnable;
  // httpRecordsMap 的初始容量
  private final int defaultMapCapacity;
  // 频率控制的规则配置
  private final List<MonitorRule> monitorRules;

  /**
   * Substrings matched case-sensitively; a URL containing any of them is neither recorded nor
   * checked.
   */
  private final List<String> whiteUrls;

  // 高频拦截的后续行为
  private final Function3<String, MonitorRule, String, Unit> onIntercept;
  private final InterceptorFactory interceptorFactory;
  /**
   * One interceptor per entry of monitorRules, in the same order, built once in the constructor
   * and reused by every chain.
   */
  private final List<MonitorRuleInterceptor> monitors;

  /**
   * Reads every Builder setting; getChainFactory throws here if setChainFactory was never called,
   * so a factory must be set before build.
   */
  private HttpFrequenceMonitor(Builder builder) {
    this(builder.getFunctionEnable(), builder.getDefaultMapCapacity(),
        builder.getMonitorRules(), builder.getWhiteUrls(), builder.getOnIntercept(),
        builder.getChainFactory());
  }

  public HttpFrequenceMonitor(Builder builder, DefaultConstructorMarker marker) {
    this(builder);
  }

  @SuppressWarnings("unchecked")
  public HttpFrequenceMonitor(boolean functionEnable, int defaultMapCapacity,
                              List<MonitorRule> monitorRules,
                              List<String> whiteUrls,
                              Function3<? super String, ? super MonitorRule, ? super String, Unit> onIntercept,
                              InterceptorFactory interceptorFactory) {
    this.functionEnable = functionEnable;
    this.defaultMapCapacity = defaultMapCapacity;
    this.monitorRules = monitorRules;
    this.whiteUrls = whiteUrls;
    // The unchecked cast only narrows the wildcard type; the callback is always invoked with a
    // String, a MonitorRule and a String.
    this.onIntercept = (Function3<String, MonitorRule, String, Unit>) onIntercept;
    this.interceptorFactory = interceptorFactory;
    this.httpRecordsMap = new ConcurrentHashMap<>(defaultMapCapacity);

    // Presized to the rule count; collectionSizeOrDefault falls back to 10 only for non-collection
    // iterables.
    ArrayList<MonitorRuleInterceptor> interceptors = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(monitorRules, 10));
    for (MonitorRule rule : monitorRules) {
      interceptors.add(this.interceptorFactory.createInterceptor(rule));
    }
    monitors = interceptors;
  }

  // 参数默认值: defaultMask 的 0x10 位置位时 onIntercept 为 null
  @SuppressWarnings({"unchecked", "rawtypes"})
  public HttpFrequenceMonitor(boolean functionEnable, int defaultMapCapacity, List monitorRules,
                              List whiteUrls, Function3 onIntercept, InterceptorFactory interceptorFactory,
                              int defaultMask, DefaultConstructorMarker marker) {
    this(functionEnable, defaultMapCapacity, monitorRules, whiteUrls,
        (defaultMask & 0x10) != 0 ? null : onIntercept, interceptorFactory);
  }

  /**
   * Defaults: monitoring on, map capacity 16, no rules and no white URLs (so logic records nothing
   * until rules are set), no callback and no chain factory.
   */
  public static final class Builder {
    private boolean functionEnable = true;
    private int defaultMapCapacity = 16;
    private List<MonitorRule> monitorRules = CollectionsKt.emptyList();
    private List<String> whiteUrls = CollectionsKt.emptyList();
    private Function3<? super String, ? super MonitorRule, ? super String, Unit> onIntercept = null;
    public InterceptorFactory chainFactory;

    public final boolean getFunctionEnable() {
      return functionEnable;
    }

    public final void setFunctionEnable(boolean functionEnable) {
      this.functionEnable = functionEnable;
    }

    public final int getDefaultMapCapacity() {
      return defaultMapCapacity;
    }

    public final void setDefaultMapCapacity(int defaultMapCapacity) {
      this.defaultMapCapacity = defaultMapCapacity;
    }

    public final List<MonitorRule> getMonitorRules() {
      return monitorRules;
    }

    public final void setMonitorRules(List<MonitorRule> list) {
      Intrinsics.checkNotNullParameter(list, "<set-?>");
      monitorRules = list;
    }

    public final List<String> getWhiteUrls() {
      return whiteUrls;
    }

    public final void setWhiteUrls(List<String> list) {
      Intrinsics.checkNotNullParameter(list, "<set-?>");
      whiteUrls = list;
    }

    @SuppressWarnings("unchecked")
    public final Function3<String, MonitorRule, String, Unit> getOnIntercept() {
      return (Function3<String, MonitorRule, String, Unit>) onIntercept;
    }

    public final void setOnIntercept(
        Function3<? super String, ? super MonitorRule, ? super String, Unit> interceptCallback) {
      onIntercept = interceptCallback;
    }

    public final InterceptorFactory getChainFactory() {
      InterceptorFactory interceptorFactory = chainFactory;
      if (interceptorFactory != null) {
        return interceptorFactory;
      }
      // This call always throws, so the following return null is never reached.
      Intrinsics.throwUninitializedPropertyAccessException("chainFactory");
      return null;
    }

    public final void setChainFactory(InterceptorFactory chainFactory) {
      Intrinsics.checkNotNullParameter(chainFactory, "<set-?>");
      this.chainFactory = chainFactory;
    }

    public final HttpFrequenceMonitor build() {
      return new HttpFrequenceMonitor(this);
    }
  }

  /**
   * 记录某个URL的请求时间，并检查是否命中频率规则
   */
  public final void logic(String url) {
    // Throws on a null url before any state is touched.
    Intrinsics.checkNotNullParameter(url, "url");
    if (!functionEnable) {
      HXMonitorLogger.i(TAG, "!functionEnable");
      return;
    }
    // url 是否包含任一白名单地址
    boolean inWhiteUrls = false;
    for (String whiteUrl : whiteUrls) {
      if (StringsKt.contains(url, whiteUrl, false)) {
        inWhiteUrls = true;
        break;
      }
    }
    if (!(monitorRules.isEmpty() || inWhiteUrls)) {
      /**
       * 1. 根据URL 获取List<Long> 即请求列表
       * 2. 使用 {@link CopyOnWriteArrayList} 写线程安全
       */
      CopyOnWriteArrayList<Long> list = httpRecordsMap.get(url);
      // putIfAbsent keeps whichever list was inserted first, so concurrent first requests for one
      // URL share a single list instead of replacing each other's records.
      if (list == null) {
        HXMonitorLogger.i(TAG, "begin list init url=" + url);

        CopyOnWriteArrayList<Long> created = new CopyOnWriteArrayList<>();
        CopyOnWriteArrayList<Long> existing = httpRecordsMap.putIfAbsent(url, created);
        list = existing != null ? existing : created;
      } else {
        HXMonitorLogger.i(TAG, "begin list length=" + list.size() + " url=" + url);
      }

      // 记录当前时间,单位ms
      long curTime = System.currentTimeMillis();
      // The stamp is appended before the chain runs, so the current request counts toward every
      // rule.
      list.add(curTime);
      // 通过chain|责任链的方式进行排查监控规则
      MonitorRuleInterceptor.Chain chain = interceptorFactory != null
          ? interceptorFactory.createChain(monitors, list) : null;
      MonitorRule monitorRule = null;
      if (chain != null) {
        monitorRule = chain.process(list);
      }
      if (monitorRule != null) {
        HXMonitorLogger.i(TAG, "catch list=" + list + " url=" + url);
        // 命中频率控制后，把记录清掉
        if (onIntercept != null) {
          onIntercept.invoke(url, monitorRule, list.toString());
        }
        // Cleared after the callback, so the callback's string still holds every stamp and
        // counting restarts from empty.
        list.clear();
        return;
      }

      // 未命中规则时，清理最早的一条过期记录
      Iterator<Long> iterator = list.iterator();
      if (iterator.hasNext()) {
        Long curTimeTmp = iterator.next();

        // 根据最后一个规则的时长来清理记录 防止表一直增长
        if (curTimeTmp < (curTime - CollectionsKt.last(monitorRules).getDurationMs())) {
          HXMonitorLogger.i(TAG, "gc list=" + list + " url=" + url);
          // Removes by Long value, which drops the first equal element.
          list.remove(curTimeTmp);
        }
      }
    } else {
      HXMonitorLogger.i(TAG, "monitorRules.isEmpty() || " +
          "whiteUrls.any { url.contains(it) ");
    }
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }

    /**
     * Runs the block on a fresh Builder, then builds; the block must call setChainFactory or build
     * throws.
     */
    public final HttpFrequenceMonitor build(Function1<? super Builder, Unit> block) {
      Intrinsics.checkNotNullParameter(block, "block");
      Builder builder = new Builder();
      block.invoke(builder);
      HttpFrequenceMonitor httpFrequenceMonitor = builder.build();
      return httpFrequenceMonitor;
    }
  }
}
