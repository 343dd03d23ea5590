/*
 * Keeps one process-wide registry of NetworkTraceBean objects, one for each trace id, so every
 * stage of a request's tracing updates the same record. getInstance creates the singleton lazily
 * with double-checked locking on a volatile field. Map access is synchronized on the instance.
 */
package com.evtanix.yuqing.utils.netmonitor;

import java.util.HashMap;
import java.util.Map;

public class NetWorkTraceDataUtils {
    /**
     * NetWorkTraceDataUtils实例
     */
    private static volatile NetWorkTraceDataUtils mTraceDataUtils;
    /**
     * 接口追踪java实体
     */
    private Map<String, NetworkTraceBean> mTraceModelMap = new HashMap<>();

    /**
     * 返回数据工具类对象
     * @return 网络追踪数据工具类对象
     */
    public static NetWorkTraceDataUtils getInstance() {
        if (mTraceDataUtils == null) {
            synchronized (NetWorkTraceDataUtils.class) {
                if (mTraceDataUtils == null) {
                    mTraceDataUtils = new NetWorkTraceDataUtils();
                }

            }

        }

        return mTraceDataUtils;
    }

    /**
     * 返回追踪接口的实体类
     * @param traceId 追踪接口 id
     * @return 追踪接口 java 实体类
     */
    public synchronized NetworkTraceBean getNetworkTraceModel(String traceId) {
        // The first call for an id creates the bean, stamps it with the current time and stores
        // it. Later calls return that same object, so its time is the moment of the first lookup.
        if (mTraceModelMap.containsKey(traceId)) {
            return mTraceModelMap.get(traceId);
        }
        NetworkTraceBean model = new NetworkTraceBean();
        model.setId(traceId);
        model.setTime(System.currentTimeMillis());
        mTraceModelMap.put(traceId, model);
        return model;
    }
}
