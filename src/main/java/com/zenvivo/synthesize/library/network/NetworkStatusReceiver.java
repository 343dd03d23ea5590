/*
 * Single shared broadcast receiver that reacts to connectivity-change broadcasts and passes the
 * result to registered NetworkListener objects. After register subscribes it to
 * CONNECTIVITY_ACTION, the first broadcast is skipped; each later one checks
 * NetworkUtil.isNetworkAvailable and calls onConnected or onDisconnected on every listener.
 * Adding, removing and notifying all synchronize on the instance, so a listener added from another
 * thread waits until a running notification finishes.
 */
package com.zenvivo.synthesize.library.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.zenvivo.synthesize.library.util.NetworkUtil;
import com.zenvivo.synthesize.library.util.SdkLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态广播接收者
 */

public class NetworkStatusReceiver extends BroadcastReceiver {

    private List<NetworkListener> mListeners = new ArrayList<>();

    private static NetworkStatusReceiver instance;

    /**
     * Cleared on the first broadcast and never set back, so only the very first delivery ever
     * received by this shared instance is ignored.
     */
    private boolean ignoreInitial = true;

    private NetworkStatusReceiver() {
    }

    public static synchronized NetworkStatusReceiver getInstance() {
        if (instance == null) {
            instance = new NetworkStatusReceiver();
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // 忽略注册后收到的第一次广播
        if (ignoreInitial) {
            ignoreInitial = false;
            return;
        }
        if (NetworkUtil.isNetworkAvailable(context)) {
            SdkLogger.info("网络已连接");
            notifyConnected();
        } else {
            SdkLogger.warn("网络已断开");
            notifyDisconnected();
        }

    }

    public void register(Context context) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(getInstance(), intentFilter);
    }

    public synchronized void addListener(NetworkListener listener) {
        // The contains check drops duplicates, so each listener is called at most once per event.
        if (!this.mListeners.contains(listener)) {
            this.mListeners.add(listener);
        }
    }

    public synchronized void removeListener(NetworkListener listener) {
        this.mListeners.remove(listener);
    }

    private synchronized void notifyConnected() {
        // A callback must not add a new listener or remove one, because changing the list during
        // this loop makes the iterator throw ConcurrentModificationException.
        for (NetworkListener l : mListeners) {
            l.onConnected();
        }
    }

    private synchronized void notifyDisconnected() {
        for (NetworkListener l : mListeners) {
            l.onDisconnected();
        }
    }

}
