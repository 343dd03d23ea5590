/*
 * Implements IWebMonitor for the case where the monitor has not been initialised, so calls do no
 * monitoring. Switch, trace-id, threshold and attach-listener methods are empty. The
 * logger-provider setter, the push, process-monitor and check calls, both isWhiteScreen forms and
 * both monitoredWebViewClient forms only write a warning under TAG. Both isWhiteScreen forms
 * report false. Both monitoredWebViewClient forms hand back the given client unchanged, so the
 * WebView still works without monitoring.
 */
package com.evtanix.android.monitor.web.monitor;

import static com.evtanix.android.monitor.web.monitor.ConstantKt.TAG;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evtanix.android.monitor.utils.HXMonitorLogger;
import com.evtanix.android.monitor.web.IWebMonitor;
import com.evtanix.android.monitor.web.algorithm.IWhiteScreenJudge;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import org.json.JSONObject;

/**
 * 没有初始化，默认的WebMonitor
 */
public final class NoInitialWebMonitor implements IWebMonitor {

    /**
     * Ignored; no switch state is stored in this class.
     */
    @Override
    public void setJamSwitch(boolean onOff) {

    }

    @Override
    public void setAbnormalSwitch(boolean onOff) {

    }

    @Override
    public void setMetricSwitch(boolean onOff) {

    }

    /**
     * The generator is dropped and never invoked.
     */
    @Override
    public void setTraceIdGenerator(@NonNull Function0<String> traceIdGenerator) {
    }

    /**
     * The provider is not stored and never called.
     */
    @Override
    public void setSlowLoadThresholdProvider(@Nullable Function1<? super String, Integer> slowLoadThresholdProvider) {

    }

    /**
     * Only logs a warning; the provider is not kept, so nothing is ever passed to it.
     */
    @Override
    public void setApplyLoggerProvider(@Nullable Function3<? super JSONObject, ? super String, ? super Integer, Unit> loggerProvider) {
        HXMonitorLogger.w(TAG, "setApplyLoggerProvider -> WebMonitor No Initial!");
    }

    @Override
    public void setWhiteScreenThresholdProvider(@Nullable Function1<? super String, Double> provider) {

    }

    /**
     * The data and WebView are left untouched; only a warning is logged.
     */
    @Override
    public void pushWhiteLog(@NonNull PerformData data, @NonNull WebView webView) {
        HXMonitorLogger.w(TAG, "pushWhiteLog -> WebMonitor No Initial!");
    }

    @Override
    public void pushPerfLog(@NonNull PerformData data, @NonNull WebView webView) {
        HXMonitorLogger.w(TAG, "pushPerfLog -> WebMonitor No Initial!");
    }

    /**
     * callBack is never invoked, so a caller that waits on it gets no result.
     */
    @Override
    public void startProcessMonitor(@Nullable WebView webView, @NonNull Function1<? super WebView, Boolean> callBack) {
        HXMonitorLogger.w(TAG, "startProcessMonitor -> WebMonitor No Initial!");
    }

    @Override
    public void stopProcessMonitor(@Nullable WebView webView) {
        HXMonitorLogger.w(TAG, "stopProcessMonitor -> WebMonitor No Initial!");
    }

    @Override
    public void postCheckTask() {
        HXMonitorLogger.w(TAG, "postCheckTask -> WebMonitor No Initial!");
    }

    /**
     * Returns false without consulting judge or url, so the page always counts as not white.
     */
    @Override
    public boolean isWhiteScreen(@NonNull WebView view, @Nullable String url, @NonNull IWhiteScreenJudge judge) {
        HXMonitorLogger.w(TAG, "isWhiteScreen-> WebMonitor No Initial!");
        return false;
    }

    @Override
    public boolean isWhiteScreen(@NonNull WebView view, @Nullable String url) {
        HXMonitorLogger.w(TAG, "isWhiteScreen-> WebMonitor No Initial!");
        return false;
    }

    /**
     * Returns the same client instance unwrapped, and timeStatisticIdProvider is never called.
     */
    @Override
    public WebViewClient monitoredWebViewClient(@NonNull WebViewClient client, Function1<? super String, String> timeStatisticIdProvider) {
        HXMonitorLogger.w(TAG, "monitoredWebViewClient->WebMonitor No Initial!");
        return client;
    }

    @Override
    public WebViewClient monitoredWebViewClient(@NonNull WebViewClient client) {
        HXMonitorLogger.w(TAG, "monitoredWebViewClient->WebMonitor No Initial!");
        return client;
    }

    /**
     * No listener is added, so the matching remove call below has nothing to undo.
     */
    @Override
    public void addAttachStateListener(@NonNull View view) {
    }

    @Override
    public void removeOnAttachStateChangeListener(@NonNull View view) {

    }
}
