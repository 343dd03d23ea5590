/*
 * Detects a stalled JavaScript engine in a WebView by probing it on a fixed period. Each timer
 * tick posts a probe to the WebView's thread. The probe checks whether the previous Date.now()
 * evaluation called back, counts consecutive misses, and starts a new evaluation. The volatile
 * flags are shared between the timer thread, the posted Runnable and the JS callback. When misses
 * reach jamCount, the error callback receives the WebView and an elapsed time in milliseconds.
 */
package com.evtanix.android.monitor.web.monitor.process;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.evtanix.android.monitor.utils.HXMonitorLogger;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public final class WebProcessTimer extends Timer {
    private final Function2<WebView, Long, Unit> error;
    /**
     * Starts true so the first probe counts as a success. It is cleared before each evaluation and
     * set again only by that evaluation's callback.
     */
    private volatile boolean jsCallBackSuccess;
    volatile int loopCount;
    /**
     * False while a posted probe has not yet run, so at most one probe waits in the WebView queue.
     */
    volatile boolean isInWebViewHandle;
    int realJamCount;
    private final WeakReference<WebView> webViewRef;

    public WebProcessTimer(final int pantInterval, final int jamCount, WeakReference<WebView> webViewRef,
                           Function2<? super WebView, ? super Long, Unit> error) {
        super();
        this.webViewRef = webViewRef;
        this.error = (Function2<WebView,Long,Unit>) error;
        this.jsCallBackSuccess = true;
        this.loopCount = -1;
        this.isInWebViewHandle = true;

        TimerTask task  = new TimerTask() {

            public void run() {
                loopCount++;
                HXMonitorLogger.d("Monitor.Web", "timerTask start isInWebViewHandle:" + isInWebViewHandle);
                if (isInWebViewHandle == false){
                    //如果js还没调用回来则直接不再继续执行
                    return;
                }
                isInWebViewHandle = false;

                // The WebView is held weakly. If it has been collected, nothing is posted and
                // isInWebViewHandle stays false, so every later tick returns early.
                final WebView webView = getWebViewRef().get();
                if (webView != null) {
                    webView.post(new Runnable() {
                        @Override
                        public void run() {
                            isInWebViewHandle = true;

                            if (!getJsCallBackSuccess()) {
                                realJamCount++;
                                HXMonitorLogger.d("Monitor.Web", "js卡死, realJamCount = " + realJamCount + " ， 阈值 ：" + jamCount);
                                if (realJamCount >= jamCount) {
                                    HXMonitorLogger.d("Monitor.Web", "js卡死次数达到阈值,loopCount = " + loopCount + " , realJamCount = " +  realJamCount + " , 阈值 ：" + jamCount);
                                    // The reported time is loopCount times the period, in ms. With
                                    // pantInterval 2, jamCount 2 and no callback after the first
                                    // probe, ticks 1 and 2 count misses and tick 2 reports
                                    // 2*2*1000 = 4000.
                                    getError().invoke(getWebViewRef().get(), loopCount * pantInterval * 1000L);
                                    // cancel() resolves to the enclosing TimerTask, so this task
                                    // runs no further ticks.
                                    cancel();
                                    return;
                                }
                            } else {
                                realJamCount = 0;
                            }
                            setJsCallBackSuccess(false);
                            final WebView webView = getWebViewRef().get();
                            if (webView != null) {
                                webView.evaluateJavascript("Date.now()", new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String date) {
                                        HXMonitorLogger.d("Monitor.Web", "检测js卡死回调，date = " + date);
                                        setJsCallBackSuccess(true);
                                    }
                                });
                            }
                        }
                    });
                }
                HXMonitorLogger.d("Monitor.Web", "timerTask end");
            }
        };
        // The first tick comes after one full period, then one every pantInterval seconds.
        schedule(task, pantInterval * 1000L, pantInterval * 1000L);
    }

    public final Function2<WebView, Long, Unit> getError() {
        return this.error;
    }

    public final boolean getJsCallBackSuccess() {
        return this.jsCallBackSuccess;
    }

    public final WeakReference<WebView> getWebViewRef() {
        return this.webViewRef;
    }

    public final void setJsCallBackSuccess(boolean jsCallBackSuccess) {
        this.jsCallBackSuccess = jsCallBackSuccess;
    }
}
