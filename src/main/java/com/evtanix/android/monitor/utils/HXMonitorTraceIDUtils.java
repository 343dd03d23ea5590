/*
 * Wraps TraceIDUtils.genTraceID32 so callers get the trace ID, logged at debug level, or "" when
 * generation throws, keeping the @NonNull promise.
 */
package com.evtanix.android.monitor.utils;

import androidx.annotation.NonNull;

import com.zenvivo.android.b2c.tools.loggerupload.utils.TraceIDUtils;

/**
 * 生成 32 位 traceId 的工具类
 */
public final class HXMonitorTraceIDUtils {


    private HXMonitorTraceIDUtils() {
        // Throwing blocks instantiation even through reflection.
        throw new UnsupportedOperationException();
    }

    @NonNull
    public static String genTraceId32(int traceIDHeader,int traceIDWorkerID){
        try{
            String traceId = TraceIDUtils.genTraceID32(traceIDHeader ,traceIDWorkerID);
            HXMonitorLogger.d("ElkLogUtils", "genTraceId "+traceId);
            return traceId;
        }catch (Exception e){
            HXMonitorLogger.printErrStackTrace("ElkLogUtils", e, e.getMessage());
        }
        return "";
    }

}
