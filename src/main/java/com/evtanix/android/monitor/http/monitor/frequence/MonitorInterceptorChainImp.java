/*
 * Walks the interceptor list one position at a time. process hands the interceptor at chainIndex a
 * new chain positioned at chainIndex + 1. Each interceptor either returns its own rule or calls
 * process on that next chain. Past the end of the list the walk stops with null, meaning no rule
 * matched.
 */
package com.evtanix.android.monitor.http.monitor.frequence;

import com.evtanix.android.monitor.utils.HXMonitorLogger;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

/**
 * 职责链的默认实现
 */
public final class MonitorInterceptorChainImp implements MonitorRuleInterceptor.Chain {
  // interceptor列表
  private List<? extends MonitorRuleInterceptor> interceptorList;
  private int chainIndex;
  private List<Long> timestamps;

  public MonitorInterceptorChainImp(
          List<? extends MonitorRuleInterceptor> interceptorList,
          List<Long> timestamps,
          int chainIndex) {
    this.interceptorList = interceptorList;
    this.chainIndex = chainIndex;
    this.timestamps = timestamps;
  }

  // 参数默认值: defaultMask 的 2 位置位时 timestamps 为空列表，4 位置位时 chainIndex 为 0
  @SuppressWarnings({"unchecked", "rawtypes"})
  public MonitorInterceptorChainImp(List interceptorList, List timestamps, int chainIndex,
                                    int defaultMask, DefaultConstructorMarker marker) {
    this(interceptorList, (defaultMask & 2) != 0 ? new ArrayList() : timestamps,
        (defaultMask & 4) != 0 ? 0 : chainIndex);
  }

  @Override
  public MonitorRule process(List<Long> timestamps) {
    Intrinsics.checkNotNullParameter(timestamps, "timestamps");

    // Reached after the last interceptor passes on; the null result tells the caller no rule
    // matched.
    if (chainIndex >= interceptorList.size()) {
      HXMonitorLogger.i(HttpFrequenceMonitor.TAG, "http request monitor END because " +
          "of chainIndex " + chainIndex + " >= interceptorList.size " + interceptorList.size());
      return null;
    }

    // 启动下一个责任链(处理器)
    MonitorInterceptorChainImp next = new MonitorInterceptorChainImp(
            interceptorList, timestamps, chainIndex + 1);
    // 当前责任链(处理器)的职责
    MonitorRuleInterceptor interceptor = CollectionsKt.getOrNull(interceptorList, chainIndex);
    if (interceptor != null) {
      return interceptor.intercept(next);
    } else {
      return null;
    }
  }

  @Override
  public List<Long> provideMonitorTarget() {
    return timestamps;
  }
}
