/*
 * Checks how PushService keeps its link after login, with the same LocalPushServer setup and
 * shared helpers as PushConnectionTest. loginAndBind runs startWork, waits for the restart
 * callback, then binds and waits for the auth callback, and every test except the one without a
 * client starts from it. Alarms are read from the shadow AlarmManager, and the intents saved in
 * their PendingIntents are replayed into PushService through runService. Server counters such as
 * logins, heartbeats and feedbacks are polled with await, because the connection responds
 * asynchronously.
 */
package com.evtanix.android.pushservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.evtanix.android.common.net.CommunicationManager;
import com.evtanix.localserver.LocalPushServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.function.BooleanSupplier;

/**
 * The push service keeps its connection: heartbeat alarm, reconnect after a drop, stop on
 * SHUTDOWN; an uninstalled client gets no more messages.
 */
@RunWith(RobolectricTestRunner.class)
public class PushServiceLifecycleTest {

    private LocalPushServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new LocalPushServer(0);
        server.applySettings();
        app = RuntimeEnvironment.getApplication();
        PushConnectionTest.resetConnection();
    }

    @After
    public void tearDown() throws Exception {
        CommunicationManager.getInstance().disConnectServer();
        PushConnectionTest.resetConnection();
        server.close();
    }

    /**
     * Polls every 20 ms and fails after ten seconds. The condition is tested before the deadline,
     * so one that already holds returns at once.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Builds a new PushService for each intent and runs create, then startCommand with start id 1.
     */
    private void runService(Intent intent) {
        Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1);
    }

    private void loginAndBind() throws Exception {
        PushManager.startWork(app, PushConnectionTest.client());
        PushConnectionTest.awaitClientCallback(app, PushConstants.IntentValue.THS_VALUE_CALLBACKACTION_RESTART);
        PushManager.bind(app, PushManager.getClientInfoForCache(app));
        PushConnectionTest.awaitClientCallback(app, PushConstants.IntentValue.THS_VALUE_CALLBACKACTION_AUTH);
    }

    @Test
    public void heartbeatAlarmKeepsTheConnectionReconnectsAfterADropAndShutdownDisconnects() throws Exception {
        loginAndBind();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The first scheduled alarm after binding must carry THS_ACTION_HEARTBEAT. Its saved
        // intent is the one the test replays as a heartbeat.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        Intent heartbeat = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(PushConstants.Action.THS_ACTION_HEARTBEAT, heartbeat.getAction());

        // The count is taken before the replay so that await can see the one heartbeat this replay
        // sends.
        int beats = server.heartbeatCount();
        runService(heartbeat);
        await(() -> server.heartbeatCount() > beats);

        CommunicationManager communication = CommunicationManager.getInstance();
        // After the server drops the link, the test waits until the client has noticed it (session
        // null) before replaying the heartbeat.
        server.dropConnections();
        await(() -> communication.getmConnectionManager().getmSession() == null);
        runService(heartbeat);
        PushConnectionTest.awaitClientCallback(app, PushConstants.IntentValue.THS_VALUE_CALLBACKACTION_RESTART);
        // A second server login shows that the heartbeat reconnected instead of reusing a session,
        // and the restart callback is sent again after it.
        assertEquals(2, server.loginCount());

        // Shutdown is handled within startCommand: the session and the connected flag are checked
        // right after it, with no wait.
        runService(new Intent(Intent.ACTION_SHUTDOWN));
        assertNull(communication.getmConnectionManager().getmSession());
        assertFalse(communication.isConnectToServer());
    }

    @Test
    public void heartbeatWithNoClientYetLogsInAndSendsTheRestartCallbackToTheApp() throws Exception {
        // No startWork and no bind. A bare heartbeat intent on a fresh CommunicationManager still
        // leads to a login and a restart callback.
        runService(new Intent(PushConstants.Action.THS_ACTION_HEARTBEAT));
        Intent restart = PushConnectionTest.awaitClientCallback(app, PushConstants.IntentValue.THS_VALUE_CALLBACKACTION_RESTART);
        // With no client registered, the restart callback is addressed to the app's own package.
        assertEquals(app.getPackageName(), restart.getPackage());
    }

    @Test
    public void removedPackageGetsNoMorePushMessages() throws Exception {
        loginAndBind();
        // The package-removed intent carries a package: URI with the app's own name. Handling it
        // removes client 204 from the client manager.
        runService(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + app.getPackageName())));
        assertNull(CommunicationManager.getInstance().getmClientManager().getClient("204"));

        server.push("204", "t", "d", new JSONObject());
        // Absence can't be awaited, so the test gives the push a fixed 300 ms and then drains
        // every started-service intent, failing if any of them is a push-message callback.
        Thread.sleep(300);
        Intent next;
        while ((next = shadowOf(app).getNextStartedService()) != null) {
            assertFalse(PushConstants.IntentValue.THS_VALUE_CALLBACKACTION_PUSHMSG.equals(
                    next.getStringExtra(PushConstants.IntentKey.THS_KEY_CALLBACKACTION)));
        }
    }

    @Test
    public void receiptFeedbackIsKeptAndGoesOutWithTheNextHeartbeat() throws Exception {
        loginAndBind();
        // A receive-type feedback queues a service intent. The next started service is taken to be
        // that intent and is run directly.
        PushManager.feedBack(app, "204", "1001", "user-1", PushConstants.IntentValue.THS_VALUE_TYPE_FEEDBACK_RECEIVE);
        runService(shadowOf(app).getNextStartedService());
        // The receipt is written to push/pushcount.txt under the cache dir instead of being sent,
        // so the server holds no feedback yet.
        java.io.File cached = new java.io.File(app.getCacheDir(), "push/pushcount.txt");
        await(cached::exists);
        assertEquals(0, server.feedbacks().size());

        Intent heartbeat = shadowOf(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().operation).getSavedIntent();
        // Replaying the scheduled heartbeat sends the kept receipt. The server stores each
        // feedback as a JSON array string, and the first entry must hold PUSHID 1001 and TYPE PR.
        runService(heartbeat);
        await(() -> !server.feedbacks().isEmpty());
        JSONObject receipt = new org.json.JSONArray(server.feedbacks().get(0)).getJSONObject(0);
        assertEquals("1001", receipt.getString("PUSHID"));
        assertEquals("PR", receipt.getString("TYPE"));
    }
}
