/*
 * Drives the followed-companies screens against a local server, signing users in by syncing login
 * cookies and loading them back. Groups are created and deleted through call, which posts to the
 * API and waits for the callback. Each test that makes groups removes them in finally, so the
 * first test's users keep no group. The tests cover the empty scene's create flow and per-user
 * groups, the Mine tab entry and title bar, the empty scene of a switched-to group covering the
 * old rows, and member search and add under night mode.
 */
package com.evtanix.yuqing.view.activity.attention;

import static com.evtanix.yuqing.Screens.layout;
import static com.evtanix.yuqing.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.graphics.ColorUtils;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.StandInApp;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.Screens;
import com.evtanix.yuqing.api.RequestApi;
import com.evtanix.yuqing.api.ServerEnv;
import com.evtanix.yuqing.api.SingleDataCallback;
import com.evtanix.yuqing.utils.CookieHelper;
import com.evtanix.yuqing.view.activity.NativeMainActivity;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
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
        // Each test starts as user 10001; tests that need another user sync new cookies and load
        // them again.
        CookieHelper.instance.syncCookiesToDomains(Arrays.asList("userid=10001", "u_name=u", "ticket=t1", "user=13800000001"));
        CookieHelper.instance.loadLoginFromCookies();
    }

    @Test
    public void emptySceneCreatesAGroupThatTheScreenThenShows() {
        MyAttentionActivity attention = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
        // add_group is waited for until it is shown, meaning the group list has loaded into the
        // empty scene.
        waitFor(() -> attention.findViewById(R.id.add_group) != null && attention.findViewById(R.id.add_group).isShown());
        attention.findViewById(R.id.add_group).performClick();
        // The create screen is started for result; its intent builds the name screen below.
        Intent create = shadowOf(attention).getNextStartedActivityForResult().intent;

        ModifyGroupNameActivity name = Robolectric.buildActivity(ModifyGroupNameActivity.class, create).setup().get();
        assertEquals("新建分组", Screens.title(name));
        EditText input = name.findViewById(R.id.etSearch);
        // A whitespace-only name leaves save disabled; the name is then set to one that enables
        // it.
        input.setText("  ");
        assertTrue(!name.findViewById(R.id.save_button).isEnabled());
        input.setText("重点客户");
        name.findViewById(R.id.save_button).performClick();
        // Saving finishes the name screen once the server answers, and that screen then starts the
        // group manager.
        waitFor(name::isFinishing);
        Intent manager = shadowOf(name).getNextStartedActivity();
        assertEquals(GroupManagerActivity.class.getName(), manager.getComponent().getClassName());
        assertEquals("分组管理", Screens.title(Robolectric.buildActivity(GroupManagerActivity.class, manager).setup().get()));

        // A fresh screen reloads the groups for user 10001 and must list the new one.
        MyAttentionActivity again = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
        waitFor(() -> texts(again.getWindow().getDecorView()).contains("重点客户"));

        // the groups are each user's own: another user still gets the empty scene
        CookieHelper.instance.syncCookiesToDomains(Arrays.asList("userid=10002", "u_name=v", "ticket=t2", "user=13800000002"));
        CookieHelper.instance.loadLoginFromCookies();
        MyAttentionActivity other = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
        waitFor(() -> other.findViewById(R.id.add_group) != null && other.findViewById(R.id.add_group).isShown());
    }

    @Test
    public void mineTabOpensMyFollowsUnderItsTitleBarWhoseBackAndHomeWork() {
        NativeMainActivity main = Robolectric.buildActivity(NativeMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NativeMainActivity.class).putExtra("position", NativeMainActivity.TAB_MINE)).setup().get();
        View mine = main.findViewById(R.id.fl_main_content);
        // texts ends each shown text with |, so 我的关注| matches a text that ends with the label.
        waitFor(() -> texts(mine).contains("我的关注|"));
        // the tap limiter lets a tap through after its pause
        waitFor(() -> {
            Screens.tap(Screens.find(mine, "我的关注", v -> false));
            // peek leaves the recorded start in place for the read below; the tap is repeated on
            // each poll until one appears.
            return shadowOf(main).peekNextStartedActivity() != null;
        });
        MyAttentionActivity attention = Robolectric.buildActivity(MyAttentionActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("我的关注", Screens.title(attention));

        attention.findViewById(R.id.ivGoHomePage).performClick();
        Intent home = shadowOf(attention).getNextStartedActivity();
        assertEquals(NativeMainActivity.class.getName(), home.getComponent().getClassName());
        // Home goes back to the main screen on its home tab; -1 would mean the extra is missing.
        assertEquals(NativeMainActivity.TAB_HOME, home.getIntExtra("position", -1));
        attention.findViewById(R.id.ivBack).performClick();
        assertTrue(attention.isFinishing());
    }

    @Test
    public void switchingToAnEmptyGroupShowsItsSceneBelowTheGroupRowOverThePreviousGroupsCountsAndRows() {
        // User 10003 keeps this test's groups apart from the other users'.
        CookieHelper.instance.syncCookiesToDomains(Arrays.asList("userid=10003", "u_name=w", "ticket=t3", "user=13800000003"));
        CookieHelper.instance.loadLoginFromCookies();
        // Two groups, one given company c001 as a member and one left empty; both seqs are deleted
        // in finally even when a check fails.
        int followed = addGroup("客户甲");
        int empty = addGroup("空组");
        try {
            Map<String, Object> member = new HashMap<>();
            member.put("seq", followed);
            member.put("orgid", "c001");
            call("/combination/member/add", member);
            MyAttentionActivity attention = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
            View page = attention.getWindow().getDecorView();
            // The c001 news row appearing means the first group is shown; its count view and row
            // are kept to test the covering below.
            waitFor(() -> texts(page).contains("星河数据发布新一代数据平台|"));
            View count = attention.findViewById(R.id.all_num_layout);
            View row = Screens.find(page, "星河数据发布新一代数据平台", v -> false);

            // Tapping the group name opens a popup window listing the groups.
            attention.findViewById(R.id.name).performClick();
            waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
            View groups = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            // The popup content is laid out 800 px tall on each poll until the 空组 entry is found.
            waitFor(() -> {
                layout(groups, 800);
                return Screens.find(groups, "空组", v -> false) != null;
            });
            Screens.tap(Screens.find(groups, "空组", v -> false));
            waitFor(() -> texts(page).contains("分组里还没有企业，添加成员开始关注吧|"));

            // the scene starts below the group row, which stays in reach to switch back
            layout(page, 800);
            View scene = attention.findViewById(R.id.flSceneContainer);
            View name = attention.findViewById(R.id.name);
            Screens.assertReachable(name);
            assertEquals("空组", ((TextView) name).getText().toString());
            // The scene's top in the window must be at or below the bottom of the group name.
            assertTrue(top(scene) >= top(name) + name.getHeight());
            // and lies over the previous group's count and rows, taking the taps on them
            for (View covered : new View[]{count, row}) {
                int[] at = new int[2];
                covered.getLocationInWindow(at);
                // The centre of the old view in window coordinates, which must lie strictly inside
                // the scene's vertical span.
                float x = at[0] + covered.getWidth() / 2f;
                float y = at[1] + covered.getHeight() / 2f;
                assertTrue(y > top(scene) && y < top(scene) + scene.getHeight());
                View target = covered;
                // Walks up to the nearest ancestor with a click listener, the view a tap there
                // would reach if nothing covered it, and replaces its listener with a flag.
                while (!target.hasOnClickListeners()) {
                    target = (View) target.getParent();
                }
                AtomicBoolean reached = new AtomicBoolean();
                target.setOnClickListener(v -> reached.set(true));
                // Down and up at the centre go to the whole window; a flag left unset means the
                // scene took the tap.
                page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
                page.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
                ShadowLooper.idleMainLooper();
                assertFalse(reached.get());
            }
        } finally {
            Map<String, Object> seqs = new HashMap<>();
            // Both groups go in one comma-separated seqs value.
            seqs.put("seqs", followed + "," + empty);
            call("/combination/delete", seqs);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void addMembersSearchesCompaniesAndAddsTheTappedOne() {
        // the member has a group already; it is removed again so the empty-scene case keeps its start
        int made = addGroup("客户" + System.nanoTime() % 100000);
        // Night mode is set before the screen is built and reset in finally, so later tests start
        // in the system default.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        try {
            MyAttentionActivity attention = Robolectric.buildActivity(MyAttentionActivity.class).setup().get();
            waitFor(() -> attention.getPresenter().getCurrentGroup() != null);
            // the group row's icons show on the row at night
            Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
            layout(attention.getWindow().getDecorView(), 800);
            attention.getWindow().getDecorView().draw(new Canvas(shot));
            for (int id : new int[]{R.id.search_button, R.id.setting_button}) {
                View icon = attention.findViewById(id);
                int[] at = new int[2];
                icon.getLocationInWindow(at);
                // For each icon, takes the highest contrast ratio between any pixel in its bounds
                // and the pixel at its top-left corner, used as the row's colour. 1 is the lowest
                // ratio and at least 3 is required; white on black would give 21.
                double best = 1;
                for (int x = at[0]; x < at[0] + icon.getWidth(); x++) {
                    for (int y = at[1]; y < at[1] + icon.getHeight(); y++) {
                        best = Math.max(best, ColorUtils.calculateContrast(shot.getPixel(x, y), shot.getPixel(at[0], at[1])));
                    }
                }
                assertTrue(icon.getResources().getResourceEntryName(id) + " contrast " + best, best >= 3);
            }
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
            // The first member_name in the list must be the match.
            assertEquals("上海青松贸易有限公司", ((TextView) list.findViewById(R.id.member_name)).getText().toString());
            list.findViewById(R.id.member_add).performClick();
            waitFor(() -> {
                layout(list, 2000);
                // The add button hides once the company is added.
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
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
            Map<String, Object> seqs = new HashMap<>();
            seqs.put("seqs", made);
            call("/combination/delete", seqs);
        }
    }

    /** Adds a group for the signed-in user on the stand-in server, answering its seq. */
    private static int addGroup(String name) {
        Map<String, Object> params = new HashMap<>();
        params.put("type_name", name);
        // Reads seq from the answer's data object; optInt gives 0 if seq is absent.
        return call("/combination/add", params).optJSONObject("data").optInt("seq");
    }

    /**
     * Posts path to the API host, then polls until the callback has stored the JSON answer, which
     * it returns.
     */
    private static JSONObject call(String path, Map<String, Object> params) {
        AtomicReference<JSONObject> answer = new AtomicReference<>();
        RequestApi.getInstance().postPlainRequest(ServerEnv.getApiHost() + ServerEnv.getApiPath(), path, params,
                new SingleDataCallback<Object>() {
                    @Override
                    protected void onDataParsed(JSONObject json, Object data) {
                        answer.set(json);
                    }
                });
        waitFor(() -> answer.get() != null);
        return answer.get();
    }

    /**
     * Window y of the view's top-left corner.
     */
    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }

    /**
     * Passes Screens.texts a test that is true for views not shown; the callers match texts
     * followed by |.
     */
    private static String texts(View view) {
        return Screens.texts(view, v -> !v.isShown());
    }
}
