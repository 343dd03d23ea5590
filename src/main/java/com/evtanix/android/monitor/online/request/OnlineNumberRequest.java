/*
 * Builds the event's log message, fills it from the app-info config and posts its JSON text with
 * the shared OkHttp client. sendRequest returns before any answer arrives.
 */
package com.evtanix.android.monitor.online.request;

import com.evtanix.android.monitor.HXMonitorUrlManager;
import com.evtanix.android.monitor.utils.HXMonitorLogger;
import com.evtanix.android.monitor.utils.request.OkHttpUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts one online/offline event, with the app and device info, to the online-number URL.
 */
public final class OnlineNumberRequest {
    private static final String TAG = "Monitor.OnlineNumber";
    private static final String JSON_TYPE = "application/json;charset=utf-8";
    private final OnlineMonitorAppInfoConfig config;

    public OnlineNumberRequest(OnlineMonitorAppInfoConfig config) {
        this.config = config;
    }

    public void sendRequest(String eventId) {
        OnlineMonitorLogMessage message = OnlineMonitorLogMessage.Companion.build(eventId);
        // The message is filled from config before its JSON text is taken as the body.
        message.applyLogger(config);
        Request request = new Request.Builder()
                .url(HXMonitorUrlManager.getInstance().getOnlineNumberUrl())
                .post(RequestBody.create(MediaType.parse(JSON_TYPE), message.getLogMessage().toString()))
                .build();
        // enqueue runs the call on OkHttp's dispatcher. A failure is only logged and is not
        // retried, and any response code, success or not, is only logged.
        OkHttpUtils.getHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                HXMonitorLogger.printErrStackTrace(TAG, e, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                HXMonitorLogger.d(TAG, "sendRequest " + eventId + " -> " + response.code());
                // Closing the response releases its connection; the body is never read.
                response.close();
            }
        });
    }
}
