/*
 * Turns the server-sent events of one search into manager state. Each payload is parsed into
 * AiSearchSseContent. Progress and result states feed pendingQueue or resultBuffer and start
 * output if it is not already running; the condition state goes straight to the callback. Any
 * other state is taken as the finish event: it sets streamEnded and is stored for TypewriterTask
 * to emit once typing catches up. A failure, or a close before any finish event, resets the
 * manager and reports a cancel with the text gathered so far.
 */
package com.evtanix.yuqing.utils.aisearch;

import static com.evtanix.yuqing.utils.aisearch.AiSearchManager.*;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.bean.search.AiSearchSseContent;
import com.evtanix.yuqing.common2.AppLog;
import com.evtanix.yuqing.common2.JsonUtils;
import com.evtanix.yuqing.utils.CommonUtils2;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Response;
import okhttp3.sse.EventSource;
import okhttp3.sse.EventSourceListener;

public final class AiSearchSseListener extends EventSourceListener {
    AiSearchSseListener() { }

    @Override
    public void onClosed(@NonNull EventSource eventSource) {
        super.onClosed(eventSource);
        AppLog.debug("AiSearchSseUtil", "onClosed");
        // streamEnded stays false from onOpen until a finish event arrives; reset sets it to true,
        // so this is skipped after a reset.
        if (!streamEnded) { // 被取消
            reset();
            dispatchEvent(INSTANCE, "kuaicha_search_cancel", resultBuffer.toString());
        }
    }

    @Override
    public void onEvent(@NonNull EventSource eventSource, @Nullable String id, @Nullable String type, @NonNull String data) {
        super.onEvent(eventSource, id, type, data);
        AppLog.debug("AiSearchSseUtil", data);
        // 正常获取到数据
        final AiSearchSseContent content = JsonUtils.fromJson(data, AiSearchSseContent.class);

        // Payloads that do not parse are ignored.
        if (content == null) {
            return;
        }

        if ("kuaicha_search_data_query".equals(content.getState())
                || "kuaicha_search_result".equals(content.getState())) {
            // 不管当前打字机状态，只需要添加数据到缓冲区中

            if (content.getResult() != null && CommonUtils2.isNotBlank(content.getResult())) {
                // Blank texts are dropped, but pumping may still start below.
                if ("kuaicha_search_data_query".equals(content.getState())) {
                    // 查询状态
                    getPendingQueue().offer(content.getResult());
                } else {
                    // 结果数据
                    resultBuffer.append(content.getResult());
                }
            }
            // Only the first event of an output run starts pumping; later events just add data
            // that the running timer picks up.
            if (!isTyping()) {
                setTyping(true);
                pump(INSTANCE);
            }

        } else if ("kuaicha_search_condition".equals(content.getState())) {

            if (getCallback() != null) {
                getCallback().onCondition(content.getResult());
            }

        } else {
            // 结果完成事件

            Map<String, Object> map = new LinkedHashMap<>();
            map.put("value", INSTANCE.getCurrentQuery() == null ? "" : INSTANCE.getCurrentQuery());
            EventTracker.trackShowRaw(TrackingKeys.KC_DA_AI_SEARCH_DOWN, map);

            // Nothing is dispatched here. TypewriterTask sends result_end and then this saved
            // event after the whole buffer has been printed.
            streamEnded = true;
            setLastContent(new AiSearchSseContent(content.getState(), content.getResult()));
        }
    }

    @Override
    public void onFailure(@NonNull EventSource eventSource, @Nullable Throwable t, @Nullable Response response) {
        super.onFailure(eventSource, t, response);
        AppLog.debug("AiSearchSseUtil", "onFailure");
        // 清空状态
        reset();

        // The cancel carries whatever answer text arrived before the failure.
        dispatchEvent(INSTANCE, "kuaicha_search_cancel", resultBuffer.toString());

    }

    @Override
    public void onOpen(@NonNull EventSource eventSource, @NonNull Response response) {
        super.onOpen(eventSource, response);
        AppLog.debug("AiSearchSseUtil", "open");
        streamEnded = false;

        // Clears any cancel left over from an earlier search, so this search's timer tasks keep
        // running.
        setCancelled(false);
    }
}
