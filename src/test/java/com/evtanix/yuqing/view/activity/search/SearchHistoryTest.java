package com.evtanix.yuqing.view.activity.search;

import static org.junit.Assert.assertFalse;
import static com.evtanix.yuqing.view.activity.search.SearchFilterBarsTest.list;
import static com.evtanix.yuqing.view.activity.search.SearchFilterBarsTest.open;
import static com.evtanix.yuqing.view.activity.search.SearchScreens.tap;
import static com.evtanix.yuqing.view.activity.search.SearchScreens.texts;
import static com.evtanix.yuqing.view.activity.search.SearchScreens.waitFor;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.evtanix.yuqing.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import standin.StandInServer;

/**
 * The search history of the company tab: a keyword searched with Enter is recorded, shown when the box is emptied, and cleared;
 * a company opened from the results is listed in the visit log and deleted from it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchHistoryTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.startLocal();
    }

    @Before
    public void signIn() {
        // the history is the signed-in user's (RequestApi.addVisitLog sends nothing without login)
        SearchScreens.signIn("10001");
    }

    @Test
    public void searchedKeywordIsRecordedShownAndCleared() {
        SearchActivity activity = open(0, "星河");
        EditText box = activity.findViewById(R.id.tv_search).findViewById(R.id.etSearch);
        waitFor(() -> texts(list(activity)).contains("北京星河数据科技有限公司"));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ShadowLooper.idleMainLooper();

        box.setText("");
        View history = activity.findViewById(R.id.search_log_view);
        waitFor(() -> history.isShown() && texts(history).contains("星河|"));

        history.findViewById(R.id.del_icon).performClick();
        history.findViewById(R.id.del_all).performClick();
        ShadowLooper.idleMainLooper();
        for (Fragment page : activity.getSupportFragmentManager().getFragments()) {
            Fragment dialog = page.getChildFragmentManager().findFragmentByTag("CommonAlertDialog");
            if (dialog != null) {
                dialog.getView().findViewById(R.id.positiveButton).performClick();
            }
        }
        waitFor(() -> !texts(history).contains("星河|"));
    }

    @Test
    public void eachUserSeesOnlyTheirOwnHistory() {
        historyShowing(searchWithEnter("青松"), "青松|");
        SearchScreens.signIn("10002");
        String other = historyShowing(searchWithEnter("白鹭"), "白鹭|");
        assertFalse(other, other.contains("青松|"));
    }

    /** The company tab with the keyword searched by Enter, which records it, once its first company shows. */
    private static SearchActivity searchWithEnter(String keyword) {
        SearchActivity activity = open(0, keyword);
        waitFor(() -> texts(list(activity)).contains("有限公司|"));
        ((EditText) activity.findViewById(R.id.tv_search).findViewById(R.id.etSearch))
                .dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The history the emptied box shows, once it holds the text. */
    private static String historyShowing(SearchActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.tv_search).findViewById(R.id.etSearch)).setText("");
        View history = activity.findViewById(R.id.search_log_view);
        waitFor(() -> history.isShown() && texts(history).contains(text));
        return texts(history);
    }

    @Test
    public void openedCompanyIsListedInTheVisitLog() {
        SearchActivity activity = open(0, "星河");
        waitFor(() -> texts(list(activity)).contains("北京星河数据科技有限公司"));
        tap(list(activity), "北京星河数据科技有限公司");
        ShadowLooper.idleMainLooper();

        ((EditText) activity.findViewById(R.id.tv_search).findViewById(R.id.etSearch)).setText("");
        View visits = activity.findViewById(R.id.search_vis_view);
        waitFor(() -> visits.isShown() && texts(visits).contains("北京星河数据科技有限公司|"));
        // the list reloads that the page's saves asked for land first, as in a user's pause
        SearchScreens.pause();
        ShadowLooper.idleMainLooper();

        // edit mode: the row's delete button removes the visit
        visits.findViewById(R.id.del_icon).performClick();
        visits.findViewById(R.id.delete_all).performClick();
        waitFor(() -> !texts(visits).contains("北京星河数据科技有限公司|"));
    }
}
