/*
 * Returns a device passport through a listener: requestPassport first looks in the private
 * "device_passport" preferences under the key appId_slot, and only on a miss runs fetch on a
 * background thread, which posts the device description and caches a successful passport. Every
 * outcome, cached or fetched, success or failure, reaches the listener on the main thread through
 * deliver. The worker thread and the HTTP client are shared by every instance.
 */
package device.passport2;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import device.http.HttpClientManager;
import device.passport.PassportCallback;
import device.passport.PassportListener;
import device.passport.ServiceProvider;
import device.passport.StringResources;
import device.passport.log.Logger;
import device.passport.model.ApiResult;
import device.passport.util.TimeHelper;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Gets the device's passport for an app id and slot: from the cache once one was issued, otherwise
 * by posting the device description to the fingerprint server, whose host a "yuqing.server" setting
 * replaces. The listener is called on the main thread.
 */
public final class PassportManager implements PassportCallback {
    /**
     * One thread shared by all instances, so fetches run one after another in the order they were
     * submitted.
     */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();
    private final Context context;
    private final ServiceProvider services;
    private final int slot;
    private final SharedPreferences cache;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PassportManager(Context context, ServiceProvider services, int slot) {
        this.context = context.getApplicationContext();
        this.services = services;
        this.slot = slot;
        this.cache = this.context.getSharedPreferences("device_passport", Context.MODE_PRIVATE);
    }

    @Override
    public void requestPassport(String appId, PassportListener listener) {
        // A null appId falls back to the app id of the ServiceProvider, which must then be a
        // PassportComponents or the cast throws; for example app id "abc" and slot 2 give the
        // cache key "abc_2".
        String id = appId != null ? appId : ((PassportComponents) services).getAppId();
        String key = id + "_" + slot;
        String cached = cache.getString(key, null);
        if (cached != null) {
            Logger.debug("passport from cache");
            deliver(listener, new ApiResult(0, "cached", cached));
            return;
        }
        WORKER.execute(() -> {
            ApiResult result = fetch(id);
            if (result.isSuccess()) {
                // Only a successful result is stored, so after a failure the next request goes to
                // the server again.
                cache.edit().putString(key, result.getPassport()).apply();
            }
            deliver(listener, result);
        });
    }

    private ApiResult fetch(String appId) {
        try {
            JSONObject body = new JSONObject();
            body.put("appId", appId);
            body.put("slot", slot);
            body.put("timestamp", TimeHelper.currentTimeMillis());
            body.put("device", new JSONObject(new DeviceInfoCollector(services).provide(context)));
            Request request = new Request.Builder().url(url())
                    .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString()))
                    .build();
            try (Response response = HttpClientManager.getClient().newCall(request).execute()) {
                // Any failure here, such as a network error, a null body or a body that is not
                // JSON, is caught below and becomes code -1 with the exception text as message.
                JSONObject answer = new JSONObject(response.body().string());
                JSONObject data = answer.optJSONObject("data");
                return new ApiResult(answer.optInt("code", -1), answer.optString("msg"),
                        data == null ? null : data.optString("passport", null));
            }
        } catch (Exception e) {
            Logger.exception(e);
            return new ApiResult(-1, e.toString(), null);
        }
    }

    private String url() {
        String url = context.getString(StringResources.device_finger_print_url);
        String host = System.getProperty("yuqing.server");
        return host == null ? url : host + Uri.parse(url).getPath();
    }

    private void deliver(PassportListener listener, ApiResult result) {
        if (listener != null) {
            mainHandler.post(() -> listener.onResult(result));
        }
    }
}
