package com.evtanix.android.monitor.http.monitor.frequence;

import java.util.List;

/**
 * 为高频控制添加责任链 每个责任链节点对应rule策略的一项
 */
public interface MonitorRuleInterceptor {
  /**
   * 责任链 适合高频请求监控
   *
   * @param next 后继责任链
   * @return 命中策略返回 当前策略|否则交给后继责任链
   */
  MonitorRule intercept(Chain next);

  /**
   * Chain是下一个责任链
   */
  interface Chain {
    /**
     * 责任链提供的参数
     */
    List<Long> provideMonitorTarget();

    /**
     * 启动下一个责任链
     */
    MonitorRule process(List<Long> timestamps);
  }
}
