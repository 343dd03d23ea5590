/*
 * Tests SearchActivity as openFromHome opens it: AppNavigator.openSearch with a tab type, then the
 * activity built from the intent it starts. Each test types into etSearch without pressing Enter
 * and polls the page's text through the local texts until results load, then checks what rows,
 * headers and summaries show. Some tests lay the window out 800 pixels tall and compare window
 * positions to check hidden headers leave no gap. One test draws the tab strip into a bitmap to
 * find its indicator, and one seeds the stored days of use to drive the rating dialog on back.
 */
package com.evtanix.yuqing.view.activity.search;

import static com.evtanix.yuqing.view.activity.search.SearchScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.MainApplication;
import com.evtanix.yuqing.StandInApp;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.Screens;
import com.evtanix.yuqing.splash.SplashActivity;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.zues.widget.adapterview.view.SwipRefreshRecyclerView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * The company search as the home search box opens it (AppNavigator.openSearch, type 0): the user
 * types a keyword and the enterprise tab lists what the stand-in server finds for it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.startLocal();
    }

    @Before
    public void chooseLocalServerEnv() {
        // Runs before each test so every case starts from a freshly started app with consent
        // given.
        StandInApp.startWithConsent();
    }

    @Test
    public void keywordSearchListsMatchingCompanies() {
        SearchActivity activity = openFromHome(0);
        // The search box sits inside the tv_search view, so it is found through that view.
        EditText box = activity.findViewById(R.id.tv_search).findViewById(R.id.etSearch);
        // Setting the text alone starts the search; no key event is sent.
        box.setText("星河");
        RecyclerView list = ((SwipRefreshRecyclerView) activity.findViewById(R.id.recycleView)).getInnerRecyclerView();
        waitFor(() -> texts(list).contains("北京星河数据科技有限公司"));
        String texts = texts(list);
        // Checked only after the wait, so it runs against the loaded results rather than an empty
        // list.
        assertFalse(texts, texts.contains("上海青松贸易有限公司"));
        // the legal person's name as it is, the keyword only coloured where it occurs
        assertTrue(texts, texts.contains("|张明|"));
        // the group summary heads the list with the kinds the keyword finds
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains("星河相关的集团/品牌/机构"));
    }

    @Test
    public void relatedPeopleHeaderLeavesTheFirstCompanyNearTheTop() {
        SearchActivity activity = openFromHome(0);
        ((EditText) activity.findViewById(R.id.tv_search).findViewById(R.id.etSearch)).setText("赵磊");
        View page = activity.getWindow().getDecorView();
        // Both the header and the first company must be bound before positions are measured.
        waitFor(() -> texts(page).contains("赵磊相关的人|") && texts(page).contains("浙江晨光信息技术有限公司|"));
        // the header's logo is an icon beside its card, so the first company shows in the window's top half
        Screens.layout(page, 800);
        TextView first = Screens.find(page, "浙江晨光信息技术有限公司", v -> v instanceof EditText);
        assertNotNull("the first company is not laid out in the window", first);
        int[] at = new int[2];
        first.getLocationInWindow(at);
        assertTrue("first company at " + at[1], at[1] < 400);
    }

    @Test
    public void hiddenHeaderLeavesTheFirstCompanyRightBelowTheFilterBar() {
        SearchActivity activity = openFromHome(0);
        EditText box = activity.findViewById(R.id.tv_search).findViewById(R.id.etSearch);
        View page = activity.getWindow().getDecorView();
        RecyclerView list = ((SwipRefreshRecyclerView) activity.findViewById(R.id.recycleView)).getInnerRecyclerView();
        // A keyword with related data is searched first so the header is shown before the keyword
        // changes.
        box.setText("公司");
        waitFor(() -> texts(page).contains("公司相关的"));
        // 制造业 finds three companies by their industry and no related data, so its header is hidden
        box.setText("制造业");
        // Position 0 holds the header and must be GONE once the three results arrive; position 1
        // is the first company.
        waitFor(() -> texts(page).contains("共3家|") && list.findViewHolderForAdapterPosition(0).itemView.getVisibility() == View.GONE);
        Screens.layout(page, 800);
        View bar = activity.findViewById(R.id.filterTab);
        int[] barAt = new int[2];
        int[] rowAt = new int[2];
        bar.getLocationInWindow(barAt);
        list.findViewHolderForAdapterPosition(1).itemView.getLocationInWindow(rowAt);
        // The row's top must equal the bar's bottom: a gone header takes no height.
        assertEquals(barAt[1] + bar.getHeight(), rowAt[1]);
    }

    @Test
    public void hiddenCountHeaderLeavesNoResultRightAtTheTopOfTheRiskList() {
        // the risk tab stands for the person, bidding, copyright, patent and trademark tabs: one fragment serves them all
        SearchActivity activity = openFromHome(2);
        EditText box = activity.findViewById(R.id.tv_search).findViewById(R.id.etSearch);
        View page = activity.getWindow().getDecorView();
        box.setText("星河");
        waitFor(() -> texts(page).contains("1|家企业|"));
        // The count header is the parent of the "家企业" text; its height is checked to show it
        // really took space before the next search.
        View header = (View) Screens.find(page, "家企业", v -> v instanceof EditText).getParent();
        assertTrue("count header " + header.getHeight() + " px", header.getHeight() > 0);
        // no risk matches, so the count header is hidden above the no-result row
        box.setText("没有这家公司");
        waitFor(() -> texts(page).contains(activity.getString(R.string.load_no_result)) && header.getVisibility() == View.GONE);
        Screens.layout(page, 800);
        // The header's parent is the risk list itself, so the no-result row sits at position 1
        // after it.
        RecyclerView list = (RecyclerView) header.getParent();
        // A gone header leaves the no-result row starting right at the list's top padding.
        assertEquals(list.getPaddingTop(), list.findViewHolderForAdapterPosition(1).itemView.getTop());
    }

    @Test
    public void relatedDataOfTheKeywordHeadsTheList() {
        SearchActivity activity = openFromHome(0);
        ((EditText) activity.findViewById(R.id.tv_search).findViewById(R.id.etSearch)).setText("青松");
        View page = activity.getWindow().getDecorView();
        // the data kinds holding the keyword, each with its first match
        waitFor(() -> texts(page).contains("青松相关的数据|"));
        String texts = texts(page);
        assertTrue(texts, texts.contains("[新闻] 上海青松贸易有限公司发布招聘公告|") && texts.contains("[商标] 青松优选|")
                && texts.contains("[著作权] 青松仓储管理软件V2.0|"));
        // Nothing from an earlier keyword's data may appear among the related results.
        assertFalse(texts, texts.contains("星河"));
    }

    @Test
    public void groupHeaderNamesTheOrganisationsAndBrandsFound() {
        SearchActivity activity = openFromHome(0);
        EditText box = activity.findViewById(R.id.tv_search).findViewById(R.id.etSearch);
        View page = activity.getWindow().getDecorView();
        box.setText("鼎信");
        // The header names the kind found (机构 or 品牌) and the first match with its count.
        waitFor(() -> texts(page).contains("鼎信相关的机构|") && texts(page).contains("鼎信资本|等1家|"));
        box.setText("白鹭");
        waitFor(() -> texts(page).contains("白鹭相关的品牌|") && texts(page).contains("白鹭速运|等1家|"));
    }

    @Test
    public void secondPageLoadsWhenTheListEnds() {
        SearchActivity activity = openFromHome(0);
        ((EditText) activity.findViewById(R.id.tv_search).findViewById(R.id.etSearch)).setText("有限公司");
        RecyclerView list = ((SwipRefreshRecyclerView) activity.findViewById(R.id.recycleView)).getInnerRecyclerView();
        waitFor(() -> texts(list).contains("北京星河数据科技有限公司"));
        // all 12 companies match: ten on the first page, the last two once the list is scrolled to its end
        assertFalse(texts(list).contains("四川溪山文化传媒有限公司"));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> {
            // Scrolled again on each poll because each loaded page moves the list's end further
            // down.
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return texts(list).contains("四川溪山文化传媒有限公司");
        });
    }

    @Test
    public void personSearchListsThePeopleNamed() {
        SearchActivity activity = openFromHome(1);
        ((EditText) activity.findViewById(R.id.tv_search).findViewById(R.id.etSearch)).setText("张明");
        // the person's row: the name and the company the person belongs to
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains("张明|"));
        assertTrue(texts(activity.getWindow().getDecorView()).contains("北京星河数据科技有限公司"));
    }

    @Test
    public void shortKeywordAndNoResultShowWhatTheListSays() {
        SearchActivity activity = openFromHome(0);
        EditText box = activity.findViewById(R.id.tv_search).findViewById(R.id.etSearch);
        box.setText("星");
        // A one-letter keyword is refused only when Enter is pressed, and the refusal is a toast.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // The toast is posted, so the looper is idled before reading the latest one.
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.search_len_toast_msg),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message_text)).getText().toString());

        box.setText("没有这家公司");
        RecyclerView list = ((SwipRefreshRecyclerView) activity.findViewById(R.id.recycleView)).getInnerRecyclerView();
        // A keyword with no match shows the list's load_no_result text instead of rows.
        waitFor(() -> texts(list).contains(activity.getString(R.string.load_no_result)));
    }

    @Test
    public void backAfterASearchAsksForARatingOnTheFifthDayOfUseInAMonth() {
        SearchScreens.signIn("10001");
        // This first start is made before days are seeded, so the later starts are not the first
        // on this version.
        Robolectric.buildActivity(SplashActivity.class).setup(); // the first start on this version
        // three earlier days of use this month: this start makes four, and back leaves at once
        storeEarlierDaysOfUse(3);
        Robolectric.buildActivity(SplashActivity.class).setup();
        SearchActivity first = openFromHome(0);
        // With four days of use, back finishes at once and no dialog is shown.
        first.onBackPressed();
        assertTrue(first.isFinishing());
        // four earlier days: this start makes five, and back asks once
        storeEarlierDaysOfUse(4);
        Robolectric.buildActivity(SplashActivity.class).setup();
        SearchActivity activity = openFromHome(0);
        ((EditText) activity.findViewById(R.id.tv_search).findViewById(R.id.etSearch)).setText("星河");
        waitFor(() -> texts(activity.getWindow().getDecorView()).contains("北京星河数据科技有限公司"));
        activity.onBackPressed();
        // With five days of use, back shows appraiseDialog instead of leaving.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("appraiseDialog") != null);
        assertFalse(activity.isFinishing());
        // Tapping 以后再说 dismisses the dialog, and the next back must finish, so the prompt comes
        // only once.
        SearchScreens.tap(((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("appraiseDialog")).getView(), "以后再说");
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("appraiseDialog") == null);
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Days 1 to 5 of this month but today, as the app stores its days of use (DateUtils.getCurrentDate). */
    private static void storeEarlierDaysOfUse(int count) {
        // The set replaces whatever days were stored, so each call sets an exact count.
        Set<String> days = new HashSet<>();
        Calendar day = Calendar.getInstance();
        int today = day.get(Calendar.DAY_OF_MONTH);
        // Walks day 1 upward and skips today until count days are collected; for example, on day 2
        // with count 3 it stores days 1, 3 and 4 of this month.
        for (int d = 1; days.size() < count; d++) {
            // Only the day changes, so the year and month stay those of today.
            day.set(Calendar.DAY_OF_MONTH, d);
            if (d != today) {
                days.add(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()));
            }
        }
        // commit writes synchronously, so the next SplashActivity built reads the new days.
        RuntimeEnvironment.getApplication().getSharedPreferences("yq_pop_back_info", Context.MODE_PRIVATE)
                .edit().putStringSet("app_high_save", days).commit();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tabLineSitsUnderTheSelectedTitleAndFollowsATap() {
        SearchActivity activity = openFromHome(0);
        View tabs = activity.findViewById(R.id.serach_home_tablayout);
        assertLineUnder(tabs, Screens.find(tabs, "企业", v -> false));
        Screens.tap(Screens.find(tabs, "风险", v -> false));
        // Idles the looper so work posted by the tap runs before the strip is drawn again.
        ShadowLooper.idleMainLooper();
        assertLineUnder(tabs, Screens.find(tabs, "风险", v -> false));
    }

    /** Draws the tab strip: what it paints below the titles lies within the columns of the given title. */
    private static void assertLineUnder(View tabs, TextView title) {
        // Lays out the whole window so the strip and its titles have real sizes and positions.
        Screens.layout(tabs.getRootView(), 800);
        // ARGB_8888 starts fully transparent, so any pixel with alpha was painted by the strip.
        Bitmap drawn = Bitmap.createBitmap(tabs.getWidth(), tabs.getHeight(), Bitmap.Config.ARGB_8888);
        tabs.draw(new Canvas(drawn));
        int[] strip = new int[2];
        int[] at = new int[2];
        tabs.getLocationInWindow(strip);
        title.getLocationInWindow(at);
        // The title's column span is made relative to the strip, since the bitmap starts at the
        // strip's left edge.
        int left = at[0] - strip[0];
        int right = left + title.getWidth();
        // from starts past the right edge and to before the left edge, so if nothing is painted
        // from exceeds to and the assertion fails.
        int from = drawn.getWidth();
        int to = -1;
        // Only rows below the title's bottom are scanned, so the title's own text never counts as
        // the line.
        for (int y = at[1] - strip[1] + title.getHeight(); y < drawn.getHeight(); y++) {
            for (int x = 0; x < drawn.getWidth(); x++) {
                if (Color.alpha(drawn.getPixel(x, y)) != 0) {
                    from = Math.min(from, x);
                    to = Math.max(to, x);
                }
            }
        }
        // For example, a title at columns 100 to 219 passes with a line painted from 120 to 199
        // and fails if any painted pixel reaches column 220.
        assertTrue("line at " + from + ".." + to + ", " + title.getText() + " at " + left + ".." + right,
                left <= from && from <= to && to < right);
    }

    private static SearchActivity openFromHome(int type) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator.openSearch(home, type, "", "", "");
        Intent intent = shadowOf(home).getNextStartedActivity();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        // Idles the looper so work the activity posted while starting runs before a test types.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static String texts(View list) {
        // Laid out 8000 pixels tall so rows far below a phone window are bound and their text can
        // be read.
        Screens.layout(list, 8000);
        return Screens.texts(list, v -> v instanceof EditText);
    }
}
