/*
 * Gives React Native JavaScript, under the name YQWarningModule, access to notification settings
 * through YQPushUtils: whether notifications are on, the system settings page and the app's own
 * switch. Each call hands the current activity, which may be null, straight to YQPushUtils.
 */
package com.evtanix.yuqing.reactnative;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.evtanix.android.common.logging.Logcat;
import com.evtanix.yuqing.push.YQPushUtils;
import com.evtanix.yuqing.view.activity.MainActivity;

/**
 * 负责推送相关的React Native native 模块。
 */
public class YQWarningModule extends ReactContextBaseJavaModule {
    public static final String RN_EVENT_PUSH_JUMP = "click_notification";
    private static final String TAG = "YQWarningModule";

    public YQWarningModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return TAG;
    }

    /**
     * Description:检测通知栏开关状态
     */
    @ReactMethod
    public void getNotificationState(Callback callback) {
        // The boolean is passed back unchanged and logged.
        boolean notificationState = YQPushUtils.getNotificationState(getCurrentActivity());
        Logcat.d(TAG, "getNotificationState() called notificationState = " + notificationState);
        callback.invoke(notificationState);
    }

    /**
     * Description:跳转系统通知栏设置
     */
    @ReactMethod
    public void jumpAppNotificationSetting() {
        // Opens the system page with whatever activity is current, including null.
        YQPushUtils.jumpAppNotificationSetting(getCurrentActivity());
    }

    /**
     * Description:修改App本地推送开关状态
     */
    @ReactMethod
    @Deprecated
    public void changeAppNotificationState() {
        // Still callable from JS despite the deprecation mark; it only delegates to YQPushUtils.
        YQPushUtils.changeAppNotificationState(getCurrentActivity());
    }

    /**
     * 仅记录日志，不做其他处理
     */
    @ReactMethod
    public void changePushWarningState(String userId, boolean status) {
        Logcat.d(TAG, "changePushWarningState() called with: userId = [" + ((userId == null) ? " null " : userId) + "], status = [" + status + "]");
        Activity activity = getCurrentActivity();
        if (activity == null) return;
        boolean isMainActivity = activity instanceof MainActivity;
    }
}
