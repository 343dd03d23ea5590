/*
 * Shows the provider's debug window and checks that an event recorded afterwards appears in its
 * list. The window is the first view Robolectric's window manager holds, and the list is found by
 * its lv_content id; listed turns the adapter's items into text so the test can search them.
 */
package com.zenvivo.hxcbas.ui.floatwindow;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.zenvivo.event_capture_api.provider.HxCbasAgentProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.LinkedHashMap;

import cbas.api.event.EventAction;
import cbas.sdk.api.CbasConfigBuilder;
import cbas.sdk.api.model.CbasEvent;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class WindowControllerTest {

    private static String listed(ListView list) {
        StringBuilder text = new StringBuilder();
        // Each item is appended through its toString, one per line.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            text.append(list.getAdapter().getItem(i)).append('\n');
        }
        return text.toString();
    }

    @Test
    public void theDebugWindowListsEachRecordedEvent() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        int type = HxCbasAgentProvider.INSTANCE.init(new CbasConfigBuilder()
                .setApplication(RuntimeEnvironment.getApplication())
                .setServerUrl(StandInServer.startLocal().baseUrl())
                .setAppKey("debug-key")
                .build());
        // Adds the window through the window manager, which is why getViews holds it as the first
        // view.
        HxCbasAgentProvider.INSTANCE.showDebugDialog(app);
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        View window = windows.getViews().get(0);
        ListView list = window.findViewById(com.evtanix.yuqing.R.id.lv_content);

        HxCbasAgentProvider.INSTANCE.doEvent(new CbasEvent(type, "yq_debug_item", EventAction.CLICK, new LinkedHashMap<>(), false));
        // Up to 100 rounds of a 50 ms sleep plus a main-looper idle, so work done on other threads
        // and posted to the main thread can update the list.
        for (int i = 0; i < 100 && !listed(list).contains("yq_debug_item"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Each item reads id=<event id>;action=<action name>, with CLICK shown as click.
        assertTrue(listed(list), listed(list).contains("id=yq_debug_item;action=click"));
    }
}
