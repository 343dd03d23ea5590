package com.evtanix.android.monitor.http.aggregator.classify;

/**
 * 错误分类，捕获作为整个上报错误中的详细错误，主要对exception错误进行详细分类
 */
public interface IErrorClassify {
    // 返回错误细节分类，对错误判断阶段得到的阶段类型给出详细的错误细节
    String getClassify(Exception exception);
}
