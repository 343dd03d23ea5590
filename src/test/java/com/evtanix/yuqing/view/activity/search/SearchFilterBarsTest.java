/*
 * Tests the filter bars of the search pages and the panels they open. Setup starts the app, builds
 * the area databases and registers the condition listeners, then waits for yq_city.db and
 * mixed_filter.json, which the panels read. Flow tests open a search tab with open, tap a bar
 * through click, choose in the latest PopupWindow or dialog and wait until the list changes.
 * Widget tests build AreaSelectView, MixSelectExpandView, AreaSingleSelectView or
 * SearchOtherFilterTabView in a bare Activity and check the picks their callback reports or what
 * they show. open, list and click are package-visible for other tests here.
 */
package com.evtanix.yuqing.view.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.evtanix.yuqing.view.activity.search.SearchScreens.texts;
import static com.evtanix.yuqing.view.activity.search.SearchScreens.waitFor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.StandInApp;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.bean.search.FilterData;
import com.evtanix.yuqing.bean.search.SearchBiddingFilterInfo;
import com.evtanix.yuqing.bean.search.SearchConditionInfo;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CityDatabaseHelper;
import com.evtanix.yuqing.utils.FilterUtils;
import com.evtanix.yuqing.utils.filter.SearchConditionHelper;
import com.evtanix.yuqing.view.activity.NearbyCompanyActivity;
import com.evtanix.yuqing.widget.select.view.AreaSelectView;
import com.evtanix.yuqing.widget.select.view.AreaSingleSelectView;
import com.evtanix.yuqing.widget.select.view.MixSelectExpandView;
import com.evtanix.yuqing.widget.select.view.SearchOtherFilterTabView;
import com.evtanix.yuqing.widget.select.view.SelectViewFactory;
import com.evtanix.yuqing.zues.widget.adapterview.view.SwipRefreshRecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.StandInServer;

/** The filter bars of the company search: each opens its panel and a choice filters the list. */
@RunWith(RobolectricTestRunner.class)
public class SearchFilterBarsTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.startLocal();
    }

    @Before
    public void chooseLocalServerEnv() {
        Context app = StandInApp.startWithConsent();
        // as the splash screen does: the area databases and the "more" filter config
        CityDatabaseHelper.getInstance().initDatabases();
        SearchConditionHelper.registerListeners();
        // The databases and config are written in the background, so tests wait for both files
        // before any panel opens.
        waitFor(() -> new File(app.getFilesDir(), "yq_city.db").exists() && app.getFileStreamPath("mixed_filter.json").exists());
    }

    @Test
    public void areaAndIndustryBarsFilterCompanies() {
        SearchActivity activity = open(0, "有限公司");
        View root = activity.getWindow().getDecorView();
        RecyclerView list = list(activity);
        waitFor(() -> texts(list).contains("北京星河数据科技有限公司"));

        click(root, "筛地区");
        // Bar panels are PopupWindows, so the panel is read from the application shadow's latest
        // popup.
        View areas = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(areas, "上海市");
        // find returns the last shown match, so after the first click opens the province, the
        // second hits 上海市 in the city column.
        click(areas, "上海市");
        click(areas, "确定");
        // The list must both gain a Shanghai company and lose the Beijing one, proving the filter
        // replaced the results.
        waitFor(() -> texts(list).contains("上海青松贸易有限公司|") && !texts(list).contains("北京星河数据科技有限公司|"));

        click(root, "筛行业");
        View industries = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(industries, "金融业");
        click(industries, "货币金融服务");
        click(industries, "确定");
        waitFor(() -> texts(list).contains("上海鼎信投资管理有限公司|") && !texts(list).contains("上海青松贸易有限公司|"));
    }

    @Test
    public void cityNarrowsCompaniesWithinItsProvince() {
        SearchActivity activity = open(0, "有限公司");
        RecyclerView list = list(activity);
        waitFor(() -> texts(list).contains("北京星河数据科技有限公司"));
        click(activity.getWindow().getDecorView(), "筛地区");
        View areas = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(areas, "江苏省");
        click(areas, "南京市");
        click(areas, "确定");
        waitFor(() -> texts(list).contains("江苏启元医疗器械有限公司|") && !texts(list).contains("江苏蓝海供应链管理有限公司|"));
    }

    @Test
    public void uncheckingACityUnderAnAreaKeywordKeepsTheProvincesOtherCities() {
        // the area picker with its search box, as the "more" panel's area row builds it
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> picked = new ArrayList<>();
        // Index 1 gives an AreaSelectView; the callback replaces picked with the names of each
        // reported list.
        AreaSelectView areas = (AreaSelectView) SelectViewFactory.createFilterView(host,
                CityDatabaseHelper.getInstance().queryRootAreas(CityDatabaseHelper.AREA_DB_INDEX), 1, (level, all, list) -> {
                    picked.clear();
                    for (FilterBean item : list) {
                        picked.add(item.getNode().getItemName());
                    }
                });
        host.setContentView(areas);
        ShadowLooper.idleMainLooper();
        click(areas, "江苏省");
        click(areas, "南京市");
        click(areas, "无锡市");
        click(areas, "苏州市");
        // Picking cities of the province reports the province name among the picks.
        assertTrue(picked.toString(), picked.contains("江苏省"));
        // Narrows the picker to 南京, so the next click unchecks the only city still shown.
        areas.filterByKeyword("南京");
        ShadowLooper.idleMainLooper();
        click(areas, "南京市");
        // The uncheck drops only 南京市; the other picked cities stay and the province is no longer
        // reported.
        assertEquals("[无锡市, 苏州市]", picked.toString());
    }

    @Test
    public void areaPickerShowsASavedCityOnItsProvince() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AreaSelectView areas = (AreaSelectView) SelectViewFactory.createFilterView(host,
                CityDatabaseHelper.getInstance().queryRootAreas(CityDatabaseHelper.AREA_DB_INDEX), 1, (level, all, list) -> { });
        host.setContentView(areas);
        ShadowLooper.idleMainLooper();
        FilterData saved = new FilterData();
        // A saved city entry keyed by "320500" with an empty DTO as its value.
        saved.getSelectedCitys().put("320500", new SearchConditionInfo.ListDTO.SelectedCitysDTO());
        areas.setSelectData(saved);
        // the province of the saved 苏州市 is marked in the first column
        waitFor(() -> {
            View province = find(areas, "江苏省");
            // Climbs from the province text to the first ancestor holding tv_imageview, the row's
            // mark.
            while (province.findViewById(R.id.tv_imageview) == null) {
                province = (View) province.getParent();
            }
            return province.findViewById(R.id.tv_imageview).isShown();
        });
    }

    @Test
    public void morePanelShowsASavedConditionPicked() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MixSelectExpandView more = (MixSelectExpandView) SelectViewFactory.createFilterView(host,
                FilterUtils.loadCachedList(host, "mixed_filter.json", FilterBean.class), 3, (level, all, list) -> { });
        host.setContentView(more);
        ShadowLooper.idleMainLooper();
        FilterData saved = new FilterData();
        SearchConditionInfo.ListDTO.SelectedMoreFilterDTO state = new SearchConditionInfo.ListDTO.SelectedMoreFilterDTO();
        // The value list is a fresh ArrayList, as Collections.singletonList cannot be changed.
        state.setValue(new ArrayList<>(Collections.singletonList("在业")));
        saved.getSelectedMoreFilter().put("state", state);
        more.setSelectData(saved);
        int picked = host.getColor(R.color.color_F0330D);
        waitFor(() -> {
            // texts is called before the colour is read on each poll; its result is not used.
            texts(more);
            // A picked option shows in color_F0330D.
            return ((TextView) find(more, "在业")).getCurrentTextColor() == picked;
        });
    }

    @Test
    public void singleAreaPickerResetShowsTheFirstProvincesCities() {
        // the one-area picker of the "more" panel: a reset goes back to the first province's cities
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> picked = new ArrayList<>();
        AreaSingleSelectView areas = new AreaSingleSelectView(host, (level, all, list) -> {
            picked.clear();
            for (FilterBean item : list) {
                picked.add(item.getNode().getItemName());
            }
        }, 11);
        areas.setData(CityDatabaseHelper.getInstance().queryRootAreas(CityDatabaseHelper.AREA_DB_INDEX));
        host.setContentView(areas);
        ShadowLooper.idleMainLooper();
        click(areas, "江苏省");
        click(areas, "无锡市");
        // Only the city clicked last is reported, so the picker keeps a single area.
        assertEquals("[无锡市]", picked.toString());
        // onAction resets the picker.
        areas.onAction();
        ShadowLooper.idleMainLooper();
        String shown = texts(areas);
        // After the reset the shown text ends with 北京市 and no Jiangsu city remains.
        assertTrue(shown, shown.endsWith("|北京市|") && !shown.contains("南京市|"));
    }

    @Test
    public void sortOrdersCompaniesAndRowsShowTheFoundingDateHeld() {
        SearchActivity activity = open(0, "有限公司");
        RecyclerView list = list(activity);
        waitFor(() -> texts(list).contains("北京星河数据科技有限公司"));
        SearchScreens.pause();
        // The sort menu opens as a popup from sort_button, after the pause.
        activity.findViewById(R.id.sort_button).performClick();
        ShadowLooper.idleMainLooper();
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "注册资本从高到低");
        waitFor(() -> { // the largest capitals first: 1200万 (四川溪山), then 1100万 (江苏启元)
            String shown = texts(list);
            return shown.contains("四川溪山文化传媒有限公司|") && shown.indexOf("四川溪山文化传媒有限公司|") < shown.indexOf("江苏启元医疗器械有限公司|");
        });
        // founded 2016-03-12 in the data (a midnight at +08:00)
        assertTrue(texts(list), texts(list).contains("1200万元人民币|2016-03-12|"));
        SearchScreens.pause();
        activity.findViewById(R.id.sort_button).performClick();
        ShadowLooper.idleMainLooper();
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "实缴资本从高到低");
        waitFor(() -> { // the largest paid capitals first: 1000万 (浙江白鹭), 500万 (江苏蓝海), then 240万 (四川溪山)
            String shown = texts(list);
            return shown.contains("浙江白鹭物流有限公司|") && shown.indexOf("浙江白鹭物流有限公司|") < shown.indexOf("江苏蓝海供应链管理有限公司|")
                    && shown.indexOf("江苏蓝海供应链管理有限公司|") < shown.indexOf("四川溪山文化传媒有限公司|");
        });
    }

    @Test
    public void morePanelNarrowsCompanies() {
        SearchActivity activity = open(0, "有限公司");
        RecyclerView list = list(activity);
        waitFor(() -> texts(list).contains("上海青松贸易有限公司"));

        click(activity.getWindow().getDecorView(), "更多");
        View more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        click(more, "在业");
        // The "more" panel applies its picks only through bt_ok.
        more.findViewById(R.id.bt_ok).performClick();
        waitFor(() -> texts(list).contains("四川云杉软件有限公司|") && !texts(list).contains("上海青松贸易有限公司|"));
    }

    @Test
    public void typeBarNarrowsPatents() {
        // Type 5 opens the patent tab.
        View page = open(5, "数据").getWindow().getDecorView();
        waitFor(() -> texts(page).contains("数据看板显示屏|") && texts(page).contains("类型")); // the bar's groups load on their own
        click(page, "类型");
        View types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor(() -> texts(types).contains("外观设计 (1)|"));
        // A type pick applies at once, with no confirm button.
        click(types, "外观设计 (1)");
        waitFor(() -> texts(page).contains("数据看板显示屏|") && !texts(page).contains("一种数据检索方法及系统|"));
    }

    @Test
    public void applyDateBarNarrowsPatents() {
        View page = open(5, "数据").getWindow().getDecorView();
        waitFor(() -> texts(page).contains("一种数据检索方法及系统|") && texts(page).contains("申请日期|"));
        click(page, "申请日期");
        View dates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor(() -> texts(dates).contains("2022年 (1)|"));
        click(dates, "2022年 (1)");
        waitFor(() -> texts(page).contains("数据看板显示屏|") && !texts(page).contains("一种数据检索方法及系统|"));
    }

    @Test
    public void registerDateBarNarrowsTrademarks() {
        // Type 6 opens the trademark tab.
        View page = open(6, "星河").getWindow().getDecorView();
        waitFor(() -> texts(page).contains("星河云|") && texts(page).contains("注册日期|"));
        click(page, "注册日期");
        View dates = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        waitFor(() -> texts(dates).contains("2019年 (1)|"));
        click(dates, "2019年 (1)");
        waitFor(() -> texts(page).contains("星河数据|") && !texts(page).contains("星河云|"));
    }

    @Test
    public void publishTimeBarNarrowsNotices() {
        // Type 3 opens the notice tab.
        View page = open(3, "项目").getWindow().getDecorView();
        // the last three months, as the bar starts
        waitFor(() -> texts(page).contains("北京市政务数据平台建设项目中标公告|"));
        assertFalse(texts(page).contains("上海市物流仓储设备采购项目招标公告|"));
        click(page, "发布时间");
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "近1个月");
        waitFor(() -> texts(page).contains("北京市政务数据平台建设项目招标公告|") && !texts(page).contains("北京市政务数据平台建设项目中标公告|"));
    }

    @Test
    public void clearedNoticeBarsShowTheNoticeTypeTitleAgain() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Built with a null attribute set, outside any search page.
        SearchOtherFilterTabView bars = new SearchOtherFilterTabView(host, null);
        // Type 9 selects the bidding bars that loadBiddingFilters builds.
        bars.setSearchRequestType(9);
        bars.loadBiddingFilters();
        host.setContentView(bars);
        TextView types = (TextView) find(bars, "公告类型");
        // 中标公告 picked on the notice type bar, as its view reports a pick
        List<FilterBean> picked = FilterUtils.loadCachedObject(host, "bidding_filter.json", SearchBiddingFilterInfo.class).getType().subList(2, 3);
        // Reported as its view reports a pick, with 13 and false as the first two arguments.
        bars.onFilterResult(13, false, picked);
        assertEquals("中标公告", types.getText().toString());
        // as a new keyword clears the bars
        bars.refreshTabTexts();
        assertEquals("公告类型", types.getText().toString());
    }

    @Test
    public void noticeBarsLoadedAgainAfterAResetShowOnlyTheNewTabs() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SearchOtherFilterTabView bars = new SearchOtherFilterTabView(host, null);
        bars.setSearchRequestType(9);
        bars.loadBiddingFilters();
        bars.reset();
        bars.loadBiddingFilters();
        // Reset must remove the first set of bars, so a second load leaves 4 children rather than
        // 8.
        assertEquals(4, bars.getChildCount());
    }

    @Test
    public void yearBarNarrowsCopyrights() {
        View page = open(4, "星河").getWindow().getDecorView();
        waitFor(() -> texts(page).contains("星河数据舆情分析系统V1.0|") && texts(page).contains("时间|"));
        click(page, "时间");
        View years = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // A year option's text spans two lines: the year, then its count.
        waitFor(() -> texts(years).contains("2021\n1条|"));
        click(years, "2021\n1条");
        // The year panel applies its pick only through bt_ok.
        years.findViewById(R.id.bt_ok).performClick();
        waitFor(() -> texts(page).contains("星河吉祥物形象|") && !texts(page).contains("星河数据舆情分析系统V1.0|"));
    }

    @Test
    public void distanceBarNarrowsNearbyCompanies() {
        NearbyCompanyActivity nearby = SearchScreens.openNearby();
        View page = nearby.getWindow().getDecorView();
        waitFor(() -> texts(page).contains("北京嘉禾食品有限公司|") && texts(page).contains("北京星河数据科技有限公司|"));
        click(page, "3km");
        // The distance choice is a DialogFragment tagged "6" rather than a popup.
        DialogFragment distances = (DialogFragment) nearby.getSupportFragmentManager().findFragmentByTag("6");
        click(distances.getDialog().getWindow().getDecorView(), "500m");
        waitFor(() -> texts(page).contains("北京星河数据科技有限公司|") && !texts(page).contains("北京嘉禾食品有限公司|"));
    }

    @After
    public void clearLocation() {
        // Cleared after each test so a location set during one test is not seen by the next.
        System.clearProperty("yuqing.location");
    }

    static SearchActivity open(int type, String keyword) {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator.openSearch(home, type, "", "", "");
        Intent intent = shadowOf(home).getNextStartedActivity();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.tv_search).findViewById(R.id.etSearch)).setText(keyword);
        return activity;
    }

    static RecyclerView list(Activity activity) {
        return ((SwipRefreshRecyclerView) activity.findViewById(R.id.recycleView)).getInnerRecyclerView();
    }

    /** Clicks the text's view, or the nearest clickable view holding it. */
    static void click(View root, String text) {
        View view = find(root, text);
        assertNotNull(text + " not in " + texts(root), view);
        // Climbs to the nearest ancestor with a click listener; if none has one, the root itself
        // is clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idles the looper so the click's posted work, such as a popup opening, runs before the
        // caller looks for it.
        ShadowLooper.idleMainLooper();
    }

    /** The last shown view with this text (in a two-column panel: the right column's). */
    private static View find(View view, String text) {
        View found = null;
        // Matches only shown TextViews whose text has exactly these characters; a partial match
        // does not count.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            found = view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = find(((ViewGroup) view).getChildAt(i), text);
                // Later matches in depth-first order replace earlier ones, so the last match wins
                // and null means no match.
                found = child != null ? child : found;
            }
        }
        return found;
    }
}
