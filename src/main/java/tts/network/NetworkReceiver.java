/*
 * Singleton broadcast receiver that, once registered for connectivity changes, reads the active
 * network on each broadcast and passes the result to its listeners. AudioFileWriter adds itself as
 * a listener when it is created.
 */
package tts.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import tts.core.Logger;
import tts.core.TtsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 网络监听
 */

public class NetworkReceiver extends BroadcastReceiver {
    private static NetworkReceiver instance;
    private List<NetworkListener> listeners = new ArrayList<>();
    /**
     * The first broadcast received is dropped, so the state delivered right after registration for
     * this sticky action never reaches listeners.
     */
    private boolean ignoreFirst = true;

    private NetworkReceiver() {
    }

    public static synchronized NetworkReceiver getInstance() {
        if (instance == null) {
            instance = new NetworkReceiver();
        }
        return instance;
    }

    /**
     * Listeners run under the receiver's lock, so add and remove calls from other threads wait
     * until the loop ends.
     */
    private synchronized void notifyConnected() {
        for (NetworkListener listener : listeners) {
            listener.onConnected();
        }
    }

    private synchronized void notifyDisconnected() {
        for (NetworkListener listener : listeners) {
            listener.onDisconnected();
        }
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(getInstance(), filter);
    }

    public synchronized void addListener(NetworkListener listener) {
        // Duplicates are ignored, so each listener hears each event once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(NetworkListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ignoreFirst) {
            ignoreFirst = false;
            return;
        }
        // The connection state is read again from the system rather than from the intent extras.
        if (TtsUtils.isNetworkConnected(context)) {
            Logger.logInfo("网络已连接");
            notifyConnected();
        } else {
            Logger.logError("网络已断开");
            notifyDisconnected();
        }
    }
}
