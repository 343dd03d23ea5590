/*
 * Tells React Native JavaScript which push channel the device uses, along with its stored
 * registration token, push device id, system version and notification state. The vendor is chosen
 * through the EMUI, MIUI and Oppo checks in YQUtils, in that order, falling back to otherDevice.
 * When no token is stored, getDeviceToken starts vendor registration and still resolves "-1". A
 * broadcast received later emits push_token_ready to JS. The receiver is registered in the
 * constructor and unregistered when the React instance is destroyed.
 */
package com.evtanix.yuqing.reactnative;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.evtanix.android.pushservice.util.PushUtils;
import com.evtanix.yuqing.push.HuaweiPushManager;
import com.evtanix.yuqing.push.oppo.OppoPushCallback;
import com.evtanix.yuqing.push.YQPushUtils;
import com.evtanix.yuqing.utils.SpUtils;
import com.evtanix.yuqing.utils.YQUtils;
import com.heytap.msp.push.HeytapPushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

public class YQPushModule extends ReactContextBaseJavaModule {
    private static final String TAG = "YQPushModule";
    /**
     * Kept in a field so the same instance can be unregistered in onCatalystInstanceDestroy.
     */
    private final BroadcastReceiver tokenReceiver;

    public YQPushModule(ReactApplicationContext reactContext) {
        super(reactContext);
        // A push token is ready (PushUtils.sendTokenBroadcast): JS reads it with getDeviceToken.
        tokenReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The event carries an empty map; the token itself is not sent.
                reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("push_token_ready", Arguments.createMap());
            }
        };
        IntentFilter filter = new IntentFilter("yq_action_receiver_push_token");
        // From Android 13 the flagged overload is used; RECEIVER_NOT_EXPORTED keeps other apps
        // from delivering this action to the receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            reactContext.registerReceiver(tokenReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            reactContext.registerReceiver(tokenReceiver, filter);
        }
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void onCatalystInstanceDestroy() {
        getReactApplicationContext().unregisterReceiver(tokenReceiver);
        super.onCatalystInstanceDestroy();
    }

    @ReactMethod
    public void getDeviceToken(Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            // Resolves the number -1 here, while every other path resolves a string, including
            // "-1".
            promise.resolve(-1);
            return;
        }
        // Stays "-1" when registration has just been started, because the new token is not stored
        // yet.
        String deviceToken = "-1";
        if (YQUtils.isEmui()) {
            String hw = SpUtils.getStringSPValue("yq_sp_info", "huawei_device_token");
            if (TextUtils.isEmpty(hw)) {
                HuaweiPushManager.getInstance().requestToken();
            } else {
                deviceToken = hw;
            }
        } else if (YQUtils.isMIUI()) {
            String mi = SpUtils.getStringSPValue("yq_sp_info", "mi_reg_id");
            if (TextUtils.isEmpty(mi)) {
                MiPushClient.registerPush(activity, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
            } else {
                deviceToken = mi;
            }
        } else if (YQUtils.isOppo()) {
            String oppo = SpUtils.getStringSPValue("yq_sp_info", "oppo_reg_id");
            if (TextUtils.isEmpty(oppo)) {
                HeytapPushManager.register(activity, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET", OppoPushCallback.INSTANCE);
            } else {
                deviceToken = oppo;
            }
        } else {
            deviceToken = "otherDevice";
        }
        promise.resolve(deviceToken);
    }

    @ReactMethod
    public void getPushDevice(Promise promise) {
        // Same vendor order as getDeviceToken, so the two answers agree.
        if (YQUtils.isEmui()) {
            promise.resolve("hw");
        } else if (YQUtils.isMIUI()) {
            promise.resolve("mi");
        } else if (YQUtils.isOppo()) {
            promise.resolve("oppo");
        } else {
            promise.resolve("otherDevice");
        }
    }

    @ReactMethod
    public void getPushUUID(Promise promise) {
        if (getCurrentActivity() == null) {
            // Resolves 0 with no activity, otherwise the id from PushUtils.getDevid.
            promise.resolve(0);
            return;
        }
        promise.resolve(PushUtils.getDevid(getCurrentActivity()));
    }

    @ReactMethod
    public void getPushSysVersion(Promise promise) {
        promise.resolve(Build.VERSION.RELEASE);
    }

    @ReactMethod
    public void getPushNotificationState(Promise promise) {
        // Turns the boolean into a string code: "0" when getNotificationState is true, "1"
        // otherwise. YQWarningModule passes the boolean itself.
        promise.resolve(YQPushUtils.getNotificationState(getCurrentActivity()) ? "0" : "1");
    }

    @ReactMethod
    public void registerOtherPush() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            // Prefers the user id that YQModule saved at login and falls back to the push device
            // id when none is stored.
            String userId = SpUtils.getStringSPValue("yq_sp_info", "user_id");
            if (TextUtils.isEmpty(userId)) {
                userId = PushUtils.getDevid(activity);
            }
            YQUtils.startPushSdk(activity, userId);
        }
    }

    @ReactMethod
    public void unRegisterOtherPush() {
        Activity activity = getCurrentActivity();
        if (activity != null) {
            // Restarts the push SDK keyed by the device id instead of the user id.
            String uuid = PushUtils.getDevid(activity);
            YQUtils.startPushSdk(activity, uuid);
        }
    }
}
