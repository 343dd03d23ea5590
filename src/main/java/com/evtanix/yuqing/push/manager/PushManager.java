/*
 * Routes push registration to the vendor SDK that matches the device, and turns parsed vendor
 * messages into local notifications that reopen SplashActivity with the push info. On Android
 * 8.0+, createNotificationChannels must create the "push" and "push_min_importance" channels
 * before postNotification uses them. getChannelId picks between those channels, and applyCategory
 * sets a category, only when SystemHelper.isUpdateRequired holds. The vendor callbacks parse the
 * message text and pass it through handleMessage, which drops messages that fail to parse.
 * openPage and reportClick serve the notification-tap path in PushUtils.
 */
package com.evtanix.yuqing.push.manager;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.push.huawei.HonorPushHelper;
import com.evtanix.yuqing.push.huawei.HuaweiPushHelper;
import com.evtanix.yuqing.push.model.HuaweiPushChannelInfo;
import com.evtanix.yuqing.push.model.PushInfoModel;
import com.evtanix.yuqing.push.model.YQPushModel;
import com.evtanix.yuqing.push.oppo.OppoChannelHelper;
import com.evtanix.yuqing.push.oppo.OppoPushCallback;
import com.evtanix.yuqing.push.vivo.VivoPushManager;
import com.evtanix.yuqing.splash.SplashActivity;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.SystemHelper;
import com.evtanix.yuqing.utils.YQUtils;
import com.heytap.msp.push.HeytapPushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 集成多个手机推送平台的方案
 */
public class PushManager {
    /**
     * The single instance, created lazily; volatile makes a written reference visible to other
     * threads.
     */
    private static volatile PushManager instance;
    
    /**
     * An Android vibration pattern in milliseconds: the first value is the delay before vibrating,
     * then on and off durations alternate.
     */
    private static final long[] vibratePattern = new long[]{50, 100, 50, 20, 200, 100, 50, 20};


    /**
     * 提前创建通道
     */
    public static void createNotificationChannels(Context context) {
        // Channels do not exist below Android 8.0, so nothing is created there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // 主通道
            NotificationChannel channel = new NotificationChannel(
                    "push",
                    "通知",
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            // Recreating an existing channel keeps the user's changes to it, so repeated calls are
            // harmless.
            notificationManager.createNotificationChannel(channel);

            // 静默通道
            NotificationChannel minChannel = new NotificationChannel(
                    "push_min_importance",
                    "静默通知",
                    NotificationManager.IMPORTANCE_MIN
            );
            notificationManager.createNotificationChannel(minChannel);
        }
    }

    public static PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void init(Context application) {
    }

    /**
     * 初始化平台，确保在registerPush之前调用
     */
    private void initPlatform(Context application) {
        // Only Huawei (excluding Honor) and Oppo need SDK setup before registering; other brands
        // register directly in registerPush.
        if (SystemHelper.isHuaweiNotHonor()) {
            HuaweiPushHelper.getInstance().init(application);
        } else if (SystemHelper.isOppoDevice()) {
            HeytapPushManager.init(application, true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                OppoChannelHelper.createSubscribeChannel();
            }
        }
    }

    /**
     * 根据渠道信息设置通知类别
     */
    private void applyCategory(HuaweiPushChannelInfo huaweiInfo, @NonNull NotificationCompat.Builder builder) {
        // A category is applied only when the update check passes and the message carries channel
        // info with a non-empty category.
        if (SystemHelper.isUpdateRequired() && huaweiInfo != null) {
            String category = huaweiInfo.getCategory();
            if (!TextUtils.isEmpty(category)) {
                builder.setCategory(category);
            }
        }
    }

    /**
     * 注册推送
     */
    public void registerPush(final Context context) {
        if (context == null) {
            return;
        }
        
        // 初始化平台
        initPlatform(context);
        
        // The order of these checks matters. Huawei-not-Honor is tested before Honor, and Oppo or
        // Vivo devices without push support fall through to the long-connection SDK. For example,
        // an Oppo phone where isSupportPush is false reaches the last branch.
        if (SystemHelper.isHuaweiNotHonor()) {
            // 华为
            HuaweiPushHelper.getInstance().requestTokenAsync();
        } else if (SystemHelper.isHonorDevice()) { // 荣耀
            HonorPushHelper.requestPushToken(context);
        } else if (SystemHelper.isXiaomiDevice()) { // 小米
            MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        } else if (SystemHelper.isOppoDevice() && HeytapPushManager.isSupportPush(context)) { // Oppo
            HeytapPushManager.register(context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET", OppoPushCallback.INSTANCE);
        } else if (SystemHelper.isVivoDevice() && VivoPushManager.isPushSupported()) { // Vivo
            VivoPushManager.register2();
        } else { // 其他机型走长连接推送
            // The fallback SDK is started with the device id from the push service utilities.
            YQUtils.startPushSdk(context, com.evtanix.android.pushservice.util.PushUtils.getDevid(context));
        }
    }
    
    /**
     * 根据渠道信息，获取相应的ChannelId
     */
    public String getChannelId(HuaweiPushChannelInfo huaweiPushChannelInfo) {
        // For example, importance "IMPORTANCE_MIN" with the update check passing gives the silent
        // channel "push_min_importance". A null info, any other importance, or a failing check
        // gives "push".
        if(SystemHelper.isUpdateRequired()){
            if (huaweiPushChannelInfo != null && huaweiPushChannelInfo.getImportance() != null
                && "IMPORTANCE_MIN".equals(huaweiPushChannelInfo.getImportance())) {
                return "push_min_importance";
            }
        }
        return "push";
    }

    public void onHonorMessage(Context context, String message) {
        Log.e("YQPushManager", "HONOR PUSH : " + message);
        YQPushModel yqPushMessage = PushUtils.parseMessage(message);
        handleMessage(context, yqPushMessage);
    }

    public void onHuaweiMessage(Context context, String message) {
        Log.e("YQPushManager", "HUAWEI PUSH : " + message);
        YQPushModel yqPushMessage = PushUtils.parseMessage(message);
        handleMessage(context, yqPushMessage);
    }


    public void handleMessage(Context context, YQPushModel yqPushMessage) {
        // A null model, from an empty or malformed message, is dropped without posting a
        // notification.
        if (yqPushMessage == null) {
            return;
        }
        postNotification(yqPushMessage, context);
    }

    public void onXiaomiMessage(Context context, String message) {
        Log.e("YQPushManager", "XIAOMI PUSH : " + message);
        YQPushModel yqPushMessage = PushUtils.parseMessage(message);
        handleMessage(context, yqPushMessage);
    }

    public void openPage(Activity context, String url) {
        // Empty URLs and a null activity are ignored; otherwise login activities are closed before
        // the scheme is opened.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (context != null) {
            AppNavigator.finishLoginActivities();
            AppNavigator.openScheme(context, url);
        }
    }

    public void reportClick(PushInfoModel piModel) {
        // Only models with a non-null URL are tracked as deep-link clicks.
        if (piModel != null) {
            String deeplink = piModel.getUrl();
            if (deeplink != null) {
                EventTracker.trackDeepLink(deeplink);
            }
        }
    }

    public void postNotification(YQPushModel yqPushMessage, Context context) {
        // 没有通知权限
        if (!PushUtils.areNotificationsEnabled2(context)) {
            return;
        }

        // The default id is the current time narrowed to int, so it wraps around rather than
        // growing; a numeric message id replaces it below.
        double notificationId = (int) System.currentTimeMillis();

        String idStr = yqPushMessage.getId();
        if (SystemHelper.isNumeric(idStr)) {
            // The id is parsed as a double and later narrowed to int, which saturates. If
            // isNumeric accepts them, "42" gives 42 while "9999999999" gives Integer.MAX_VALUE.
            notificationId = Double.parseDouble(idStr);
        }

        PushInfoModel piModel = yqPushMessage.getPushInfo();

        NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        NotificationCompat.Builder builder;
        HuaweiPushChannelInfo huaweiPushChannelInfo = null;
        
        // Messages without push info always use the main channel.
        if (piModel != null) {
            huaweiPushChannelInfo = piModel.getChannelInfo();
            String channelId = getChannelId(huaweiPushChannelInfo);
            builder = new NotificationCompat.Builder(context, channelId);
        } else {
            // 主通道
            builder = new NotificationCompat.Builder(context, "push");
        }

        builder.setSmallIcon(R.mipmap.icon)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(yqPushMessage.getContent())
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND
                        | Notification.DEFAULT_LIGHTS)
                .setVibrate(vibratePattern);

        // 为包含华为推送信息的通知设置类别
        if (piModel != null) {
            applyCategory(piModel.getChannelInfo(), builder);
        }

        Intent intent = new Intent(context, SplashActivity.class);
        Bundle bundle = new Bundle();
        // Every notification tap carries ACCESS=PUSH, with a null model when none was parsed.
        bundle.putString("ACCESS", "PUSH");
        bundle.putSerializable("YQ_PUSH_INFO_MODEL", piModel);
        intent.putExtras(bundle);
        // NEW_TASK is needed because the context may be a service or the application rather than
        // an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PendingIntent contentItent;

        // The same int serves as both the PendingIntent request code and the notification id. An
        // equal id replaces the earlier notification, and FLAG_UPDATE_CURRENT refreshes its
        // extras; different ids get separate intents.
        int i = (int) (notificationId);

        // FLAG_IMMUTABLE supplies the explicit mutability that Android 12 and later require.
        contentItent = PendingIntent.getActivity(context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (contentItent == null) {
            return;
        }

        builder.setContentIntent(contentItent);

        if (notifyManager != null) {
            notifyManager.notify(i, builder.build());
        }
    }


}
