/*
 * Turns foreground and background transitions into single online or offline reports. It keeps the
 * last reported status, which starts as offline. It drops a call that would repeat that status or
 * that arrives while the strategy is closed. An accepted call flips the status at once on the
 * caller's thread and posts the network request to the upload handler.
 */
package com.evtanix.android.monitor.online.monitor;

import com.evtanix.android.monitor.online.request.OnlineNumberRequest;
import com.evtanix.android.monitor.online.strategy.OnlineNumberStrategy;
import com.evtanix.android.monitor.utils.HXMonitorLogger;
import com.evtanix.android.monitor.utils.thread.HXMonitorHandler;

public final class OnlineNumberMonitor {
    private static final String TAG = "Monitor.OnlineNumber";
    public static final Companion Companion = new Companion();
    private static final String APP_STATUS_ONLINE = "online";
    private static final String APP_STATUS_OFFLINE = "offline";
    /**
     * Last status sent. A closed strategy returns before this changes, so going to background
     * while closed leaves it online, and the next foreground call is then dropped as a repeat.
     */
    private String mAppStatus;
    private final OnlineNumberRequest mOnlineNumberRequest;

    public OnlineNumberMonitor(OnlineNumberRequest mOnlineNumberRequest) {
        this.mOnlineNumberRequest = mOnlineNumberRequest;
        mAppStatus = APP_STATUS_OFFLINE;
    }

    public final void sendOfflineMonitor() {
        if (!OnlineNumberStrategy.INSTANCE.isOpen()) {
            HXMonitorLogger.w(TAG, "sendOfflineMonitor: OnlineNumberStrategy is not open");
            return;
        }
        if (APP_STATUS_OFFLINE.equals(mAppStatus)) {
            HXMonitorLogger.e(TAG, "sendOfflineMonitor: app is already in background");
            return;
        }
        HXMonitorLogger.d(TAG, "sendOfflineMonitor: app is in background");
        mAppStatus = APP_STATUS_OFFLINE;
        HXMonitorHandler.getUploadHandler().post(new Runnable() {
            @Override
            public final void run() {
                mOnlineNumberRequest.sendRequest(APP_STATUS_OFFLINE);
            }
        });
    }

    public final void sendOnlineMonitor() {
        if (!OnlineNumberStrategy.INSTANCE.isOpen()) {
            HXMonitorLogger.w(TAG, "sendOnlineMonitor: OnlineNumberStrategy is not open");
            return;
        }
        // Example: the calls online, online, offline send two requests, online then offline,
        // because the second online call stops here.
        if (APP_STATUS_ONLINE.equals(mAppStatus)) {
            HXMonitorLogger.e(TAG, "sendOnlineMonitor: app is already in foreground");
            return;
        }
        HXMonitorLogger.d(TAG, "sendOnlineMonitor: app is in foreground");
        mAppStatus = APP_STATUS_ONLINE;
        HXMonitorHandler.getUploadHandler().post(new Runnable() {
            @Override
            public final void run() {
                mOnlineNumberRequest.sendRequest(APP_STATUS_ONLINE);
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
