/*
 * Keeps a static list of listeners. addListener puts each new one at the front, skipping null and
 * any listener already present by equals, and removeListener drops it again.
 */
package com.evtanix.yuqing.utils;

import java.util.ArrayList;

/**
 * 观察者注册器
 */
public final class ObserverRegistry {
    public static final ObserverRegistry INSTANCE = new ObserverRegistry();

    private static ArrayList<Listener> listeners = new ArrayList();

    private ObserverRegistry() {}

    public final void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            int i = 0;
            listeners.add(i, listener);
        }
    }

    public final void removeListener(Listener listener) {
        if (listener != null){
            listeners.remove(listener);
        }
    }

    public interface Listener {
    }
}
