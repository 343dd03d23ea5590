package com.evtanix.yuqing.utils.aisearch;

import com.evtanix.yuqing.bean.search.AiSearchSseContent;

/**
 * AI 搜索流式结果的回调接口。
 */
public interface AiSearchCallback {
    /** 搜索请求已发出，UI 此时应切到等待状态。*/
    void onResultReused();

    /** 收到搜索条件事件。*/
    void onCondition(String condition);

    /** 收到一条结构化事件（查询中、结果增量、完成、取消等）。*/
    void onEvent(AiSearchSseContent content);

    /** 搜索请求已发出，UI 此时应切到等待状态。*/
    void onStart();
}
