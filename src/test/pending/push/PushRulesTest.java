package com.evtanix.yuqing.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.evtanix.yuqing.push.manager.PushManager;
import com.evtanix.yuqing.push.manager.PushUtils;
import com.evtanix.yuqing.push.model.PushInfoModel;
import com.evtanix.yuqing.push.model.YQPushModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Rules the push jobs rest on: how a payload becomes the page it names, which notification a
 * message replaces, and that both push generations read one YQ_PUSH_INFO_MODEL.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRulesTest {

    @Test
    public void payloadNamesItsPageAndTheUrlOverridesTheBarFlags() {
        YQPushModel page = PushUtils.parseMessage("{\"ID\":\"12\",\"DESC\":\"d\",\"APPMSG\":{\"action\":0,"
                + "\"url\":\"yqhexin://p?isShowAppBar=false\",\"isShowAppBar\":true}}");
        assertEquals("yqhexin://p?isShowAppBar=false", page.getPushInfo().getUrl());
        assertTrue(page.getPushInfo().toString().contains("isShowAppBar:false"));

        YQPushModel scheme = PushUtils.parseMessage("{\"APPMSG\":{\"action\":1,\"scheme_url\":\"kuaicha://x\",\"event_id\":\"e1\"}}");
        assertEquals("kuaicha://x", scheme.getPushInfo().getUrl());
        assertEquals("e1", scheme.getPushInfo().getEventId());

        assertNull(PushUtils.parseMessage("{\"DESC\":\"no page\"}").getPushInfo());
        assertNull(PushUtils.parseMessage("not json"));
    }

    @Test
    public void aNumericIdReplacesTheEarlierNotificationAndDisabledNotificationsShowNothing() {
        Context app = RuntimeEnvironment.getApplication();
        PushManager.createNotificationChannels(app);
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        PushManager.getInstance().onXiaomiMessage(app, "{\"ID\":\"12\",\"DESC\":\"one\"}");
        PushManager.getInstance().onHuaweiMessage(app, "{\"ID\":\"12\",\"DESC\":\"two\"}");
        PushManager.getInstance().onHonorMessage(app, "{\"ID\":\"13\",\"DESC\":\"three\"}");
        assertEquals(2, notifications.size());
        assertEquals("two", notifications.getNotification(12).extras.getCharSequence("android.text").toString());

        notifications.setNotificationsEnabled(false);
        PushManager.getInstance().onXiaomiMessage(app, "{\"ID\":\"14\",\"DESC\":\"four\"}");
        assertEquals(2, notifications.size());
    }
}
