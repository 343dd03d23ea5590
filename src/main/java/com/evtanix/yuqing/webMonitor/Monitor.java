/*
 * Builds the WebView monitoring chain: a PerformDataPacker holding the given receiver and error
 * listener, passed to a WebPageMonitor that does the tracking. The other methods forward to that
 * monitor, except monitoredWebViewClient, which wraps a client in a WebViewClientWrapper.
 */
package com.evtanix.yuqing.webMonitor;

import android.content.Context;
import android.view.View;

import com.evtanix.yuqing.reactnative.MyWebViewManager;

public class Monitor {

    private WebPageMonitor mWebPageMonitor;


    public Monitor(Context context, WebMonitorCallback.DataReceiver dataReceiver, WebMonitorCallback.ErrorListener errorListener) {
        PerformDataPacker dataPacker = new PerformDataPacker(dataReceiver, errorListener);
        mWebPageMonitor = new WebPageMonitor(context, dataPacker);
    }

    /**
     * Each call returns a new listener from the monitor, and attach and detach of a WebView start
     * and stop its tracking.
     */
    public View.OnAttachStateChangeListener getAttachStateListener() {
        return mWebPageMonitor.getAttachStateListener();
    }

    public WebPageMonitor getWebPageMonitor() {
        return mWebPageMonitor;
    }

    public void setSwitch(boolean mSwitch) {
        mWebPageMonitor.setSwitch(mSwitch);
    }

    /**
     * Compared with Math.random() at each attach, so 0.3 samples about 30% of pages for the
     * performance push.
     */
    public void setPerfLogProbability(double probability) {
        mWebPageMonitor.setProbability(probability);
    }

    public void setIdGeneratorCallback(WebMonitorCallback.IdGeneratorCallback mIdGeneratorCallback) {
        mWebPageMonitor.setIdGeneratorCallback(mIdGeneratorCallback);
    }


    public MyWebViewManager.MyWebViewClient monitoredWebViewClient(MyWebViewManager.MyWebViewClient client) {
        return new WebViewClientWrapper(client, this);
    }

}
