/*
 * Implemented by the host app to receive the filled step bean when a call ends or fails, and to
 * choose which calls are recorded.
 */
package com.evtanix.android.monitor.http.monitor;

/**
 * 监听 call 的结束与失败
 */
public interface HxOKHttpListener {

    public void callEnd(HxOkHttpStepBean bean);

    public void callFailed(HxOkHttpStepBean bean);

    /**
     * 是否记录该 url
     */
    public boolean recordUrl(String host);

    /**
     * 监听所有
     */
    public boolean recordAll();
}
