/*
 * Runs one streaming AI search at a time through static state that AiSearchSseListener, PollTask
 * and TypewriterTask share. startSearch stores the callback and query, and runQuery marks the
 * search as querying and opens the stream. The listener queues progress texts in pendingQueue,
 * appends answer text to resultBuffer and calls pump to start output. pumpOutput starts a 700 ms
 * poll timer while progress texts wait, otherwise a 30 ms typewriter timer that replays
 * resultBuffer in growing prefixes. reset stops both timers after a finish, cancel or failure;
 * release also drops the callback and query.
 */
package com.evtanix.yuqing.utils.aisearch;

import android.text.TextUtils;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.search.AiSearchConfig;
import com.evtanix.yuqing.bean.search.AiSearchIntentResult;
import com.evtanix.yuqing.bean.search.AiSearchSseContent;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.http.HttpService;
import com.evtanix.yuqing.service.Logger;
import com.evtanix.yuqing.utils.ResourceUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;

public final class AiSearchManager {

    /**
     * Sole instance, which the listener and timer tasks pass to the package helpers below to reach
     * the private instance methods; all state itself is static.
     */
    public static final AiSearchManager INSTANCE = new AiSearchManager();

    /**
     * Set in runQuery and cleared by reset or resetFlags; while it is true, startSearch and
     * checkSearchIntent return without doing anything.
     */
    public static volatile boolean isQuerying = false;
    /**
     * Holds the full answer text of the current search. The stream listener appends to it and
     * timer tasks read it on the Timer's own thread; StringBuffer's methods are synchronized.
     */
    public static final StringBuffer resultBuffer = new StringBuffer();
    /**
     * Cleared by onOpen and set when a finish-type event arrives or by reset; onClosed treats a
     * close while it is still false as a cancellation.
     */
    public static volatile boolean streamEnded = false;

    /**
     * Null after release, in which case sendEvent drops every structured event.
     */
    private static AiSearchCallback callback;

    private static String currentQuery;

    /**
     * Set by TypewriterTask only after the final events are sent, and cleared by clearQuery;
     * isResultReadyFor reads it.
     */
    private static volatile boolean resultReady = false;
    /**
     * True while an output run (polling or typing) is active, so the listener starts pumping only
     * once per run.
     */
    private static volatile boolean typing = false;
    /**
     * Checked by both timer tasks on every tick; when it is true they reset and report a cancel.
     */
    private static volatile boolean cancelled = false;
    private static volatile boolean configEnabled = false;

    /**
     * Finish-type event kept until the typewriter has printed the whole buffer.
     */
    private static AiSearchSseContent lastContent;

    /**
     * Progress texts shown one per poll tick before any answer text.
     */
    private static final ConcurrentLinkedQueue<String> pendingQueue = new ConcurrentLinkedQueue<>();
    private static Timer typewriterTimer;
    private static Timer pollTimer;

    private AiSearchManager() { }

    // ==================== Static accessors ====================

    public static boolean isBusy() {
        // True only while a query is set and some phase is active. reset sets streamEnded to true,
        // so after a finish this stays true until clearQuery or release clears currentQuery.
        return (isQuerying || resultReady || streamEnded) && !TextUtils.isEmpty(currentQuery);
    }

    public static boolean isResultReadyFor(String query) {
        // Objects.equals accepts null on either side; true only once the typewriter has finished
        // for this exact query.
        return Objects.equals(currentQuery, query) && resultReady;
    }

    public final String getCurrentQuery() { return currentQuery; }

    public static boolean getConfigEnabled() { return configEnabled; }

    public static boolean isEndState(String state) {
        return "kuaicha_search_cancel".equals(state) || "kuaicha_search_finish".equals(state);
    }

    /**
     * Sets streamEnded to true rather than false, so an onClosed arriving afterwards is not
     * reported as a cancel. resultBuffer, currentQuery and resultReady are left untouched.
     */
    public static void reset() {
        isQuerying = false;
        cancelled = false;
        streamEnded = true;
        lastContent = null;
        INSTANCE.cancelTypewriterTimer();
        INSTANCE.cancelPollTimer();
        typing = false;
    }

    /**
     * Once cancelled is true, further calls return at once until onOpen or resetFlags clears it.
     * With isCancel false the HTTP calls are still cancelled, but the timer tasks report no
     * cancel.
     */
    public static void cancelCall(boolean isCancel) {
        if (cancelled) return;
        cancelled = isCancel;
        HttpService httpService = Logger.getInstance().getService(HttpService.class);
        if (httpService != null) httpService.cancelAll();
    }

    public static void cancelCall() { cancelCall(true); }

    /**
     * Forgetting the query lets the same text be searched again without allowRepeatSearch.
     */
    public static void clearQuery() {
        cancelCall(false);
        currentQuery = null;
        resultReady = false;
    }

    /**
     * The callback is cleared first, so events from the stream cancelled here are dropped by
     * sendEvent.
     */
    public static void release() {
        callback = null;
        cancelCall(false);
        reset();
        currentQuery = null;
    }

    // ==================== Trigger Check (search) ====================

    /**
     * @param query      搜索关键词
     * @param onRequest  开始请求后回调（用于显示等待文字）
     * @param onMatch    意图识别命中时回调
     */
    public static void checkSearchIntent(String query, Function0<Unit> onRequest, Function0<Unit> onMatch) {
        // Texts shorter than 4 characters, such as "abc", are never sent for intent recognition.
        if (isQuerying || query == null || query.length() < 4) return;

        if (onRequest != null) onRequest.invoke();

        RequestApi.getInstance().recognizeIntention(query, new SingleDataCallback<AiSearchIntentResult>() {
            @Override
            protected void onDataParsed(JSONObject data, AiSearchIntentResult result) {
                // Only a result value of 1 counts as a match; a null result or any other value
                // does nothing.
                if (result != null && result.getResult() != null && result.getResult() == 1) {
                    if (onMatch != null) onMatch.invoke();
                }
            }
        });
    }

    // ==================== AI Search (streaming) ====================

    /**
     * 发起 AI 搜索。
     *
     * @param query             搜索关键词
     * @param allowRepeatSearch 是否允许对相同 query 重复搜索
     * @param newCallback       搜索生命周期回调
     */
    public static void startSearch(
            String query,
            boolean allowRepeatSearch,
            AiSearchCallback newCallback
    ) {
        // For the same query this reports reuse on the callback already stored, and newCallback is
        // not kept; it returns before the isQuerying check.
        if (Objects.equals(currentQuery, query) && !allowRepeatSearch) {
            if (callback != null) callback.onResultReused();
            return;
        }
        // A running search is not interrupted, and the new callback is discarded.
        if (isQuerying) return;
        callback     = newCallback;
        currentQuery = query;
        INSTANCE.runQuery(query);
    }

    private void runQuery(String query) {
        // currentQuery has already been set by startSearch, but no request is made and isQuerying
        // stays false.
        if (query == null || query.isEmpty()) {
            return;
        }

        isQuerying = true;
        if (callback != null) callback.onStart();
        sendEvent("kuaicha_search_data_query", "正在查询中...");
        // Both stores are emptied before the stream opens, so text from the previous search cannot
        // be shown.
        pendingQueue.clear();
        resultBuffer.setLength(0);

        RequestApi.getInstance().searchAiStream(query, new AiSearchSseListener());
    }

    /**
     * 重置搜索状态标记
     */
    public static void resetFlags() {
        // Unlike reset, this sets streamEnded to false and leaves the timers running.
        isQuerying  = false;
        cancelled   = false;
        streamEnded = false;
        lastContent = null;
        typing      = false;
    }

    /**
     * 拉取搜索功能灰度配置，更新 configEnabled。
     */
    public static void fetchConfig() {
        RequestApi.getInstance().requestChatGray(new SingleDataCallback<AiSearchConfig>() {
            @Override
            protected void onDataParsed(JSONObject data, AiSearchConfig result) {
                if (result != null) {
                    // Only a result value of 1 enables the feature; a null config object keeps the
                    // previous value.
                    configEnabled = result.getResult() != null && result.getResult() == 1;
                }
            }
        });
    }

    // ==================== Event Dispatch ====================

    private void sendEvent(String state, String result) {
        if (callback == null) return;
        // Without a network, any text, including answer text, is replaced by the network error
        // string; an empty text is replaced by the generic error string.
        if (!ScreenUtils.isNetworkAvailable()) {
            result = ResourceUtils.getString2(R.string.ai_network_error);
        } else if (TextUtils.isEmpty(result)) {
            result = ResourceUtils.getString2(R.string.ai_search_error_str);
        }
        callback.onEvent(new AiSearchSseContent(state, result));
    }

    /**
     * 根据待输出内容启动查询提示轮询或打字机输出，无内容时结束输出状态。
     */
    private void pumpOutput() {
        // Queued progress texts take priority over answer text; with nothing to show, the output
        // run ends.
        if (!pendingQueue.isEmpty()) {
            startPolling();
        } else if (resultBuffer.length() > 0) {
            startTypewriterTimer();
        } else {
            typing = false;
        }
    }

    private void startTypewriterTimer() {
        // A fresh position of 0 each time, so every restart replays the buffer from its first
        // character.
        final Ref.IntRef position = new Ref.IntRef();
        if (typewriterTimer != null) {
            typewriterTimer.cancel();
        }

        typewriterTimer = new Timer();
        // Starts at once and repeats every 30 ms on the Timer's own thread.
        typewriterTimer.schedule(new TypewriterTask(position), 0L, 30L);
    }

    private void startPolling() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("value", currentQuery == null ? "" : currentQuery);
        EventTracker.trackShowRaw(TrackingKeys.KC_DA_AI_SEARCH_ING, map);
        if (pollTimer != null) {
            pollTimer.cancel();
        }

        pollTimer = new Timer();
        // Starts at once and shows one queued progress text every 700 ms.
        pollTimer.schedule(new PollTask(), 0L, 700L);
    }

    private void cancelTypewriterTimer() {
        if (typewriterTimer != null) {
            typewriterTimer.cancel();
        }
        // Nulled so a repeated cancel skips the cancel call.
        typewriterTimer = null;
    }

    private void cancelPollTimer() {
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        pollTimer = null;
    }

    // ==================== Package accessors (listener and timer tasks) ====================

    static AiSearchCallback getCallback() {
        return callback;
    }

    static boolean isTyping() {
        return typing;
    }

    static AiSearchSseContent getLastContent() {
        return lastContent;
    }

    static ConcurrentLinkedQueue<String> getPendingQueue() {
        return pendingQueue;
    }

    static boolean getCancelled() {
        return cancelled;
    }

    static void setTyping(boolean value) {
        typing = value;
    }

    static void setCancelled(boolean value) {
        cancelled = value;
    }

    static void setLastContent(AiSearchSseContent content) {
        lastContent = content;
    }

    static void setResultReady(boolean value) {
        resultReady = value;
    }

    /**
     * Static bridges let the listener and timer tasks call the private instance methods.
     */
    static void dispatchEvent(AiSearchManager manager, String state, String result) {
        manager.sendEvent(state, result);
    }

    static void pump(AiSearchManager manager) {
        manager.pumpOutput();
    }

    static void startTypewriter(AiSearchManager manager) {
        manager.startTypewriterTimer();
    }

    static void stopPolling(AiSearchManager manager) {
        manager.cancelPollTimer();
    }

    // Overseas-IP state that SearchActivity reads before showing its notice.
    public static boolean forbidOverseas = false;
    public static final StringBuilder forbidMessage = new StringBuilder();
}
