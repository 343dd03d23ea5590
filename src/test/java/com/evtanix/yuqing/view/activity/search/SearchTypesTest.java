/*
 * Checks five tabs of the search page, each opened through SearchFilterBarsTest.open with a tab
 * index and a keyword. Every test waits on the main looper until one expected result text shows,
 * then asserts that a second matching item is listed and an item that does not match the keyword
 * is absent. The local server starts once for the class, and the app is started with consent
 * before each test.
 */
package com.evtanix.yuqing.view.activity.search;

import static com.evtanix.yuqing.view.activity.search.SearchFilterBarsTest.click;
import static com.evtanix.yuqing.view.activity.search.SearchFilterBarsTest.open;
import static com.evtanix.yuqing.view.activity.search.SearchScreens.texts;
import static com.evtanix.yuqing.view.activity.search.SearchScreens.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.evtanix.yuqing.StandInApp;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** The risk, bidding, copyright, trademark and patent tabs of the search page, each searching the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class SearchTypesTest {

    /**
     * Runs once for the whole class, so every test queries the same server.
     */
    @BeforeClass
    public static void startServer() {
        StandInServer.startLocal();
    }

    /**
     * Runs before each test, so every test begins from a freshly consented app state.
     */
    @Before
    public void chooseLocalServerEnv() {
        StandInApp.startWithConsent();
    }

    @Test
    public void riskTabListsCompaniesWithTheirRisks() {
        View page = open(2, "星河").getWindow().getDecorView();
        // texts puts '|' after each shown text, so "…|" must be the end of a text and cannot match
        // partway through a longer title.
        waitFor(() -> texts(page).contains("北京星河数据科技有限公司|"));
        assertTrue(texts(page).contains("司法案件 3|"));
        // No trailing '|' here, so the company must not appear anywhere, not even inside a longer
        // text.
        assertFalse(texts(page).contains("上海青松贸易有限公司"));
    }

    @Test
    public void biddingTabListsTheNoticesFound() {
        View page = open(3, "政务数据").getWindow().getDecorView();
        waitFor(() -> texts(page).contains("北京市政务数据平台建设项目中标公告|"));
        assertTrue(texts(page).contains("北京市政务数据平台建设项目招标公告|"));
        assertFalse(texts(page).contains("上海市物流仓储设备采购项目招标公告"));
    }

    @Test
    public void copyrightTabListsTheWorksFound() {
        View page = open(4, "星河").getWindow().getDecorView();
        waitFor(() -> texts(page).contains("星河数据舆情分析系统V1.0|"));
        assertTrue(texts(page).contains("星河吉祥物形象|"));
        assertFalse(texts(page).contains("青松仓储管理软件V2.0"));
    }

    @Test
    public void trademarkTabListsAndItsStatusBarFilters() {
        View page = open(6, "星河").getWindow().getDecorView();
        // "状态" is included in the wait because clicking it before its groups arrive would find
        // nothing to click.
        waitFor(() -> texts(page).contains("星河数据|") && texts(page).contains("星河云|")
                && texts(page).contains("状态")); // the status bar's groups load on their own
        click(page, "状态");
        // The status options live in the popup the click opened, not under the page's decor view,
        // so clicks go to its content view.
        View statuses = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(statuses, "申请中 (1)");
        click(statuses, "全部 (1)");
        // Only 星河云 has the chosen status, so the list narrows to it and 星河数据 drops out.
        waitFor(() -> texts(page).contains("星河云|") && !texts(page).contains("星河数据|"));
    }

    @Test
    public void patentTabListsThePatentsFound() {
        View page = open(5, "数据").getWindow().getDecorView();
        waitFor(() -> texts(page).contains("一种数据检索方法及系统|"));
        assertTrue(texts(page).contains("数据看板显示屏|"));
        assertFalse(texts(page).contains("一种智能机械臂夹具"));
    }
}
