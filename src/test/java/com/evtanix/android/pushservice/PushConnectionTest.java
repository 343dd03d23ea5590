/*
 * Drives a whole session between the push client and a LocalPushServer. startWork logs in and a
 * restart callback prompts bind, bind answers with an auth callback, and a server push reaches the
 * client's receiver as a PushMessage. Robolectric only records the services the app starts, so
 * awaitClientCallback polls the shadow application and runs each PushService intent itself until
 * the wanted callback shows up. CommunicationManager keeps a static instance, which setUp and
 * tearDown null by reflection so each test begins with a new connection. resetConnection,
 * awaitClientCallback and client are package-visible and are reused by PushServiceLifecycleTest.
 */
package com.evtanix.android.pushservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.evtanix.android.common.net.CommunicationManager;
import com.evtanix.android.pushservice.message.PushMessage;
import com.evtanix.localserver.LocalPushServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;

/**
 * The long connection against the local push server: login, bind, heartbeat, push message.
 */
@RunWith(RobolectricTestRunner.class)
public class PushConnectionTest {

    static final String RECEIVER = "com.evtanix.yuqing.push.YQPushMessageReceiver";
    static final String RECEIVER_ACTION = "com.evtanix.android.push.action.yuqingpush";

    private LocalPushServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new LocalPushServer(0);
        server.applySettings();
        app = RuntimeEnvironment.getApplication();
        resetConnection();
    }

    @After
    public void tearDown() throws Exception {
        CommunicationManager.getInstance().disConnectServer();
        resetConnection();
        server.close();
    }

    /**
     * Sets CommunicationManager's private static instance field to null, dropping whatever an
     * earlier test left behind; it is run both before and after each test.
     */
    static void resetConnection() throws Exception {
        Field f = CommunicationManager.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Runs each PushService intent the app starts until one for the client's receiver comes. */
    static Intent awaitClientCallback(Application app, String callbackAction) throws Exception {
        ShadowApplication shadow = org.robolectric.Shadows.shadowOf(app);
        // Ten-second deadline. An empty queue sleeps 20 ms and polls again, because callbacks may
        // be started some time after the call that caused them.
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            Intent next = shadow.getNextStartedService();
            if (next == null) {
                Thread.sleep(20);
                continue;
            }
            String cls = next.getComponent() == null ? null : next.getComponent().getClassName();
            // An intent counts as one for PushService if its component names that class or its
            // action is THS_ACTION_METHOD. It is executed through a new service's create and
            // startCommand, which is the only way such intents run here.
            if (PushService.class.getName().equals(cls) || PushConstants.Action.THS_ACTION_METHOD.equals(next.getAction())) {
                Robolectric.buildService(PushService.class, next).create().startCommand(0, 1);
            } else if (callbackAction.equals(next.getStringExtra(PushConstants.IntentKey.THS_KEY_CALLBACKACTION))) {
                return next;
            }
        }
        throw new AssertionError("no " + callbackAction + " callback");
    }

    /**
     * App id "204" and uid "user-1" are the values later looked up on the server, in the client
     * manager and in the pushed message, so they must stay in step with those checks.
     */
    static Client client() {
        Client client = new Client();
        client.setAppId("204");
        client.setUid("user-1");
        client.setTags("YuQing");
        client.setMessageReceiverAction(RECEIVER_ACTION);
        client.setMessageReceiverName(RECEIVER);
        return client;
    }

    @Test
    public void startWorkLogsInBindsAndHandsAPushMessageToTheClient() throws Exception {
        PushManager.startWork(app, client());

        // login succeeds with the manifest's certificate; the restart callback asks the client to bind again
        Intent restart = awaitClientCallback(app, PushConstants.IntentValue.THS_VALUE_CALLBACKACTION_RESTART);
        assertEquals(RECEIVER, restart.getComponent().getClassName());
        assertEquals(1, server.loginCount());
        // The client info for bind is read back from the cache that startWork filled, not rebuilt
        // with client().
        PushManager.bind(app, PushManager.getClientInfoForCache(app));
        awaitClientCallback(app, PushConstants.IntentValue.THS_VALUE_CALLBACKACTION_AUTH);
        assertTrue(server.isBound("204"));
        // At least one heartbeat must have reached the server once bound, without the test firing
        // one itself.
        assertTrue(server.heartbeatCount() >= 1);

        // The server reports 1 for this push to app 204, and the action and url object it carries
        // is what the client later finds in the message.
        assertEquals(1, server.push("204", "title", "desc", new JSONObject().put("action", 0).put("url", "yqhexin://page")));
        Intent pushed = awaitClientCallback(app, PushConstants.IntentValue.THS_VALUE_CALLBACKACTION_PUSHMSG);
        assertEquals(RECEIVER_ACTION, pushed.getAction());
        PushMessage message = pushed.getParcelableExtra(PushConstants.IntentKey.THS_KEY_CALLBACKMSG);
        assertNotNull(message);
        assertEquals("204", message.getAppIdFromMsg());
        assertEquals("user-1", message.getUid());
        // The url sent with the push is found in the message's msg JSON under APPMSG, so the
        // payload the server sends is nested there.
        assertEquals("yqhexin://page", new JSONObject(message.getMsg()).getJSONObject("APPMSG").getString("url"));
    }
}
