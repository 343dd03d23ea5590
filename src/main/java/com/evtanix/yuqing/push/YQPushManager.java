/*
 * Turns incoming push payloads into system notifications and routes taps on them to pages.
 * YQPushUtils parses custom-channel and Huawei messages into a YQPushModel. showNotification then
 * builds a notification whose tap opens SplashActivity with the page model in its extras.
 * connectPushChannel picks one vendor channel by ROM check (Huawei, then Xiaomi, then Oppo) and
 * otherwise falls back to the generic push SDK. disconnectPushChannel unbinds the generic push
 * service. The event and jump methods handle the other end, once the tapped intent comes back.
 */
package com.evtanix.yuqing.push;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.evtanix.android.common.logging.Logcat;
import com.evtanix.android.pushservice.PushManager;
import com.evtanix.android.pushservice.message.PushMessage;
import com.evtanix.android.pushservice.util.PushUtils;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.cbas.CbasUtils;
import com.evtanix.yuqing.push.oppo.OppoPushCallback;
import com.evtanix.yuqing.splash.SplashActivity;
import com.evtanix.yuqing.utils.Activities;
import com.evtanix.yuqing.utils.YQUtils;
import com.heytap.msp.push.HeytapPushManager;
import com.xiaomi.mipush.sdk.MiPushClient;

public class YQPushManager {

    private static volatile YQPushManager mInstances;
    /**
     * Alternating off/on durations in milliseconds for setVibrate, starting with the delay before
     * the first buzz.
     */
    private static final long[] VIBRATE = {50, 100, 50, 20, 200, 100, 50, 20};

    public YQPushManager() {
        new Handler(Looper.getMainLooper());
    }

    public static YQPushManager getInstance() {
        if (mInstances == null) {
            mInstances = new YQPushManager();
        }
        return mInstances;
    }

    public void handleCustomPushMessage(PushMessage message) {
        // A resumed activity is needed as the context; with none in the foreground the message is
        // dropped and no notification is shown.
        Activity activity = YQUtils.getResumedActivity();
        if (message == null || activity == null) {
            return;
        }
        Logcat.d("YQPushManager", "PushMessage = " + message);
        YQPushModel model = YQPushUtils.convertToPushModel(message);
        handlePushModel(activity, model);
    }


    public void handleHuaweiPushMessage(Context context, String message) {
        Log.e("YQPushManager", "HUAWEI PUSH : " + message);
        YQPushModel model = YQPushUtils.convertJsonToPushModel(message);
        handlePushModel(context, model);
    }

    public void handlePushModel(Context context, YQPushModel model) {
        if (model == null) {
            return;
        }
        Logcat.d("YQPushManager", "PushModel = " + model);
        showNotification(model, context);
    }

    public void showNotification(YQPushModel model, Context context) {
        Logcat.d("YQPushManager", " showNotification ");
        // Respects the user's app-level notification switch: nothing is posted while it is off.
        boolean isEnabled = YQPushUtils.getNotificationState(context);

        if (!isEnabled) {
            return;
        }

        // The fallback id is the current time reduced below Integer.MAX_VALUE, so the int cast
        // stays positive; e.g. a millisecond clock of 2,147,483,650 gives 3.
        double time = System.currentTimeMillis() % Integer.MAX_VALUE;
        double showId = time;
        // A numeric message id takes its place, so a later push with the same id replaces the
        // earlier notification.
        if (YQUtils.isNumerical(model.getmId())) {
            showId = Double.valueOf(model.getmId());
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts on the channel id "push"; on Android 8 and later that channel must already exist
        // or the notification is not shown.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "push");
        builder.setSmallIcon(R.mipmap.icon)
                .setContentTitle(context.getResources().getString(R.string.app_name))
                .setContentText(model.getmContent())
                .setAutoCancel(true)
                .setDefaults(NotificationCompat.DEFAULT_SOUND | NotificationCompat.DEFAULT_LIGHTS)
                .setVibrate(VIBRATE);
        Intent intent = new Intent(context, SplashActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("ACCESS", "PUSH");
        bundle.putSerializable("YQ_PUSH_INFO_MODEL", model.getYqPushInfoModel());
        intent.putExtras(bundle);
        // NEW_TASK is needed because the context passed in may not be an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // With showId as the request code and FLAG_UPDATE_CURRENT, a notification that reuses an
        // id carries the newest extras, not those of the first.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, (int) showId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (pendingIntent != null) {
            builder.setContentIntent(pendingIntent);
            if (notificationManager != null) {
                notificationManager.notify((int) showId, builder.build());
            }
        }
    }


    public void connectPushChannel(Context context) {
        if (context == null) {
            return;
        }
        // Runs before registration because requestToken returns early until initHuaweiApiClient
        // has stored a context.
        initThirdPush(context);
        if (YQUtils.isEmui()) {
            HuaweiPushManager.getInstance().requestToken();
        } else if (YQUtils.isMIUI()) {
            MiPushClient.registerPush(context, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY");
        } else if (YQUtils.isOppo() && HeytapPushManager.isSupportPush(context)) {
            HeytapPushManager.register(context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET",
                    OppoPushCallback.INSTANCE);
        } else {
            YQUtils.startPushSdk(context, PushUtils.getDevid(context));
        }
    }

    private void initThirdPush(Context context) {
        if (YQUtils.isEmui()) {
            HuaweiPushManager.getInstance().initHuaweiApiClient(context);
        } else if (YQUtils.isOppo()) {
            HeytapPushManager.init(context, true);
        }
    }

    public void disconnectPushChannel(Context context) {
        if (context == null) {
            return;
        }
        PushManager.unBind(context, YQPushUtils.getPushAppID());
    }

    public void postPushEvent(YQPushInfoModel model) {
        // Models built with the url-and-bar-flags constructor have a null event id and post
        // nothing.
        if (model != null && model.getEventId() != null) {
            CbasUtils.postEvent(model.getEventId(), new java.util.HashMap<>());
        }
    }

    public void jumpToRnPage(YQPushInfoModel model) {
        if (model == null) {
            return;
        }
        Activity activity = YQUtils.getResumedActivity();
        if (activity != null) {
            Activities.startSchemePage(activity, model.getUrl());
        }
    }


    public void jumpToPage(Activity activity, String schemeUrl) {
        if (TextUtils.isEmpty(schemeUrl) || activity == null) {
            return;
        }
        Activities.startSchemePage(activity, schemeUrl);
    }

}
