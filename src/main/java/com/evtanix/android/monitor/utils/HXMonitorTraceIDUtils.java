package com.evtanix.android.monitor.utils;

import androidx.annotation.NonNull;

import lib.monitor.android.core.common.tools.elk.TraceIdGenerator;

/**
 * 生成 32 位 traceId 的工具类
 */
public final class HXMonitorTraceIDUtils {


    private HXMonitorTraceIDUtils() {
        // Throwing here also blocks instantiation through reflection.
        throw new UnsupportedOperationException();
    }

    @NonNull
    public static String genTraceId32(int traceIDHeader,int traceIDWorkerID){
        // Any generator failure is logged and "" is returned, so the @NonNull contract holds.
        try{
            HXMonitorLogger.d("ElkLogUtils", "genTraceId "+TraceIdGenerator.generate(traceIDHeader , traceIDWorkerID));
            return TraceIdGenerator.generate(traceIDHeader ,traceIDWorkerID);
        }catch (Exception e){
            HXMonitorLogger.printErrStackTrace("ElkLogUtils", e, e.getMessage());
        }
        return "";
    }

}
