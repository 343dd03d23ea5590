/*
 * Helpers for the push and launch path. parseMessage turns a vendor push JSON string into a
 * YQPushModel, and the handle* methods read a launching intent and open a page through
 * PushManager. The remaining methods check or open notification settings, store the user id, and
 * record where today's launch came from. Shared state lives in the "yq_sp_info" preferences: the
 * user id and one launch-source key per day.
 */
package com.evtanix.yuqing.push.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.log.RouterLogger;
import com.evtanix.yuqing.push.model.PushInfoModel;
import com.evtanix.yuqing.push.model.YQPushModel;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.DateUtils;
import com.evtanix.yuqing.utils.SpUtils;

import java.util.HashMap;

import org.json.JSONObject;

public final class PushUtils {
    // 解析不同的推送结构
    public static YQPushModel parseMessage(String message) {
        // Null or empty input returns null, as does any JSON parse failure below.
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        String id;
        String desc;
        String appid;
        String title;
        String tiptype;
        PushInfoModel pushInfoModel;
        JSONObject appmsgJsonObject;
        try {
            JSONObject msgJson = new JSONObject(message);
            // optString turns missing top-level fields into "", not null.
            id = msgJson.optString("ID");
            desc = msgJson.optString("DESC");
            appid = msgJson.optString("APPID");
            title = msgJson.optString("TITLE");
            tiptype = msgJson.optString("TIPTYPE");
            appmsgJsonObject = msgJson.optJSONObject("APPMSG");

            // Without an APPMSG object the model carries no push info, so the handler activities
            // do not mark the launch as a push.
            if (appmsgJsonObject == null) {
                pushInfoModel = null;
            } else {
                // optInt returns 0 for a non-numeric action, so any present action that is not a
                // number also takes this branch; a missing action takes the scheme_url branch.
                if (appmsgJsonObject.has("action") && appmsgJsonObject.optInt("action") == 0) {
                    String url = appmsgJsonObject.optString("url");

                    boolean isShowAppBar = true;
                    if (appmsgJsonObject.has("isShowAppBar")) {
                        isShowAppBar = appmsgJsonObject.optBoolean("isShowAppBar", true);
                    }
                    boolean isShowStatusBar = true;
                    if (appmsgJsonObject.has("isShowStatusBar")) {
                        isShowStatusBar = appmsgJsonObject.optBoolean("isShowStatusBar", true);
                    }

                    // Flags in the URL override the JSON values. For example,
                    // {"action":0,"url":"p?isShowAppBar=false","isShowAppBar":true} yields
                    // isShowAppBar false and isShowStatusBar true.
                    if (!TextUtils.isEmpty(url)) {
                        if (url.contains("isShowAppBar=false")) {
                            isShowAppBar = false;
                        }
                        if (url.contains("isShowStatusBar=false")) {
                            isShowStatusBar = false;
                        }
                    }

                    pushInfoModel = new PushInfoModel(url, isShowAppBar, isShowStatusBar);
                } else {
                    String url = appmsgJsonObject.optString("scheme_url");
                    String eventId = appmsgJsonObject.optString("event_id");
                    pushInfoModel = new PushInfoModel(url, eventId);
                }
            }
        } catch (Exception e) {
            return null;
        }

        // The raw APPMSG is kept as a string, or "" when absent.
        String appmsg = appmsgJsonObject != null ? appmsgJsonObject.toString() : "";

        return new YQPushModel(title, desc, appid, appmsg, id, tiptype, pushInfoModel);
    }

    public static void clearUserId() {
        SpUtils.remove("yq_sp_info", "user_id");
    }

    public static boolean areNotificationsEnabled2(Context context) {

        // A null context reports notifications as disabled, which makes postNotification skip the
        // message.
        boolean isOpen = false;
        //判断通知是否开启 true 开启 false 关闭
        if (context != null) {
            NotificationManagerCompat managerCompat = NotificationManagerCompat.from(context);
            isOpen = managerCompat.areNotificationsEnabled();
        }
        return isOpen;
    }

    public static void openNotificationSettings(Context context) {
        if (context == null) {
            return;
        }

        Intent intent = new Intent();
        try {
            // NEW_TASK lets a non-activity context start the settings screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
            } else {
                //API 26 以下打开应用详情页
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", context.getPackageName(), null));
                intent.putExtra("app_package", context.getPackageName());
                intent.putExtra("app_uid", context.getApplicationInfo().uid);
            }

            context.startActivity(intent);
        } catch (Exception e) {
            // 无法打开设置页时忽略
        }
    }

    public static void handleThsJump(Intent intent, Activity activity) {
        // The source is reported before the bundle is checked, so launches with empty extras are
        // still counted.
        PushUtils.reportOpenSource("手炒唤起");
        Bundle bundle = intent.getExtras();
        if (bundle == null || bundle.isEmpty()) {
            return;
        }
        RouterLogger.getInstance().saveLog("ths jump bundle = " + bundle);
        String url = bundle.getString("url");
        // Only URLs starting with "kuaicha" are opened; anything else is ignored after logging.
        if (!CommonUtils2.isEmpty(url) && url.startsWith("kuaicha")) {
            String extraData = bundle.getString("extraData");
            if (!CommonUtils2.isEmpty(extraData)) {
                // replaceAll takes a regex, but these markers contain no special characters, so
                // they are replaced literally.
                if (extraData.contains("@and@")) {
                    extraData = extraData.replaceAll("@and@", "&");
                }
                if (extraData.contains("@equal@")) {
                    extraData = extraData.replaceAll("@equal@", "=");
                }
            }
            // The restored & and = are percent-encoded again. For example, "a@and@b@equal@1"
            // becomes "a&b=1" and then "a%26b%3D1".
            extraData = Uri.encode(extraData);
            String reUrl = AppNavigator.buildSchemeString(url, extraData);
            RouterLogger.getInstance().debug("YQPushUtils", "ths jump  page = " + reUrl);
            if (!CommonUtils2.isEmpty(reUrl)) {
                // From other app.
                PushManager.getInstance().openPage(activity, reUrl);
            }
        }
    }

    public static void handleKuaichaPush(Intent intent, Activity activity) {
        PushUtils.reportOpenSource("快查推送");
        Bundle bundle = intent.getExtras();
        if (bundle == null || bundle.isEmpty()) {
            return;
        }
        // The model arrives as a Serializable under the same key that postNotification and the
        // handler activities write. The click is tracked before the page opens.
        PushInfoModel piModel = (PushInfoModel) bundle.getSerializable("YQ_PUSH_INFO_MODEL");
        if (piModel != null) {
            // 埋数据
            PushManager.getInstance().reportClick(piModel);
            // push notification
            PushManager.getInstance().openPage(activity, piModel.getUrl());
        }
    }

    public static void handleUriJump(Intent intent, Activity activity) {
        Uri viewUri = intent.getData();
        // Intents without data do nothing.
        if (viewUri != null) {
            // From other app.
            PushManager.getInstance().openPage(activity, viewUri.toString());
        }
    }

    public static void saveUserId(String userId) {
        // Empty ids are ignored, so an existing stored id is not overwritten.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        SpUtils.putString("yq_sp_info", "user_id", userId);
    }


    /**
     * 发送推送token广播
     */
    public static void sendTokenBroadcast(Context context) {
        if (context == null) {
            return;
        }
        // The broadcast carries only the action and no token extra.
        Intent thsScIntent = new Intent("yq_action_receiver_push_token");
        context.sendBroadcast(thsScIntent);
    }

    /**
     * 上报用户启动APP分类
     */
    public static void reportOpenSource(String comeFrom) {
        HashMap<String, Object> newClientparamHahMap = new HashMap<>();

        newClientparamHahMap.put("content", comeFrom);

        // The key combines today's date with a fixed suffix, so each day has its own slot.
        String today = DateUtils.getCurrentDate() + "today_open_app_comefrom";
        String savedComeFrom = SpUtils.getString("yq_sp_info", today);
        // The first source of a day is stored and yesterday's key is removed. Later calls that day
        // report that first source as userType while content holds the current one. For example,
        // "手炒唤起" first and then "快查推送" gives content 快查推送 and userType 手炒唤起.
        if (CommonUtils2.isEmpty(savedComeFrom)) {
            SpUtils.putString("yq_sp_info", today, comeFrom);
            // 删除昨天的数据
            SpUtils.remove("yq_sp_info",
                    DateUtils.getYesterdayDate() + "today_open_app_comefrom");
        } else {
            comeFrom = savedComeFrom;
        }

        newClientparamHahMap.put("userType", comeFrom);

        // 上报
        EventTracker.trackShowRaw(TrackingKeys.LAUNCH_OPEN_APP_ALL_TYPE, newClientparamHahMap);
    }

}
