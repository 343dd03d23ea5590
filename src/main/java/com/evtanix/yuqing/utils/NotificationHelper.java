/*
 * Builds notifications for the "channel_update" channel, keeping options in fields that chained
 * setters fill and that build2 reads. The constructor registers the channel on API 26 and later.
 * build2 then uses a platform Notification.Builder there and a NotificationCompat.Builder on older
 * versions. Both builders apply mostly the same stored options, but only the platform path applies
 * the vibrate pattern. After building, every value passed to setFlags is ORed into the
 * notification's flags. The NotificationManager is fetched lazily and shared by channel creation
 * and cancelAll2.
 */
package com.evtanix.yuqing.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

/**
 * 通知构建帮助类，8.0 及以上使用 "channel_update" 通知渠道
 */
public class NotificationHelper extends ContextWrapper {
    /**
     * Null until getNotificationManager first runs, so read it through that method.
     */
    private NotificationManager notificationManager;
    // 持续显示通知，不能被滑动清除
    private boolean ongoing = false;
    private RemoteViews contentView = null;
    private PendingIntent contentIntent = null;
    private String ticker = "";
    /**
     * 0 equals NotificationCompat.PRIORITY_DEFAULT; on API 26+ the channel importance governs
     * instead.
     */
    private int priority = 0;
    /**
     * Null until setFlags is called; build2 ORs each entry into Notification.flags.
     */
    private int[] flags;
    private boolean onlyAlertOnce = false;
    private long when = 0;
    private Uri sound = null;
    private int defaults = 0;
    private long[] vibrate = null;

    /**
     * On API 26+ a channel must exist before a notification is posted to it, so each helper
     * registers it at construction.
     */
    public NotificationHelper(Context context) {
        super(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
        }

    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createChannel() {
        String channelName = "应用更新";
        // IMPORTANCE_LOW shows the notification without sound; together with setSound(null, null)
        // the update channel stays silent.
        int importance = NotificationManager.IMPORTANCE_LOW;

        // The id must match the one passed to both builders.
        NotificationChannel notificationChannel = new NotificationChannel("channel_update", channelName, importance);
        notificationChannel.canBypassDnd();
        notificationChannel.enableLights(true);
        // VISIBILITY_SECRET hides the notification on a secure lock screen.
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
        notificationChannel.setLightColor(Color.RED);// 设置通知灯的颜色
        notificationChannel.canShowBadge();
        notificationChannel.getAudioAttributes();
        notificationChannel.getGroup();
        notificationChannel.setBypassDnd(true);
        notificationChannel.setSound(null, null);// 设置无声音
        notificationChannel.shouldShowLights();
        notificationChannel.setShowBadge(true);
        // Once a channel id exists on a device, the system keeps its stored settings, so changing
        // the values above does not alter an already registered channel.
        getNotificationManager().createNotificationChannel(notificationChannel);

    }


    @RequiresApi(api = Build.VERSION_CODES.O)
    private Notification.Builder buildOreo(String title, String content, int visibility) {
        // The visibility argument is used as the small icon resource id.
        Notification.Builder builder = new Notification.Builder(getApplicationContext(), "channel_update")
                .setContentTitle(title)
                .setContentText(content)
                .setSmallIcon(visibility)
                .setOngoing(ongoing)
                .setPriority(priority)
                .setOnlyAlertOnce(onlyAlertOnce)
                .setAutoCancel(true);
        if (contentView != null) {
            builder.setContent(contentView);
        }
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        // A null or empty ticker is skipped, so the default "" means no ticker.
        if (ticker != null && ticker.length() > 0) {
            builder.setTicker(ticker);
        }
        // 0 acts as unset, so the builder keeps its own default timestamp.
        if (when != 0) {
            builder.setWhen(when);
        }
        if (sound != null) { // 设置声音
            builder.setSound(sound);
        }
        if (defaults != 0) { // 默认设置 （使用系统默认设置）
            builder.setDefaults(defaults);
        }
        if (vibrate != null) {// 设置自定义的震动
            builder.setVibrate(vibrate);
        }
        return builder;
    }

    private NotificationCompat.Builder buildCompat(String title, String content, int visibility) {
        NotificationCompat.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id matches the one created in createChannel, which this branch relies
            // on.
            builder = new NotificationCompat.Builder(getApplicationContext(), "channel_update");
        } else {
            builder = new NotificationCompat.Builder(getApplicationContext());
            builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        }
        builder.setContentTitle(title);
        builder.setContentText(content);
        builder.setSmallIcon(visibility);
        builder.setPriority(priority);
        builder.setOnlyAlertOnce(onlyAlertOnce);
        builder.setOngoing(ongoing);
        if (contentView != null) {
            builder.setContent(contentView);
        }
        if (contentIntent != null) {
            builder.setContentIntent(contentIntent);
        }
        if (ticker != null && ticker.length() > 0) {
            builder.setTicker(ticker);
        }
        if (when != 0) {
            builder.setWhen(when);
        }
        if (sound != null) { // 设置声音
            builder.setSound(sound);
        }
        if (defaults != 0) { // 默认设置 （使用系统默认设置）
            builder.setDefaults(defaults);
        }
        // Applied last, after all optional settings.
        builder.setAutoCancel(true);// 设置点击后自动消失
        return builder;
    }

    /**
     * Cancels every notification this app has posted, not only the ones built by this helper.
     */
    public void cancelAll2() {
        getNotificationManager().cancelAll();
    }

    public NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Only builds the notification; posting it through the NotificationManager is left to the
     * caller.
     */
    @SuppressWarnings("deprecation")
    public Notification build2(String title, String content, int visibility) {

        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = buildOreo(title, content, visibility).build();
        } else {
            notification = buildCompat(title, content, visibility).build();
        }
        // Example: setFlags(Notification.FLAG_NO_CLEAR, Notification.FLAG_INSISTENT) adds both
        // bits on top of the bits the builder set, such as FLAG_AUTO_CANCEL from
        // setAutoCancel(true). Bits can only be added here, never cleared.
        if (flags != null && flags.length > 0) {
            for (int i = 0; i < flags.length; i++) {
                notification.flags |= flags[i];
            }
        }
        return notification;
    }

    /**
     * Setters return this so options can be chained before build2, and the values stay in place
     * for later builds from the same helper.
     */
    public NotificationHelper setContentView(RemoteViews contentView) {
        this.contentView = contentView;
        return this;
    }

    public NotificationHelper setContentIntent(PendingIntent contentIntent) {
        this.contentIntent = contentIntent;
        return this;
    }

    /**
     * Replaces any earlier array instead of adding to it; calling with no arguments gives an empty
     * array, which build2 skips.
     */
    public NotificationHelper setFlags(int... flags) {
        this.flags = flags;
        return this;
    }

    public NotificationHelper setOnlyAlertOnce2(boolean onlyAlertOnce) {
        this.onlyAlertOnce = onlyAlertOnce;
        return this;
    }

    public NotificationHelper setPriority2(int priority) {
        this.priority = priority;
        return this;
    }
}
