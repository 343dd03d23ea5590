/*
 * Static helpers behind push. They read and open the system notification settings, parse push JSON
 * into YQPushModel, read vendor device tokens from shared preferences, report push registration to
 * the server, and route the intents that open the app to pages. updatePushState ties most of them
 * together: it gathers the vendor token, device type, device id, OS version and notification
 * switch. It stops when no token is available yet, hands devices without a vendor channel to the
 * generic SDK, and otherwise sends everything through MyHttpMgr. A missing token starts a vendor
 * registration as a side effect, so a later call may find one.
 */
package com.evtanix.yuqing.push;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.evtanix.android.pushservice.message.PushMessage;
import com.evtanix.android.pushservice.util.PushUtils;
import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.myhttp.MyHttpMgr;
import com.evtanix.yuqing.push.model.PushInfoModel;
import com.evtanix.yuqing.push.oppo.OppoPushCallback;
import com.evtanix.yuqing.service.Logger;
import com.evtanix.yuqing.user.LoginUserManager;
import com.evtanix.yuqing.user.MyUserInfo;
import com.evtanix.yuqing.utils.Activities;
import com.evtanix.yuqing.utils.SpUtils;
import com.evtanix.yuqing.utils.YQUtils;
import com.evtanix.yuqing.utils.YqCommonUtils;
import com.heytap.msp.push.HeytapPushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONObject;

public final class YQPushUtils {

    /**
     * 获取app通知的状态
     * @param context 上下文
     * @return true 开启  false 关闭
     */
    public static boolean getNotificationState(Context context) {
        // Returns false for a null context, so callers treat that case as notifications off.
        if (context == null) {
            return false;
        }
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        return manager.areNotificationsEnabled();
    }

    /**
     * 改变app通知的状态
     * @param context
     */
    public static void changeAppNotificationState(Context context) {
        if (context == null) {
            return;
        }
        // Reaches the hidden OP_POST_NOTIFICATION constant and startOpNoThrow through reflection
        // and calls it with this app's uid and package. Every reflection failure is printed and
        // swallowed, so the call can end without any effect.
        AppOpsManager  appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClass = null;

        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("startOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            int value = (int)opPostNotificationValue.get(Integer.class);
            checkOpNoThrowMethod.invoke(appOpsManager, value,  uid, pkg);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出让用户可以开启app通知的界面
     * @param context
     */
    public static void jumpAppNotificationSetting(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            //这种方案适用于 API 26 以下的版本
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        context.startActivity(intent);
    }


    static YQPushModel convertToPushModel(PushMessage childPushMessage) {
        if (childPushMessage == null) {
            return null;
        }
        return convertJsonToPushModel(childPushMessage.getMsg());
    }

    public static YQPushModel convertJsonToPushModel(String logMessage) {

        // Returns null for an empty string, for text that is not a JSON object, or for any
        // exception while reading it. Callers treat null as nothing to show.
        if (TextUtils.isEmpty(logMessage)) {
            return null;
        }

        JSONObject jsonObject = null;
        String id, desc, appId, title, tipType;
        JSONObject jsonAppMsg = null;
        YQPushInfoModel pushInfoModel = null;
        try {
            jsonObject = new JSONObject(logMessage);

            // optString yields an empty string, not null, for a missing key, so these fields are
            // never null.
            id = jsonObject.optString("ID");
            desc = jsonObject.optString("DESC");
            appId = jsonObject.optString("APPID");
            title = jsonObject.optString("TITLE");
            tipType = jsonObject.optString("TIPTYPE");
            jsonAppMsg = jsonObject.optJSONObject("APPMSG");
            // Three cases: no APPMSG object gives no page model; action 0 opens url as a page with
            // bar flags; any other or missing action uses scheme_url and event_id.
            if (jsonAppMsg == null) {
                pushInfoModel = null;
            } else if (jsonAppMsg.has("action") && jsonAppMsg.optInt("action") == 0) {
                String url = jsonAppMsg.optString("url");
                // Both flags default to true when absent, and optBoolean also falls back to true
                // for a value that cannot be read as a boolean.
                boolean isShowAppBar = true;
                if (jsonAppMsg.has("isShowAppBar")) {
                    isShowAppBar = jsonAppMsg.optBoolean("isShowAppBar", true);
                }
                boolean isShowStatusBar = true;
                if (jsonAppMsg.has("isShowStatusBar")) {
                    isShowStatusBar = jsonAppMsg.optBoolean("isShowStatusBar", true);
                }

                // Query text in the url overrides the JSON flags, but only toward hiding. E.g. url
                // a?isShowAppBar=false with isShowAppBar true in the JSON still gives false.
                if (!TextUtils.isEmpty(url) && url.contains("isShowStatusBar=false")) {
                    isShowStatusBar = false;
                }
                if (!TextUtils.isEmpty(url) && url.contains("isShowAppBar=false")) {
                    isShowAppBar = false;
                }
                pushInfoModel = new PushInfoModel(url, isShowAppBar, isShowStatusBar);
            } else {
                String url = jsonAppMsg.optString("scheme_url");
                String eventId = jsonAppMsg.optString("event_id");
                pushInfoModel = new PushInfoModel(url, eventId );
            }
        } catch (Exception e) {
            return null;
        }

        // An absent APPMSG is passed on as an empty string, not null.
        String stringAppMsg = "";
        if (jsonAppMsg != null) {
            stringAppMsg = jsonAppMsg.toString();
        }

        return new YQPushModel(title, desc, appId, stringAppMsg, id, tipType, pushInfoModel);
    }

    /**
     * Release and non-release builds bind to different push app ids; disconnectPushChannel unbinds
     * with this value.
     */
    public static final String getPushAppID() {
        if (MainApplication.isRelease()) {
            return "159";
        } else {
            return "204";
        }
    }

    public static void sendTokenReadtReceive(Context context) {
        if (context == null) {
            return;
        }
        // The broadcast carries no extras, so a receiver that needs the token has to read the
        // stored value.
        Intent intent = new Intent("yq_action_receiver_push_token");
        context.sendBroadcast(intent);
    }


    public static void updatePushState(boolean isLogin) {
        String deviceToken = getDeviceToken();
        String devicetype = getPushDevice();
        String deviceId = getPushUUID();
        String osVersion = android.os.Build.VERSION.RELEASE;

        boolean notificationState = YQPushUtils.getNotificationState(MainApplication.getApplication());
        // Encodes the switch as text: enabled gives "0" and disabled gives "1". parseInt below
        // turns it back into the int sent to the server.
        String isAllowPush = notificationState ? "0" : "1";

        // Any empty input stops the upload. getDeviceToken returns empty when no activity is
        // current.
        if(TextUtils.isEmpty(deviceToken) || TextUtils.isEmpty(devicetype) || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(osVersion) || TextUtils.isEmpty(isAllowPush)) {
            Logger.getLogger().d("YQPushUtils", "从原生获取数据出错,停止注册push");
            return;
        }

        // "-1" means a vendor token was requested but not yet stored. The registration just
        // started may let a later call succeed.
        if (deviceToken.equals("-1")) {
            Logger.getLogger().d("YQPushUtils", "未获取到pushToken,停止注册push");
            return;
        }

        // getDeviceToken returns otherDevice on ROMs without a vendor channel. Those devices
        // register with the generic SDK instead of making the server call: when logged in they use
        // the stored user id, and when logged out they use the device id.
        if (!TextUtils.isEmpty(deviceToken) && deviceToken.equals("otherDevice")) {
            if (isLogin) {
                registerOtherPush();
            }else {
                unRegisterOtherPush();
            }
            return ;
        }

        // The server call is keyed by the logged-in user's id. It falls back to the device id when
        // logged out or when no user info is loaded.
        String userId = deviceId;
        if (isLogin) {
            MyUserInfo userInfo = LoginUserManager.Instance().getUserInfo();
            if(userInfo != null) {
                userId = userInfo.userId;
            }
        }

        MyHttpMgr.Instance().updatePushStateService(userId, deviceToken, devicetype, deviceId, osVersion, Integer.parseInt(isAllowPush));
    }


    /**
     * 获取不同厂商的devicetoken
     * @return
     */
    public static String getDeviceToken() {
        // A current activity is needed as the context for vendor registration. Without one it
        // returns empty, which updatePushState treats as an error.
        Activity context = YQUtils.getCurrentActivity();
        if (context == null) {
            return "";
        }
        // "-1" means the token is not available yet
        String result = "-1";
        // Each vendor branch returns the stored token if there is one. Otherwise it starts
        // registration and returns "-1" for now.
        if (YQUtils.isEmui()) {
            String deviceToken = SpUtils.getString("yq_sp_info", "huawei_device_token");
            if(TextUtils.isEmpty(deviceToken)){
                HuaweiPushManager.getInstance().requestToken();
            }else {
                result = deviceToken;
            }
        } else if (YQUtils.isMIUI()) {
            String regId = SpUtils.getString("yq_sp_info", "mi_reg_id");
            if (TextUtils.isEmpty(regId)) {
                MiPushClient.registerPush(context, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
            } else {
                result = regId;
            }
        } else if (YQUtils.isOppo()) {
            String regId = SpUtils.getString("yq_sp_info", "oppo_reg_id");
            if (TextUtils.isEmpty(regId)) {
                HeytapPushManager.register(context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET",
                        OppoPushCallback.INSTANCE);
            } else {
                result = regId;
            }
        } else {
            result = "otherDevice";
        }

        return result;
    }


    /**
     * 获取机型
     * @return
     */
    public static String getPushDevice() {
        // Checked in the same order as getDeviceToken and connectPushChannel, so a ROM that
        // matches more than one check gets the same vendor everywhere.
        if(YQUtils.isEmui()) {
            return "hw";
        } else if(YQUtils.isMIUI()) {
            return "mi";
        } else if (YQUtils.isOppo()) {
            return "oppo";
        }
        return "otherDevice";
    }


    /**
     * 获取panerId
     * @return
     */
    public static String getPushUUID() {
        String partnerId = "0";
        if (YQUtils.getCurrentActivity() == null) {
            return partnerId;
        }
        return PushUtils.getDevid(YQUtils.getCurrentActivity());
    }


    public static void registerOtherPush() {
        Activity context = YQUtils.getCurrentActivity();
        if (context != null) {
            // Prefers the user id stored in shared preferences and falls back to the device id
            // when none is saved.
            String uuId = SpUtils.getString("yq_sp_info", "user_id");
            if (TextUtils.isEmpty(uuId)) {
                uuId = PushUtils.getDevid(context);
            }
            YQUtils.startPushSdk(context, uuId);
        }
    }


    public static void unRegisterOtherPush() {
        Activity context = YQUtils.getCurrentActivity();
        if (context != null) {
            // Unlike registerOtherPush, this always uses the device id and ignores any stored user
            // id.
            String uuId = PushUtils.getDevid(context);
            YQUtils.startPushSdk(context, uuId);
        }
    }

    public static void processNotifinotion(Intent intent, Activity activity) {
        // Handles the intent built by YQPushManager.showNotification: the page model is read from
        // its extras, posted as an event, then opened.
        Bundle bundle = intent.getExtras();
        if (bundle != null && !bundle.isEmpty()) {
            YQPushInfoModel yqPushInfoModel = (YQPushInfoModel) bundle.getSerializable("YQ_PUSH_INFO_MODEL");
            if (yqPushInfoModel != null) {
                YQPushManager.getInstance().postPushEvent(yqPushInfoModel);
                YQPushManager.getInstance().jumpToPage(activity, yqPushInfoModel.getUrl());
            }
        }
    }

    public static void processFromTHS(Intent intent, Activity activity) {
        Bundle bundle = intent.getExtras();
        if (bundle != null && !bundle.isEmpty()) {
            String url = bundle.getString("url");
            if (!YqCommonUtils.isEmpty(url)) {
                // A url naming EnterpriseDetailPage opens the enterprise detail page with the
                // org_id extra. Any other url goes to jumpToPage, and so does such a url when
                // activity is null; jumpToPage then drops it.
                if (url.contains("EnterpriseDetailPage") && activity != null) {
                    Activities.startEnterPriseDetailPage(activity, bundle.getString("org_id"));
                } else{
                    YQPushManager.getInstance().jumpToPage(activity, url);
                }
            }
        }
    }

    public static void processScheme(Intent intent, Activity activity) {
        // The whole data URI is used as the scheme url, so any intent that has data is routed
        // through the scheme page handler.
        Uri data = intent.getData();
        if (data != null) {
            YQPushManager.getInstance().jumpToPage(activity, data.toString());
        }
    }
}
