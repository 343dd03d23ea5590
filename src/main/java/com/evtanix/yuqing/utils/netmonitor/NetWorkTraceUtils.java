/*
 * Computes the elapsed time between two event timestamps that were recorded in a map.
 */
package com.evtanix.yuqing.utils.netmonitor;

import java.util.Map;

public class NetWorkTraceUtils {
    /**
     *
     * @param hashMap 接口请求追踪数据集合
     * @param startEndKey 起始时间事件
     * @param endEndKey 结束时间事件
     * @return 请求时间
     */
    public static long getEventCostTime(Map<String, Long> hashMap, String startEndKey, String endEndKey) {
        long costTime = 0;
        // Gives 0 unless both keys are present. Example: start 1000 and end 1250 give 250; an end
        // before the start gives a negative value.
        if (hashMap.containsKey(startEndKey) && hashMap.containsKey(endEndKey)) {
            long endEventTime = hashMap.get(endEndKey);
            long startEventTime = hashMap.get(startEndKey);
            costTime = endEventTime - startEventTime;
        }
        return costTime;
    }
}
