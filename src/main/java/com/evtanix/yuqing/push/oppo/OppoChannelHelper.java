/*
 * Registers the notification channel with id channel2 through a singleton. Its private helpers
 * build a NotificationChannel and hand it to the application's NotificationManager. Every method
 * here needs API 26 or later, so callers have to check the SDK level first.
 */
package com.evtanix.yuqing.push.oppo;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.utils.ResourceUtils;

public final class OppoChannelHelper {

    public static final OppoChannelHelper INSTANCE = new OppoChannelHelper();

    private OppoChannelHelper() {

    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private final void createChannel(String channelId, String channelName, String channelDescription) {
        // Channels made through createChannel get IMPORTANCE_HIGH, so their notifications can make
        // a sound and appear as heads-up alerts.
        createChannelWithImportance(channelId, channelName, channelDescription, NotificationManager.IMPORTANCE_HIGH);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private final void createChannelWithImportance(String channelId, String channelName, String channelDescription, int importance) {
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.setDescription(channelDescription);
        NotificationManager notificationManager = MainApplication.getApplication().getSystemService(NotificationManager.class);
        // Creating a channel with an id that already exists updates its name and description but
        // keeps the importance the user has set.
        notificationManager.createNotificationChannel(channel);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static final void createSubscribeChannel() {
        INSTANCE.createChannel("channel2", "用户设置招投标事项待处理提醒",
                ResourceUtils.getString2(R.string.oppo_push_channel_subscribe));
    }
}
