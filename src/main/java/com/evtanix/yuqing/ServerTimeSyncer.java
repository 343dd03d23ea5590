/*
 * Provides the server clock time in seconds, plus the device pass and id, to each caller through a
 * TimeCallback. The first fetchServerTime queues the callback and starts one offset request; later
 * calls that arrive before it finishes only join the queue. When the request completes, the queue
 * is flushed outside the lock and every later call is answered at once. The waiting list and both
 * flags are guarded by the instance lock.
 */
package com.evtanix.yuqing;

import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.bean.DeviceServerTimeInfo;
import com.evtanix.yuqing.service.Logger;
import com.evtanix.yuqing.utils.CommonUtils2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Supplies what each signed request needs: the time in seconds on the server's clock, the
 * device's pass and its id. The clock offset is asked from the time server once; requests made
 * before its answer wait for it, and without an answer the local clock is used.
 */
public class ServerTimeSyncer {

    public interface TimeCallback {
        void onTime(double seconds, String dpass, String deviceId);
    }

    /**
     * Eager singleton, so every caller shares one offset and one queue.
     */
    private static final ServerTimeSyncer INSTANCE = new ServerTimeSyncer();

    private final List<TimeCallback> waiting = new ArrayList<>();
    /**
     * Once true it stays true, so the server is asked at most once per process.
     */
    private boolean synced;
    private boolean syncing;
    /**
     * Seconds added to the local clock; it stays 0.0 when no usable timestamp arrived.
     */
    private double offsetSeconds;

    public static ServerTimeSyncer getInstance() {
        return INSTANCE;
    }

    public void fetchServerTime(TimeCallback callback) {
        synchronized (this) {
            if (!synced) {
                waiting.add(callback);
                // The syncing flag lets only the first unsynced caller start a request; others
                // just wait in the list.
                if (!syncing) {
                    syncing = true;
                    requestOffset();
                }
                return;
            }
        }
        // Runs outside the lock, so a slow callback never blocks other callers.
        deliver(callback);
    }

    private void requestOffset() {
        // Captured before the request, so the round-trip delay becomes part of the offset.
        long now = System.currentTimeMillis();
        RequestApi.getInstance().requestServerTime(now, new SingleDataCallback<DeviceServerTimeInfo>() {
            @Override
            protected void onDataParsed(JSONObject json, DeviceServerTimeInfo info) {
                if (info != null && info.getTimestamp() > 0) {
                    // Example: now = 10,000 ms and server timestamp 15 give offset 15 - 10.0 =
                    // 5.0, so a later delivery at 12,000 ms reports 17.0.
                    offsetSeconds = info.getTimestamp() - now / 1000.0;
                }
            }

            @Override
            protected void onComplete() {
                // The list is copied and cleared under the lock; callbacks then run without it, so
                // one that calls fetchServerTime again is delivered directly, since synced is
                // already true.
                List<TimeCallback> ready;
                synchronized (ServerTimeSyncer.this) {
                    synced = true;
                    syncing = false;
                    ready = new ArrayList<>(waiting);
                    waiting.clear();
                }
                for (TimeCallback callback : ready) {
                    deliver(callback);
                }
            }
        });
    }

    private void deliver(TimeCallback callback) {
        // Computed per delivery from the current local time, so queued callbacks each get their
        // own moment.
        double seconds = System.currentTimeMillis() / 1000.0 + offsetSeconds;
        callback.onTime(seconds, CommonUtils2.getEncodedUuid(Logger.getContext()),
                CommonUtils2.getDeviceUuid(Logger.getContext()));
    }
}
