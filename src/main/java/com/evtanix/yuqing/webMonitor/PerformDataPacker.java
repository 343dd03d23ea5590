/*
 * Turns PerformData into PerformMessage objects for the data receiver by running JavaScript inside
 * the WebView. tryPushWhiteScreenLog starts two asynchronous evaluations, page timing and resource
 * entries. Each callback raises the result count and calls pushLog, which sends a type 0 message
 * only after both have arrived and then resets the data. pushPerformLog runs the timing script
 * alone and sends a type 1 message straight from its result. Errors while building the JSON go to
 * the error listener through onError.
 */
package com.evtanix.yuqing.webMonitor;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.MainThread;

import java.net.URI;

import org.json.JSONObject;

public class PerformDataPacker {

    private WebMonitorCallback.DataReceiver mDataReceiver;
    private WebMonitorCallback.ErrorListener mErrorListener;

    public PerformDataPacker(WebMonitorCallback.DataReceiver dataReceiver, WebMonitorCallback.ErrorListener errorListener) {
        this.mDataReceiver = dataReceiver;
        this.mErrorListener = errorListener;
    }


    /**
     * Only the message reaches the listener, wrapped in a new Throwable; when no listener is set
     * the error is dropped.
     */
    public void onError(int code, String errorMsg) {
        Throwable throwable = new Throwable(errorMsg);
        if (mErrorListener != null) {
            mErrorListener.onError(throwable);
        }
    }


    @MainThread
    public void tryPushWhiteScreenLog(PerformData performData, WebView webView) {
        // Takes the URL from the WebView when none was recorded yet, so the packed webviewURL and
        // name fields have a value.
        if (TextUtils.isEmpty(performData.getUrl()) && !TextUtils.isEmpty(webView.getUrl())) {
            performData.setUrl(webView.getUrl());
        }

        // All three must hold: a verdict change or error since the last push, a current white
        // verdict, and a finished load reported by postPerformTask.
        if (performData.isHasBeenmodified() && performData.isWhiteScreen() && performData.isHasFinished()) {

            // Returns timing intervals in milliseconds from the Navigation Timing fields, for
            // example domainLookupStart 100 and domainLookupEnd 130 give dnsTime 30; sslTime is -1
            // when secureConnectionStart is 0, as happens when no secure connection was made.
            String performanceJs = "(function () {" +
                    "let t = window.performance.timing;" +
                    "const dnsTime = t.domainLookupEnd - t.domainLookupStart;" +
                    "const tcpTime = t.connectEnd - t.connectStart;" +
                    "const sslTime = t.connectEnd - t.secureConnectionStart;" +
                    "const ttfbTime = t.responseStart - t.requestStart;" +
                    "const dataTransfer = t.responseEnd - t.responseStart;" +
                    "const domAnalysis = t.domInteractive - t.responseEnd;" +
                    "const resourceLoad = t.loadEventStart - t.domContentLoadedEventEnd;" +
                    "const firstPackage = t.responseStart - t.domainLookupStart;" +
                    "const whiteScreen = t.responseEnd - t.fetchStart;" +
                    "const firstCanInteraction = t.domInteractive - t.fetchStart;" +
                    "const domReady = t.domContentLoadedEventEnd - t.fetchStart;" +
                    "const pageLoadComplete = t.loadEventStart - t.fetchStart;" +
                    "const totalLoadComplete = t.loadEventEnd - t.navigationStart;" +
                    "return {" +
                    "dnsTime: dnsTime," +
                    "tcpTime: tcpTime," +
                    "sslTime: t.secureConnectionStart === 0 ? -1: sslTime," +
                    "ttfbTime: ttfbTime," +
                    "dataTransfer: dataTransfer," +
                    "domAnalysis: domAnalysis," +
                    "resourceLoad: resourceLoad," +
                    "firstPackage: firstPackage," +
                    "whiteScreen: whiteScreen," +
                    "firstCanInteraction: firstCanInteraction," +
                    "domReady: domReady," +
                    "pageLoadComplete: pageLoadComplete," +
                    "totalLoadComplete: totalLoadComplete," +
                    "};})();";


            // evaluateJavascript hands back the result as JSON text on the UI thread; this
            // callback and the entries callback can finish in either order, and the counter makes
            // whichever comes second do the push.
            webView.evaluateJavascript(performanceJs, (value) -> {
                performData.setPerformanceResult(value);
                performData.setResultCount(performData.getResultCount() + 1);
                pushLog(performData);
            });


            // Keeps only script, xmlhttprequest and navigation entries, with times rounded to two
            // decimals as strings; the last expression, networkList, is the value handed back.
            String entriesJs = "var networkList=[];window.performance.getEntries().forEach(function(entry){" +
                    "if (entry.initiatorType && (entry.initiatorType == 'script' || entry.initiatorType === 'xmlhttprequest' || entry.initiatorType === 'navigation')) {" +
                    "networkList.push({name: entry.name || entry.initiatorType," +
                    "start_time: parseFloat(entry.startTime).toFixed(2)," +
                    "duration: parseFloat(entry.duration).toFixed(2)," +
                    "response_start: parseFloat(entry.responseStart).toFixed(2)," +
                    "response_end: parseFloat(entry.responseEnd).toFixed(2)," +
                    "request_start: parseFloat(entry.requestStart).toFixed(2)," +
                    "domain_start: parseFloat(entry.domainLookupStart).toFixed(2)," +
                    "domain_end: parseFloat(entry.domainLookupEnd).toFixed(2)," +
                    "connect_start: parseFloat(entry.connectStart).toFixed(2)," +
                    "connect_end: parseFloat(entry.connectEnd).toFixed(2)," +
                    "entry_type: entry.entryType," +
                    "initiator_type: entry.initiatorType" +
                    "})}});" +
                    " networkList;";


            // Stored as the raw JSON text of the array, which packData later puts into perEntries
            // as a string rather than as a nested array.
            webView.evaluateJavascript(entriesJs, (value) -> {
                performData.setEntriesResult(value);
                performData.setResultCount(performData.getResultCount() + 1);
                pushLog(performData);
            });
        }


    }


    @MainThread
    public void pushPerformLog(PerformData performData, WebView webView) {
        // Only pages chosen by the sampling draw at attach send this log.
        if (performData.isPushPerformance()) {
            String performanceJs = "(function () {" +
                    "let t = window.performance.timing;" +
                    "const dnsTime = t.domainLookupEnd - t.domainLookupStart;" +
                    "const tcpTime = t.connectEnd - t.connectStart;" +
                    "const sslTime = t.connectEnd - t.secureConnectionStart;" +
                    "const ttfbTime = t.responseStart - t.requestStart;" +
                    "const dataTransfer = t.responseEnd - t.responseStart;" +
                    "const domAnalysis = t.domInteractive - t.responseEnd;" +
                    "const resourceLoad = t.loadEventStart - t.domContentLoadedEventEnd;" +
                    "const firstPackage = t.responseStart - t.domainLookupStart;" +
                    "const whiteScreen = t.responseEnd - t.fetchStart;" +
                    "const firstCanInteraction = t.domInteractive - t.fetchStart;" +
                    "const domReady = t.domContentLoadedEventEnd - t.fetchStart;" +
                    "const pageLoadComplete = t.loadEventStart - t.fetchStart;" +
                    "const totalLoadComplete = t.loadEventEnd - t.navigationStart;" +
                    "return {" +
                    "dnsTime: dnsTime," +
                    "tcpTime: tcpTime," +
                    "sslTime: t.secureConnectionStart === 0 ? -1: sslTime," +
                    "ttfbTime: ttfbTime," +
                    "dataTransfer: dataTransfer," +
                    "domAnalysis: domAnalysis," +
                    "resourceLoad: resourceLoad," +
                    "firstPackage: firstPackage," +
                    "whiteScreen: whiteScreen," +
                    "firstCanInteraction: firstCanInteraction," +
                    "domReady: domReady," +
                    "pageLoadComplete: pageLoadComplete," +
                    "totalLoadComplete: totalLoadComplete," +
                    "};})();";


            // Separate from the white-screen path: it neither touches resultCount nor resets the
            // data.
            webView.evaluateJavascript(performanceJs, (result) -> {
                try {
                    JSONObject performanceResult = new JSONObject(result);
                    performanceResult.put("webviewURL", performData.getUrl());
                    performanceResult.put("totalTimings", performData.getCostTime());
                    // The host comes from java.net.URI, so a URL that URI cannot parse throws,
                    // lands in the catch, and nothing is sent.
                    performanceResult.put("name", new URI(performData.getUrl()).getHost());
                    if (mDataReceiver != null) {
                        mDataReceiver.onMessage(new PerformMessage(1, performData.getTraceId(), performanceResult));
                    }
                } catch (Exception e) {
                    onError(2, "JSON pack error!");
                }
            });

        }
    }


    private void pushLog(PerformData performData) {
        // With only one of the two results in, the data waits; the second callback passes this
        // check.
        if (performData.getResultCount() < 2) {
            return;
        }
        if (mDataReceiver != null) {
            JSONObject packed = packData(performData);
            if (packed != null) {
                mDataReceiver.onMessage(new PerformMessage(0, performData.getTraceId(), packed));
            }
        }
        // The reset runs even with no receiver or a failed pack, so the next white-screen push
        // starts from a count of 0 and an empty error list.
        resetData(performData);

    }

    /**
     * hasFinished and the white-screen verdict are kept, so a later error makes the next
     * tryPushWhiteScreenLog call push again while the screen stays white.
     */
    private void resetData(PerformData performData) {
        performData.setHasBeenmodified(false);
        performData.getErrorMsg().clear();
        performData.setResultCount(0);
    }

    /**
     * On an exception, reports code 2 to the error listener and returns null, so pushLog sends
     * nothing.
     */
    private JSONObject packData(PerformData performData) {
        JSONObject jsonObject = null;
        try {
            // Starts from the parsed timing object and adds the context fields; rt is the
            // milliseconds since attach, for example attach at 5000 and now 12000 give 7000.
            jsonObject = new JSONObject(performData.getPerformanceResult());
            // The error list is stored as its toString text, such as [type:-2||msg:net error].
            jsonObject.put("error", performData.getErrorMsg().toString());
            jsonObject.put("webviewURL", performData.getUrl());
            jsonObject.put("Device", Build.VERSION.SDK_INT);
            jsonObject.put("http_user_agent", performData.getUserAgent());
            jsonObject.put("rt", SystemClock.elapsedRealtime() - performData.getAttachElapsedTime());
            jsonObject.put("perEntries", performData.getEntriesResult());
            jsonObject.put("dnsResult", performData.getDns());

            jsonObject.put("name", new URI(performData.getUrl()).getHost());

        } catch (Exception e) {
            e.printStackTrace();
            jsonObject = null;
            onError(2, "JSON pack error!");
        }

        return jsonObject;

    }
}
