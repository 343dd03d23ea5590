/*
 * Connects one global callback to OkHttp monitoring. Registering an HxOKHttpListener stores it
 * here and forwards it to the single shared HXHttpMonitorListener. The factory gives that shared
 * event listener to a call only while the registered listener's recordAll returns true.
 */
package com.evtanix.android.monitor.http.monitor;

import okhttp3.Call;
import okhttp3.EventListener;

public class HXMonitorOkHttpHooker {
    /**
     * 用户传进来的回调listener
     */
    private static HxOKHttpListener listener; // 全局只能有一个Listener

    /**
     * 采集的核心
     */
    public static final HXHttpMonitorListener hxEventListener = new HXHttpMonitorListener();

    public static void setOKHttpStepListener(HxOKHttpListener httpStepListener) {
        // Replaces any earlier listener; calls created before registration have already received
        // NONE.
        listener = httpStepListener;
        hxEventListener.setOKHttpStepListener(listener);
    }

    public static EventListener.Factory normalEventFactory = new EventListener.Factory() {
        @Override
        public EventListener create(Call call) {
            //仅当 listener 要求记录所有请求时才返回采集用的 EventListener
            if (listener != null && listener.recordAll()) {
                return hxEventListener;
            }
            // With no listener, or recordAll false, the call gets EventListener.NONE and is not
            // timed.
            return EventListener.NONE;

        }
    };
    private HXMonitorOkHttpHooker() {
    }
}
