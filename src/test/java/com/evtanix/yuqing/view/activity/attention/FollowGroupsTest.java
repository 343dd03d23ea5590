package com.evtanix.yuqing.view.activity.attention;

import static com.evtanix.yuqing.Screens.layout;
import static com.evtanix.yuqing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.StandInApp;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.Screens;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.ServerEnv;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.utils.CookieHelper;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import standin.StandInServer;

/**
 * My followed companies with no group yet: its empty scene creates a group on the stand-in server,
 * the group manager opens for it, and the followed-companies screen then shows the group.
 */
@RunWith(RobolectricTestRunner.class)
public class FollowGroupsTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.startLocal();
    }

    @Before
    public void signIn() {
        Context app = StandInApp.startWithConsent();
        CookieHelper.instance.syncCookiesToDomains(Arrays.asList("userid=10001", "u_name=u", "ticket=t1", "user=13800000001"));
        CookieHelper.instance.loadLoginFromCookies();
    }

    @Test
    public void emptySceneCreatesAGroupThatTheScreenThenShows() {
        MyAttentionActivity attention = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
        waitFor(() -> attention.findViewById(R.id.add_group) != null && attention.findViewById(R.id.add_group).isShown());
        attention.findViewById(R.id.add_group).performClick();
        Intent create = shadowOf(attention).getNextStartedActivityForResult().intent;

        ModifyGroupNameActivity name = Robolectric.buildActivity(ModifyGroupNameActivity.class, create).setup().get();
        EditText input = name.findViewById(R.id.etSearch);
        input.setText("  ");
        assertTrue(!name.findViewById(R.id.save_button).isEnabled());
        input.setText("重点客户");
        name.findViewById(R.id.save_button).performClick();
        waitFor(name::isFinishing);
        Intent manager = shadowOf(name).getNextStartedActivity();
        assertEquals(GroupManagerActivity.class.getName(), manager.getComponent().getClassName());

        MyAttentionActivity again = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
        waitFor(() -> texts(again.getWindow().getDecorView()).contains("重点客户"));

        // the groups are each user's own: another user still gets the empty scene
        CookieHelper.instance.syncCookiesToDomains(Arrays.asList("userid=10002", "u_name=v", "ticket=t2", "user=13800000002"));
        CookieHelper.instance.loadLoginFromCookies();
        MyAttentionActivity other = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
        waitFor(() -> other.findViewById(R.id.add_group) != null && other.findViewById(R.id.add_group).isShown());
    }

    @Test
    public void addMembersSearchesCompaniesAndAddsTheTappedOne() {
        // the member has a group already; it is removed again so the empty-scene case keeps its start
        AtomicReference<JSONObject> made = new AtomicReference<>();
        Map<String, Object> name = new HashMap<>();
        name.put("type_name", "客户" + System.nanoTime() % 100000);
        RequestApi.getInstance().postPlainRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/combination/add", name,
                new SingleDataCallback<Object>() {
                    @Override
                    protected void onDataParsed(JSONObject json, Object data) {
                        made.set(json);
                    }
                });
        waitFor(() -> made.get() != null);
        try {
            MyAttentionActivity attention = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
            waitFor(() -> attention.getPresenter().getCurrentGroup() != null);
            attention.findViewById(R.id.search_button).performClick();
            Intent search = shadowOf(attention).getNextStartedActivity();
            AddGroupMembersActivity add = Robolectric.buildActivity(AddGroupMembersActivity.class, search).setup().get();
            ((EditText) add.findViewById(R.id.etSearch)).setText("上海");
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS); // the search box's debounce
            View list = add.findViewById(R.id.recycleView);
            waitFor(() -> {
                layout(list, 2000);
                return texts(list).contains("上海青松贸易有限公司|");
            });
            assertEquals("上海青松贸易有限公司", ((TextView) list.findViewById(R.id.member_name)).getText().toString());
            list.findViewById(R.id.member_add).performClick();
            waitFor(() -> {
                layout(list, 2000);
                return list.findViewById(R.id.member_add).getVisibility() == View.GONE;
            });
            // my follows' first load lists the company's monitor items on each tab (司法风险 off screen)
            View follows = Robolectric.buildActivity(MyAttentionActivity.class).setup().get().getWindow().getDecorView();
            waitFor(() -> {
                layout(follows, 2000);
                return texts(follows).contains("被执行人|");
            });
            assertFalse(texts(follows), texts(follows).contains("网络异常"));
        } finally {
            Map<String, Object> seqs = new HashMap<>();
            seqs.put("seqs", made.get().optJSONObject("data").optInt("seq"));
            AtomicReference<JSONObject> deleted = new AtomicReference<>();
            RequestApi.getInstance().postPlainRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), "/combination/delete", seqs,
                    new SingleDataCallback<Object>() {
                        @Override
                        protected void onDataParsed(JSONObject json, Object data) {
                            deleted.set(json);
                        }
                    });
            waitFor(() -> deleted.get() != null);
        }
    }

    private static String texts(View view) {
        return Screens.texts(view, v -> !v.isShown());
    }
}
