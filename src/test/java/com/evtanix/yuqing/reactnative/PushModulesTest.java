/*
 * Covers YQPushModule and YQWarningModule as JS calls them, the token-ready event from
 * PushManager, and the token report that follows login. The first test collects promise values and
 * callback first arguments in one list, in call order, switches notifications off partway through,
 * then checks the settings intent. The other two set the device brand before registerPush and idle
 * the main looper so posted work runs. The last also starts the local server and the app, logs in
 * through YQModule, and polls the server for a registration of the stored token.
 */
package com.evtanix.yuqing.reactnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.provider.Settings;

import com.evtanix.yuqing.StandInApp;
import com.evtanix.yuqing.push.manager.PushManager;
import com.evtanix.yuqing.utils.SpUtils;
import com.google.gson.JsonObject;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import standin.PushEndpoints;
import standin.StandInServer;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PushModulesTest {

    @Test
    public void jsReadsTheDeviceTokenAndNotificationStateAndOpensTheSettings() throws Exception {
        ReactApplicationContext context = RnTestSupport.reactContext();
        Activity activity = RnTestSupport.resumeActivity(context);
        CatalystInstance catalyst = context.getCatalystInstance();
        List<Object> answers = new ArrayList<>();
        // Promise results and callback first arguments land in the same list, in the order the
        // calls answer.
        Promise promise = answers::add;
        Callback callback = args -> answers.add(args[0]);

        catalyst.callNativeMethod("YQPushModule", "getDeviceToken", promise);
        catalyst.callNativeMethod("YQPushModule", "getPushNotificationState", promise);
        catalyst.callNativeMethod("YQWarningModule", "getNotificationState", callback);
        // From here on, the NotificationManager shadow reports notifications as disabled.
        shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        catalyst.callNativeMethod("YQPushModule", "getPushNotificationState", promise);
        catalyst.callNativeMethod("YQWarningModule", "getNotificationState", callback);
        catalyst.callNativeMethod("YQWarningModule", "jumpAppNotificationSetting");

        // neither a Huawei, Xiaomi nor OPPO device: no vendor token
        assertEquals(List.of("otherDevice", "0", true, "1", false), answers);
        // jumpAppNotificationSetting starts the app notification settings screen from the resumed
        // activity.
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void aTokenFromTheMakersPushTellsJsItIsReady() {
        // The brand is set before registerPush, which is called with the application context.
        ShadowBuild.setBrand("Xiaomi");
        ReactApplicationContext context = RnTestSupport.reactContext();

        PushManager.getInstance().registerPush(context.getApplicationContext());
        // Idling the main looper runs the posted token work before the events are read.
        ShadowLooper.idleMainLooper();

        List<Object[]> events = context.getEmittedEvents();
        // Only the last event is checked, so earlier events in the list do not matter.
        assertEquals("push_token_ready", events.get(events.size() - 1)[0]);
    }

    @Test
    public void afterJsLogsInTheXiaomiTokenIsReportedToTheServer() throws Exception {
        ShadowBuild.setBrand("Xiaomi");
        StandInServer.startLocal();
        StandInApp.startWithConsent();
        ReactApplicationContext context = RnTestSupport.reactContext();
        RnTestSupport.resumeActivity(context);
        PushManager.getInstance().registerPush(context.getApplicationContext());
        ShadowLooper.idleMainLooper();
        // The token that registration stored is read from the yq_sp_info preferences under key
        // mi_reg_id.
        String token = SpUtils.getStringSPValue("yq_sp_info", "mi_reg_id");

        // loginIn receives the user id and true.
        context.getCatalystInstance().callNativeMethod("YQModule", "loginIn", "u-1001", true);

        JsonObject registration = null;
        // Polls up to 100 times, 50 ms apart (about 5 seconds), idling the main looper each time,
        // until the server holds a registration for the token.
        for (int i = 0; i < 100 && registration == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            registration = PushEndpoints.registration(token);
        }
        assertNotNull(registration);
        // The registration is recorded with device mi.
        assertEquals("mi", registration.get("device").getAsString());
    }
}
