package com.evtanix.yuqing.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.evtanix.android.common.net.CommunicationManager;
import com.evtanix.android.pushservice.PushConstants;
import com.evtanix.android.pushservice.PushService;
import com.evtanix.localserver.LocalPushServer;
import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.push.model.PushInfoModel;
import com.evtanix.yuqing.splash.SplashActivity;
import com.evtanix.yuqing.utils.SpUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;

/**
 * Push from the app's start: a vendor channel's token, a long-connection message shown as a
 * notification whose tap opens SplashActivity with the push extras.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private LocalPushServer server;
    private MainApplication app;

    @Before
    public void setUp() throws Exception {
        server = new LocalPushServer(0);
        server.applySettings();
        app = (MainApplication) RuntimeEnvironment.getApplication();
        resetConnection();
    }

    @After
    public void tearDown() throws Exception {
        CommunicationManager.getInstance().disConnectServer();
        resetConnection();
        server.close();
    }

    private static void resetConnection() throws Exception {
        Field f = CommunicationManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void xiaomiDeviceRegistersAtStartAndItsTokenIsStoredAndAnnounced() {
        ShadowBuild.setBrand("Xiaomi");
        app.initSdks();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(SpUtils.getString("yq_sp_info", "mi_reg_id").startsWith("mi-"));
        boolean announced = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            announced |= "yq_action_receiver_push_token".equals(sent.getAction());
        }
        assertTrue(announced);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNotNull(manager.getNotificationChannel("push"));
    }

    @Test
    public void longConnectionMessageBecomesANotificationThatOpensSplashWithThePushExtras() throws Exception {
        app.initSdks();
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        long end = System.currentTimeMillis() + 15_000;
        boolean pushed = false;
        while (pushNotification(notifications) == null && System.currentTimeMillis() < end) {
            Intent next = shadowOf(app).getNextStartedService();
            if (next != null) {
                runService(next);
            } else if (!pushed && boundAppId() != null && server.isBound(boundAppId())) {
                pushed = server.push(boundAppId(), "title", "新的舆情",
                        new JSONObject().put("action", 0).put("url", "yqhexin://page/news?id=7")) == 1;
            } else {
                Thread.sleep(20);
            }
        }
        Notification notification = pushNotification(notifications);
        assertNotNull(notification);
        assertEquals("新的舆情", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("PUSH", tap.getStringExtra("ACCESS"));
        PushInfoModel model = (PushInfoModel) tap.getSerializableExtra("YQ_PUSH_INFO_MODEL");
        assertEquals("yqhexin://page/news?id=7", model.getUrl());
    }

    /** The push service's own foreground notification carries no text. */
    private static Notification pushNotification(ShadowNotificationManager notifications) {
        for (Notification n : notifications.getAllNotifications()) {
            if (n.extras.getCharSequence(Notification.EXTRA_TEXT) != null) {
                return n;
            }
        }
        return null;
    }

    private static String boundAppId() {
        java.util.List<com.evtanix.android.pushservice.Client> clients = CommunicationManager.getInstance().getmClientManager().getClients();
        return clients.isEmpty() ? null : clients.get(0).getAppId();
    }

    private static void runService(Intent intent) throws Exception {
        String cls = intent.getComponent() != null ? intent.getComponent().getClassName()
                : PushConstants.Action.THS_ACTION_METHOD.equals(intent.getAction()) ? PushService.class.getName() : null;
        if (cls != null) {
            Robolectric.buildService(Class.forName(cls).asSubclass(android.app.Service.class), intent).create().startCommand(0, 1);
        }
    }
}
