package com.evtanix.yuqing.utils.appconfig;

import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONObject;

/**
 * Unread counts of the mine grid's entries by function type: fetched for an entry marked
 * fetch_count (FragmentMineViewModel), shown as its hot dot (DynamicFunctionAdapter), cleared when
 * the entry is tapped or the web page reports it read (HxJsMethod).
 */
public final class UnReadCounter {
    private static final Map<Integer, Integer> counts = new ConcurrentHashMap<>();

    private UnReadCounter() {
    }

    public static void fetchUnreadCount(final int type, final Function0<Unit> callback) {
        RequestApi.getInstance().requestUnreadMonitorNum(String.valueOf(type), new SingleDataCallback<Integer>() {
            @Override
            protected void onDataParsed(JSONObject json, Integer count) {
                counts.put(type, count == null ? 0 : count);
                callback.invoke();
            }
        });
    }

    public static boolean shouldShowHot(Integer type) {
        Integer count = type == null ? null : counts.get(type);
        return count != null && count > 0;
    }

    public static void markClicked(Integer type) {
        clearUnreadForType(type);
    }

    public static void clearUnreadForType(Integer type) {
        if (type != null) {
            counts.remove(type);
        }
    }
}
