/*
 * Runs the app's push paths under Robolectric against a local StandInServer, with consent given
 * before each test. One test plays the bind handshake by hand, feeding each started service intent
 * to PushService or YQPushMessageReceiver until the token broadcast appears. Others hand a
 * PushMessage straight to the receiver and follow the notification's tap, or pass a vendor message
 * to its handler activity. The settings tests read each switch back from the server's
 * get_push_config answer through serverFlag, and activities started through opened are closed
 * after every test.
 */
package com.evtanix.yuqing.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.android.common.net.CommunicationManager;
import com.evtanix.android.pushservice.PushService;
import com.evtanix.android.pushservice.message.PushMessage;
import com.evtanix.localserver.LocalPushServer;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.Screens;
import com.evtanix.yuqing.StandInApp;
import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.utils.CookieHelper;
import com.evtanix.yuqing.splash.SplashActivity;
import com.evtanix.yuqing.view.activity.setting.PushSettingActivity;
import com.evtanix.yuqing.view.activity.NativeMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * Push from the app's start: the SDKs that SplashActivity starts after consent register push and
 * create the channels; a message from the long connection is shown and its tap opens its page; the
 * push settings screen keeps each user's switches.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    /**
     * Every launch goes through this, so closeScreens can close whatever a test opened.
     */
    private final Screens.Opened opened = new Screens.Opened();
    private Application app;
    /**
     * Set only by the bind test and null in the others, which closeScreens checks before
     * disconnecting.
     */
    private LocalPushServer pushServer;

    @Before
    public void consentGiven() {
        StandInServer.startLocal();
        app = StandInApp.consent();
    }

    @After
    public void closeScreens() {
        opened.close();
        if (pushServer != null) {
            // The long connection is cut before its server is closed.
            CommunicationManager.getInstance().disConnectServer();
            pushServer.close();
        }
    }

    @Test
    public void startBindsOnTheLongConnectionAnnouncesTheTokenAndCreatesTheChannels() throws Exception {
        pushServer = new LocalPushServer(0);
        pushServer.applySettings();
        Activity splash = opened.launch(new Intent(app, SplashActivity.class));

        NotificationManager manager = app.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("push"));
        assertEquals(NotificationManager.IMPORTANCE_MIN, manager.getNotificationChannel("push_min_importance").getImportance());
        // a phone of no listed maker binds the app on the long connection
        Intent bind = shadowOf(app).getNextStartedService();
        assertEquals("com.evtanix.android.push.action.METHOD", bind.getAction());
        assertEquals("method_bind", bind.getStringExtra("method"));
        assertEquals(YQPushMessageReceiver.class.getName(), bind.getStringExtra("message_receiver_name"));
        // The splash also moves on to NativeMainActivity.
        assertTrue(shadowOf(splash).getNextStartedActivity().getComponent().getClassName().endsWith("NativeMainActivity"));

        // the push service and the app's receiver run what each is started with, until the bind's answer is announced
        Intent next = bind;
        // The loop stops at the first token broadcast or after 10 seconds; when no intent is
        // waiting it sleeps 20 ms and polls again.
        for (long end = System.currentTimeMillis() + 10_000; tokenBroadcasts() == 0 && System.currentTimeMillis() < end; ) {
            if (next == null) {
                Thread.sleep(20);
            } else if ("com.evtanix.android.push.action.METHOD".equals(next.getAction())) {
                // Intents with the METHOD action, the bind among them, are run by PushService.
                Robolectric.buildService(PushService.class, next).create().startCommand(0, 1);
            } else if (next.hasExtra("callbackaction")) {
                // Intents with a callbackaction extra are run by the app's receiver.
                Robolectric.buildService(YQPushMessageReceiver.class, next).create().startCommand(0, 1);
            }
            // Any other intent is skipped by moving on to the next one.
            next = shadowOf(app).getNextStartedService();
        }
        assertTrue(pushServer.isBound(YQPushUtils.getPushAppID()));
        // Exactly one broadcast shows the token was announced only once.
        assertEquals(1, tokenBroadcasts());
    }

    /**
     * Counts the broadcasts so far with the app's push-token action, from every broadcast the
     * shadow application has recorded.
     */
    private long tokenBroadcasts() {
        return shadowOf(app).getBroadcastIntents().stream().filter(i -> "yq_action_receiver_push_token".equals(i.getAction())).count();
    }

    @Test
    public void longConnectionMessageIsShownAndItsTapOpensThePageItNames() throws Exception {
        opened.launch(new Intent(app, SplashActivity.class));
        PushMessage message = new PushMessage();
        message.setAppId("159");
        // ID 4711 is the notification id looked up below, and the scheme_url of APPMSG names the
        // page the tap should open.
        message.setMsg("{\"ID\":\"4711\",\"TITLE\":\"t\",\"DESC\":\"风险日报已更新\",\"APPMSG\":{\"scheme_url\":"
                + "\"kuaicha://BrowserPage?extraData=%7B%22url%22%3A%22%2Friskdaily%22%7D\",\"event_id\":\"e1\"}}");
        // Built the way the receiver is started for a pushed message: callbackaction set to
        // callbackaction_pushmsg and the PushMessage as callbackmsg.
        Intent callback = new Intent("com.evtanix.android.push.action.yuqingpush")
                .setClass(app, YQPushMessageReceiver.class)
                .putExtra("callbackaction", "callbackaction_pushmsg")
                .putExtra("callbackmsg", message);
        Robolectric.buildService(YQPushMessageReceiver.class, callback).create().startCommand(0, 1);

        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(4711);
        assertEquals("风险日报已更新", shadowOf(shown).getContentText().toString());
        // The intent saved in the PendingIntent shows the tap goes to SplashActivity first, not
        // straight to the page.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());

        // Following the tap: the splash starts NativeMainActivity, which in turn should start a
        // WebActivity.
        Activity splash = opened.launch(tap);
        Activity main = opened.launch(shadowOf(splash).getNextStartedActivity());
        assertTrue(main instanceof NativeMainActivity);
        Intent page = shadowOf(main).getNextStartedActivity();
        // The intent itself is the failure message, so a wrong or missing target shows what was
        // started.
        assertTrue(String.valueOf(page), page != null && page.getComponent().getClassName().endsWith("WebActivity"));
    }

    @Test
    public void messagesWithoutAnIdAreEachShown() throws Exception {
        opened.launch(new Intent(app, SplashActivity.class));
        // Neither message has an ID, so each needs its own notification id; with a shared id the
        // second would replace the first and the count would be 1.
        for (String desc : Arrays.asList("第一条", "第二条")) {
            PushMessage message = new PushMessage();
            message.setAppId("159");
            message.setMsg("{\"TITLE\":\"t\",\"DESC\":\"" + desc + "\"}");
            Robolectric.buildService(YQPushMessageReceiver.class, new Intent("com.evtanix.android.push.action.yuqingpush")
                    .setClass(app, YQPushMessageReceiver.class).putExtra("callbackaction", "callbackaction_pushmsg")
                    .putExtra("callbackmsg", message)).create().startCommand(0, 1);
            // The 5 ms pause separates the two arrivals.
            Thread.sleep(5);
        }

        assertEquals(2, shadowOf(app.getSystemService(NotificationManager.class)).size());
    }

    @Test
    public void vendorNotificationTapHandsThePushPageToSplashForBothReaders() throws Exception {
        // The tapped message's content has ID 8, DESC and an APPMSG with action 0 and a url.
        com.xiaomi.mipush.sdk.MiPushMessage tapped = new com.xiaomi.mipush.sdk.MiPushMessage();
        tapped.setContent("{\"ID\":\"8\",\"DESC\":\"d\",\"APPMSG\":{\"action\":0,\"url\":\"kuaicha://BrowserPage?isShowAppBar=false\"}}");
        Activity handler = opened.launch(new Intent(app, XiaomiPushIntentHandlerActivity.class).putExtra("key_message", tapped));

        Intent splash = shadowOf(handler).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertEquals("PUSH", splash.getStringExtra("ACCESS"));
        // the old generation's readers (YQPushUtils, the RN main screen) take the same extra
        YQPushInfoModel old = (YQPushInfoModel) splash.getSerializableExtra("YQ_PUSH_INFO_MODEL");
        // The APPMSG url reaches YQPushInfoModel unchanged.
        assertEquals("kuaicha://BrowserPage?isShowAppBar=false", old.getUrl());
        // The handler finishes itself once it has handed the message on.
        assertTrue(handler.isFinishing());
    }

    /**
     * Polls at most 300 times, idling the main looper and sleeping 20 ms between checks, which is
     * about six seconds of sleep. It returns quietly on time-out, so the caller's own assert
     * reports the failure.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void settingsScreenShowsTheServersSwitchesAndSavesWhatTheUserTurnsOn() throws Exception {
        opened.launch(new Intent(app, SplashActivity.class));
        Activity settings = opened.launch(new Intent(app, PushSettingActivity.class));
        TextView email = settings.findViewById(R.id.tv_email_title);
        // Waiting for the title lets the screen fill from the server's answer before anything is
        // checked.
        await(() -> "监控日报邮件".equals(email.getText().toString()));
        assertEquals("监控日报邮件", email.getText().toString());
        // no e-mail bound by this (signed-out) user: the entry to set one shows
        assertEquals(View.VISIBLE, settings.findViewById(R.id.tv_set_email).getVisibility());
        SwitchCompat emailSwitch = settings.findViewById(R.id.switch_email);
        assertTrue(!emailSwitch.isChecked());

        long now = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN at (1, 1) is sent, and the switch is expected to be checked by it
        // once the looper idles.
        emailSwitch.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        ShadowLooper.idleMainLooper();
        assertTrue(emailSwitch.isChecked());

        // the server keeps it: its settings now have the email switch on
        await(() -> serverFlag("", "EMAIL_ALL"));
        // An empty user id reads the signed-out user's settings; await allows time for the save,
        // and the assert fails if it never arrived.
        assertTrue(serverFlag("", "EMAIL_ALL"));
        // the app push's child switches and the WeChat section are where a user reaches them
        RecyclerView children = settings.findViewById(R.id.message_setting_layout);
        // The list has rows only once it is filled, so the test waits for a first child.
        await(() -> children.getChildCount() > 0);
        Screens.assertReachable(children.getChildAt(0).findViewById(R.id.switch_open));
        Screens.assertReachable(settings.findViewById(R.id.tv_wechat_title));
    }

    @Test
    public void eachUsersSwitchesAreTheirOwn() throws Exception {
        opened.launch(new Intent(app, SplashActivity.class));
        // user 10001 turns 活动消息 on
        signIn("10001");
        SwitchCompat activityMessages = activitySwitch(opened.launch(new Intent(app, PushSettingActivity.class)));
        assertTrue(!activityMessages.isChecked());
        activityMessages.performClick();
        assertTrue(activityMessages.isChecked());
        // Waiting until the server holds the flag for 10001 keeps the second user's screen from
        // being read before the save.
        Screens.waitFor(() -> serverFlag("10001", "PUSH_ACTIVITY"));
        // user 10002 still has it off
        signIn("10002");
        SwitchCompat othersActivityMessages = activitySwitch(opened.launch(new Intent(app, PushSettingActivity.class)));
        // Logging out before the assert leaves the session cleared even when the assert fails.
        LoginHelper.logout(false);
        assertTrue(!othersActivityMessages.isChecked());
    }

    @Test
    public void paramsNamingTwoAppPushSwitchesWhileNotificationsAreOffAskOnceAndApplyOnReturn() throws Exception {
        opened.launch(new Intent(app, SplashActivity.class));
        signIn("10003");
        // a first visit keeps the settings the page applies params against
        activitySwitch(opened.launch(new Intent(app, PushSettingActivity.class)));
        // The file's existence shows the first visit's settings were saved.
        Screens.waitFor(() -> app.getFileStreamPath("default_push_setting.json").exists());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        // With notifications off, params that turn an app push switch on should send the user to
        // the system notification settings.
        shadowOf(notifications).setNotificationsEnabled(false);
        // The params turn PUSH_MONITOR off and PUSH_ACTIVITY on.
        ActivityController<PushSettingActivity> settings = Robolectric.buildActivity(PushSettingActivity.class,
                new Intent(app, PushSettingActivity.class).putExtra("params", "{\"PUSH_MONITOR\":\"0\",\"PUSH_ACTIVITY\":\"1\"}"));
        try {
            settings.setup();
            ShadowLooper.idleMainLooper();
            int asked = 0;
            // Every started activity is drained and those with the app notification settings
            // action are counted; exactly one means the two switches led to a single prompt.
            for (Intent next; (next = shadowOf(settings.get()).getNextStartedActivity()) != null; ) {
                if ("android.settings.APP_NOTIFICATION_SETTINGS".equals(next.getAction())) {
                    asked++;
                }
            }
            assertEquals(1, asked);
            // the user turns notifications on in the system page and comes back, after the page's
            // settings are written on leaving (a background write)
            settings.pause();
            // AsyncTask's shared pool is cast to read its active count and queue; both being empty
            // means the write made on pause has finished before the page resumes.
            java.util.concurrent.ThreadPoolExecutor writer = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
            Screens.waitFor(() -> writer.getActiveCount() == 0 && writer.getQueue().isEmpty());
            shadowOf(notifications).setNotificationsEnabled(true);
            settings.resume();
            // After the return with notifications on, both params should be on the server for
            // 10003.
            Screens.waitFor(() -> serverFlag("10003", "PUSH_ACTIVITY") && !serverFlag("10003", "PUSH_MONITOR"));
            assertTrue(serverFlag("10003", "PUSH_ACTIVITY") && !serverFlag("10003", "PUSH_MONITOR"));
        } finally {
            // Notifications are turned back on, the controller closed and the user logged out even
            // on failure, so no state reaches the next test.
            shadowOf(notifications).setNotificationsEnabled(true);
            settings.close();
            LoginHelper.logout(false);
        }
    }

    private static void signIn(String userId) {
        // The user cookie is 1380000 plus the id without its first digit: for "10001" that is
        // "1380000" + "0001" = "13800000001". The session is then loaded from these cookies.
        CookieHelper.instance.syncCookiesToDomains(Arrays.asList("userid=" + userId, "u_name=u", "ticket=t1", "user=1380000" + userId.substring(1)));
        CookieHelper.instance.loadLoginFromCookies();
    }

    /** The 活动消息 switch of the settings screen, once the server's settings show. */
    private static SwitchCompat activitySwitch(Activity settings) {
        RecyclerView children = settings.findViewById(R.id.message_setting_layout);
        // Waits until a view with that text is in the list, since the rows come from the server's
        // answer.
        Screens.waitFor(() -> Screens.find(children, "活动消息", v -> false) != null);
        View row = Screens.find(children, "活动消息", v -> false);
        // Climbs from the found view to the list's direct child, the row that owns the switch.
        while (row.getParent() != children) {
            row = (View) row.getParent();
        }
        return row.findViewById(R.id.switch_open);
    }

    /** The flag of the switch of that type in the settings the stand-in server answers that user ("" for no one) now. */
    private static boolean serverFlag(String userId, String type) {
        // Reads the server's current answer over HTTP on every call, so it can be polled; the
        // first category holding the type decides.
        try (java.io.Reader in = new java.io.InputStreamReader(new java.net.URL(StandInServer.startLocal().baseUrl()
                + "/open/app/v1/config/switch/get_push_config?userid=" + userId).openStream(), java.nio.charset.StandardCharsets.UTF_8)) {
            for (com.google.gson.JsonElement category : com.google.gson.JsonParser.parseReader(in).getAsJsonObject().getAsJsonArray("data")) {
                Boolean flag = flag(category.getAsJsonObject().getAsJsonArray("list"), type);
                if (flag != null) {
                    return flag;
                }
            }
            // A type found in no category, like any IO failure below, fails the test as an
            // AssertionError.
            throw new AssertionError("no " + type);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The flag of the switch of that type among items and their children, or null. */
    private static Boolean flag(com.google.gson.JsonArray items, String type) {
        for (com.google.gson.JsonElement element : items) {
            com.google.gson.JsonObject item = element.getAsJsonObject();
            // Matches the type at this level, otherwise searches the item's children recursively;
            // the first match in order wins.
            Boolean flag = type.equals(item.get("type").getAsString()) ? Boolean.valueOf(item.get("flag").getAsBoolean())
                    : flag(item.getAsJsonArray("children"), type);
            if (flag != null) {
                return flag;
            }
        }
        // Null tells the caller to keep looking in the next category.
        return null;
    }
}
