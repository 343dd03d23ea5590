/*
 * Tests one MonitorRule against a URL's timestamp list, read through provideMonitorTarget, and
 * returns that rule or defers to the next chain link. Rules shorter than pollingUpperLimit use a
 * plain count-in-window test. Longer rules also require the last two gaps between requests to be
 * nearly equal, which matches steady polling.
 */
package com.evtanix.android.monitor.http.monitor.frequence;

import com.evtanix.android.monitor.utils.HXMonitorLogger;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * 单个rule的策略,即单个时长
 */
public class MonitorRuleInterceptorImp implements MonitorRuleInterceptor {
  public static final Companion Companion = new Companion(null);
  /**
   * Two gaps need three stamps, so polling mode needs at least three timestamps and only checks
   * rules with times of 3 or more.
   */
  private static final int POLLING_TIMES_UPPER_LIMIT = 3;
  /**
   * Largest allowed difference, in ms, between the last two gaps.
   */
  private static final int POLLING_TIMES_ERROR = 1000;
  private final MonitorRule monitorRule;
  /**
   * 轮询的时长上限
   */
  private final int pollingUpperLimit;

  public MonitorRuleInterceptorImp(MonitorRule monitorRule, int pollingUpperLimit) {
    Intrinsics.checkNotNullParameter(monitorRule, "monitorRule");
    this.monitorRule = monitorRule;
    this.pollingUpperLimit = pollingUpperLimit;
    HXMonitorLogger.i(HttpFrequenceMonitor.TAG,"monitorRule :" +
            "durationMs: " + monitorRule.getDurationMs() + " , " +
            "times: " + monitorRule.getTimes());
  }

  // 参数默认值: defaultMask 的 2 位置位时 pollingUpperLimit 为 15000
  public MonitorRuleInterceptorImp(MonitorRule monitorRule, int pollingUpperLimit, int defaultMask,
                                   DefaultConstructorMarker marker) {
    this(monitorRule, (defaultMask & 2) != 0 ? 15000 : pollingUpperLimit);
  }

  /**
   * 策略是否命中
   * @return当前命中时返回当前策略|否则继续返回{@link Chain#process(List)}
   */
  @Override
  public MonitorRule intercept(Chain nextChain) {
    Intrinsics.checkNotNullParameter(nextChain, "nextChain");
    List<Long> timestamps = nextChain.provideMonitorTarget();
    // 策略是否命中
    boolean isCatch = false;

    /**
     * 正常频控策略判断, 最后一位和第一位时间差小于durationMs
     */
    if (monitorRule.getDurationMs() < pollingUpperLimit
            && (timestamps.size() >= monitorRule.getTimes())
            && (timestamps.get(timestamps.size() -1) -
                    timestamps.get(timestamps.size() - monitorRule.getTimes()))
            <= monitorRule.getDurationMs()) {
      isCatch = true;
    }

    /**
     * 轮询策略判断，当durationMs 大于等于pollingUpperLimit 的时候，启用轮询的判断方式
     * 当monitorRule的times 大于等于3 的时候，至少需要两个时间间隔
     */
    if (monitorRule.getDurationMs() >= pollingUpperLimit
            && monitorRule.getTimes()>=POLLING_TIMES_UPPER_LIMIT
            && timestamps.size()>=POLLING_TIMES_UPPER_LIMIT) {
        HXMonitorLogger.i(HttpFrequenceMonitor.TAG, " monitorRule.durationMs = "
         + monitorRule.getDurationMs()+", timestamps[size-1] = " + timestamps.get(timestamps.size()-1)
         + ", timestamps[size-2] =  " + timestamps.get(timestamps.size()-2)
         + ", timestamps[size-3] =  " + timestamps.get(timestamps.size()-3)
         + " ");
        // 满足正常频控策略的时候，并且两个时间间隔的时间差在误差允许范围内
        if(timestamps.size()>= monitorRule.getTimes()
                && ((timestamps.get(timestamps.size() -1)
                        - timestamps.get(timestamps.size()-monitorRule.getTimes()))) <= monitorRule.getDurationMs()
                && Math.abs((timestamps.get(timestamps.size() -1)
                        - timestamps.get(timestamps.size() -2))
                        - (timestamps.get(timestamps.size() -2) - timestamps.get(timestamps.size() -3)))
                        <= POLLING_TIMES_ERROR){
          isCatch = true;
        }
    }

    // A match ends the walk here; otherwise the next link decides, which yields null once all
    // rules have been tried.
    return isCatch ? monitorRule : nextChain.process(timestamps);
  }

  protected final int getPollingUpperLimit() {
    return this.pollingUpperLimit;
  }

  public static final class Companion {
    private Companion() {
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }
}
