/*
 * Drives the saved-conditions flow end to end through Robolectric activities against a server
 * started once for the class. Each test signs a user in, saves the 在业 advanced results with push
 * on through saveOperatingCompaniesWithPush, opens the saved page with openSaved and finds its
 * list tab with listed. Deletes go through tvButton, the tab's 全选 and 删除 taps and the positive
 * button of its CommonAlertDialog. Progress is judged by the "保存时间：" labels in the page's text.
 * Saved conditions stay on the server between tests, so the second test deletes all of user
 * 10001's conditions again before it ends.
 */
package com.evtanix.yuqing.view.activity.search;

import static com.evtanix.yuqing.view.activity.search.SearchScreens.tap;
import static com.evtanix.yuqing.view.activity.search.SearchScreens.texts;
import static com.evtanix.yuqing.view.activity.search.SearchScreens.waitFor;
import static com.evtanix.yuqing.view.activity.search.SearchScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.Screens;
import com.evtanix.yuqing.StandInApp;
import com.evtanix.yuqing.login.LoginHelper;
import com.evtanix.yuqing.login.UserSession;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.view.activity.NativeMainActivity;
import com.evtanix.yuqing.widget.LoadingProgressBar;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/**
 * A condition saved from the advanced results (SaveConditionDialog, with push on) is listed on the
 * saved-conditions page the app's SavedConditionPage scheme opens, shows its push records, and
 * goes away in a batch delete; once a member turns its push off, its push records page shows the
 * empty scene.
 */
@RunWith(RobolectricTestRunner.class)
public class SavedConditionsTest {

    @BeforeClass
    public static void startServer() {
        // Runs once for the class, so every test here shares the same server data.
        StandInServer.startLocal();
    }

    @Test
    public void savedConditionIsListedWithItsPushesAndBatchDeleted() {
        // Saved conditions belong to the signed-in user, so the user must be signed in before the
        // save.
        SearchScreens.signIn("10002");
        saveOperatingCompaniesWithPush();

        // the conditions are each user's own: another user's page lists none
        SearchScreens.signIn("10001");
        SaveFilterActivity others = openSaved();
        // Absence cannot be waited for, so the pause lets the list load before the check that no
        // row is shown.
        SearchScreens.pause();
        assertTrue(!texts(others.getWindow().getDecorView()).contains("保存时间："));
        // The next page lists this user's conditions again, which the previous check shows depends
        // on who is signed in.
        SearchScreens.signIn("10002");

        SaveFilterActivity saved = openSaved();
        assertEquals("我的条件", Screens.title(saved));
        View page = saved.getWindow().getDecorView();
        waitForText(page, "保存时间：");
        SearchScreens.pause();
        // The tap only records the started intent under Robolectric, so the records page is built
        // from the intent the saved page started.
        tap(page, "推送记录");
        ConditionPushRecordActivity records = Robolectric.buildActivity(ConditionPushRecordActivity.class,
                shadowOf(saved).getNextStartedActivity()).setup().get();
        assertEquals("推送记录", Screens.title(records));
        // the three companies in business (在业) that the saved condition finds
        waitForText(records.getWindow().getDecorView(), "新增3家企业");

        SearchScreens.pause();
        saved.findViewById(R.id.tvButton).performClick();
        // Looked up only after the rows have loaded, because listed picks the tab by a row's
        // label.
        Fragment list = listed(saved);
        tap(list.getView(), "全选");
        tap(list.getView(), "删除");
        // The confirmation is a child fragment of the list tab, so it is looked up in the tab's
        // child manager, not the activity's.
        FragmentManager dialogs = list.getChildFragmentManager();
        waitFor(() -> dialogs.findFragmentByTag("CommonAlertDialog") != null);
        ((DialogFragment) dialogs.findFragmentByTag("CommonAlertDialog")).getView().findViewById(R.id.positiveButton).performClick();
        waitFor(() -> !texts(page).contains("保存时间："));
        // Once no row label remains, the page must show its empty view instead of a blank list.
        assertEquals(View.VISIBLE, saved.findViewById(R.id.save_filter_empty_view_id).getVisibility());
    }

    @Test
    public void conditionCheckedThenSelectedAllThenUncheckedIsNotDeleted() {
        SearchScreens.signIn("10001");
        saveOperatingCompaniesWithPush();
        // a second condition: the companies that are 存续
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // A single condition on the state field with the value 存续; it is encoded because it
        // travels as the extraData query parameter of the scheme URI.
        String filter = "{\"searchFilter\":{\"params\":{\"search_conditions\":[{\"field\":\"state\",\"options\":[{\"value\":\"存续\"}]}]}}}";
        AppNavigator.openScheme(home, "kuaicha://AdvanceSearchResultPage?extraData=" + Uri.encode(filter));
        AdvancedSearchResultActivity results = Robolectric.buildActivity(AdvancedSearchResultActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        waitForText(results.getWindow().getDecorView(), "上海青松贸易有限公司");
        results.findViewById(R.id.save_filter_button).performClick();
        waitFor(() -> results.getSupportFragmentManager().findFragmentByTag("SaveConditionDialog") != null);
        DialogFragment save = (DialogFragment) results.getSupportFragmentManager().findFragmentByTag("SaveConditionDialog");
        waitFor(() -> save.getView() != null);
        // Unlike saveOperatingCompaniesWithPush, the push switch is left as it opens, so this
        // condition is saved without a push.
        save.getView().findViewById(R.id.save_filter_positiveButton).performClick();
        // A dismissed dialog may have no Dialog at all or a hidden one, and both mean the save
        // went through.
        waitFor(() -> save.getDialog() == null || !save.getDialog().isShowing());

        SaveFilterActivity saved = openSaved();
        View page = saved.getWindow().getDecorView();
        // n labels followed by text split into n + 1 pieces, so 3 pieces means both conditions are
        // listed; for example "a保存时间：x保存时间：y" gives "a", "x" and "y".
        waitFor(() -> texts(page).split("保存时间：").length == 3);
        SearchScreens.pause();
        saved.findViewById(R.id.tvButton).performClick();
        Fragment list = listed(saved);
        // the first row checked, then all, then the first row unchecked: only the second is deleted
        Screens.tap(list.getView().findViewById(R.id.time));
        SearchScreens.pause();
        tap(list.getView(), "全选");
        SearchScreens.pause();
        // The same view is tapped again after 全选, so only the first row's mark is removed and the
        // second stays selected.
        Screens.tap(list.getView().findViewById(R.id.time));
        tap(list.getView(), "删除");
        FragmentManager dialogs = list.getChildFragmentManager();
        waitFor(() -> dialogs.findFragmentByTag("CommonAlertDialog") != null);
        ((DialogFragment) dialogs.findFragmentByTag("CommonAlertDialog")).getView().findViewById(R.id.positiveButton).performClick();
        waitFor(() -> texts(page).split("保存时间：").length < 3);
        // Two pieces means exactly one label, so one condition survived; the page text is the
        // failure message.
        assertEquals(texts(page), 2, texts(page).split("保存时间：").length);

        // the other cases expect user 10001 to have no saved condition
        SearchScreens.pause();
        // The same activity, list tab and child manager are reused for a second batch delete of
        // whatever is left.
        saved.findViewById(R.id.tvButton).performClick();
        tap(list.getView(), "全选");
        tap(list.getView(), "删除");
        waitFor(() -> dialogs.findFragmentByTag("CommonAlertDialog") != null);
        ((DialogFragment) dialogs.findFragmentByTag("CommonAlertDialog")).getView().findViewById(R.id.positiveButton).performClick();
        waitFor(() -> !texts(page).contains("保存时间："));
    }

    @Test
    public void pushRecordsOfAConditionWhosePushIsTurnedOffShowTheEmptyScene() {
        // a paid member, as the mine tab reads the membership, may turn a saved condition's push off
        StandInApp.setMember("10003", true);
        try {
            SearchScreens.signIn("10003");
            // Only building NativeMainActivity on TAB_MINE makes the app fetch the grade, which
            // the wait then checks reaches "VIP".
            Robolectric.buildActivity(NativeMainActivity.class, new Intent(RuntimeEnvironment.getApplication(), NativeMainActivity.class)
                    .putExtra("position", NativeMainActivity.TAB_MINE)).setup();
            waitFor(() -> "VIP".equals(UserSession.getMemberGrade()));
            saveOperatingCompaniesWithPush();
            SaveFilterActivity saved = openSaved();
            View page = saved.getWindow().getDecorView();
            waitForText(page, "推送记录");
            SearchScreens.pause();
            Fragment list = listed(saved);
            CompoundButton push = list.getView().findViewById(R.id.push_open);
            // A single ACTION_DOWN at (1, 1) flips the switch, as the check right after shows; the
            // saved condition starts with push on, so this turns it off.
            push.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
            assertTrue(!push.isChecked());
            ViewGroup progress = list.getView().findViewById(R.id.container);
            // While the change is being sent, the container's last child is a LoadingProgressBar;
            // waiting for it to go keeps the records page from being opened before the request is
            // done.
            waitFor(() -> !(progress.getChildAt(progress.getChildCount() - 1) instanceof LoadingProgressBar));

            // the row still offers the records, and there are none now
            tap(page, "推送记录");
            ConditionPushRecordActivity records = Robolectric.buildActivity(ConditionPushRecordActivity.class,
                    shadowOf(saved).getNextStartedActivity()).setup().get();
            View recordsPage = records.getWindow().getDecorView();
            // The count line confirms the records query finished and found none before the empty
            // scene is inspected.
            waitForText(recordsPage, "共0条推送记录");
            View scene = records.findViewById(R.id.flSceneContainer);
            assertNotNull("no scene container", scene);
            // Laid out 800 pixels tall so the scene's tip has real bounds for assertReachable.
            Screens.layout(recordsPage, 800);
            TextView tip = Screens.find(scene, "暂无匹配的企业", v -> !v.isShown());
            assertNotNull(Screens.texts(scene), tip);
            Screens.assertReachable(tip);
        } finally {
            // Runs even when an assertion fails, so membership and the session never leak into
            // other tests.
            StandInApp.setMember("10003", false);
            LoginHelper.logout(false);
        }
    }

    /** Saves the advanced results of the 在业 condition with push on (SaveConditionDialog). */
    private static void saveOperatingCompaniesWithPush() {
        // The push switch must be found and turned on inside the dialog before the positive button
        // saves.
        AdvancedSearchResultActivity results = SearchScreens.openOperatingCompanies();
        results.findViewById(R.id.save_filter_button).performClick();
        waitFor(() -> results.getSupportFragmentManager().findFragmentByTag("SaveConditionDialog") != null);
        DialogFragment dialog = (DialogFragment) results.getSupportFragmentManager().findFragmentByTag("SaveConditionDialog");
        // The dialog fragment is added first and its view created later, so the wait avoids a null
        // view.
        waitFor(() -> dialog.getView() != null);
        CompoundButton push = dialog.getView().findViewById(R.id.push_open);
        // The switch starts off here, so one ACTION_DOWN turns it on, which the next line checks.
        push.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertTrue(push.isChecked());
        SearchScreens.pause();
        dialog.getView().findViewById(R.id.save_filter_positiveButton).performClick();

        // Callers open the saved page right after, so the save must be finished first.
        waitFor(() -> dialog.getDialog() == null || !dialog.getDialog().isShowing());
    }

    /** The tab of the saved-conditions page that lists conditions. */
    private static Fragment listed(SaveFilterActivity saved) {
        // Returns null when no tab shows a row label yet; callers wait for a row before calling.
        Fragment list = null;
        for (Fragment tab : saved.getSupportFragmentManager().getFragments()) {
            // Every fragment is checked and the last one holding a row label wins.
            if (texts(tab.getView()).contains("保存时间：")) {
                list = tab;
            }
        }
        return list;
    }

    /** The saved-conditions page as the app's SavedConditionPage scheme opens it. */
    private static SaveFilterActivity openSaved() {
        // A bare Activity stands as the caller so the scheme's started intent can be read from its
        // shadow and turned into the real page.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator.openScheme(home, "kuaicha://SavedConditionPage");
        return Robolectric.buildActivity(SaveFilterActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }
}
