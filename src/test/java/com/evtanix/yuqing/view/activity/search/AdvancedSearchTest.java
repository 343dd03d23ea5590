package com.evtanix.yuqing.view.activity.search;

import static com.evtanix.yuqing.view.activity.search.SearchScreens.tap;
import static com.evtanix.yuqing.view.activity.search.SearchScreens.texts;
import static com.evtanix.yuqing.view.activity.search.SearchScreens.waitFor;
import static com.evtanix.yuqing.view.activity.search.SearchScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.Screens;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.view.activity.NativeMainActivity;
import com.google.android.material.shape.MaterialShapeDrawable;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/**
 * The advanced search as the app's HighSearchFilterPage scheme opens it: the conditions picked on
 * the filter page (mixed_filter.json, whose "more" option opens its secondary list in
 * MixFilterActivity) give the results page the companies the stand-in server finds for them.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvancedSearchTest {

    @BeforeClass
    public static void startServer() {
        StandInServer.startLocal();
    }

    @Test
    public void pickedConditionsListTheMatchingCompanies() {
        SearchScreens.signIn("10001");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator.openScheme(home, "kuaicha://HighSearchFilterPage");
        AdvancedFilterActivity filter = Robolectric.buildActivity(AdvancedFilterActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("高级搜索", Screens.title(filter));
        View page = filter.getWindow().getDecorView();
        waitForText(page, "存续");
        SearchScreens.pause();
        tap(page, "存续");
        RecyclerView groups = filter.findViewById(R.id.more_recyclerView2);
        groups.scrollToPosition(groups.getAdapter().getItemCount() - 1);
        SearchScreens.pause();
        tap(page, "制造业");
        // the industries past the first few are on the secondary list page, from the asset the group names
        SearchScreens.pause();
        tap(page, "更多行业");
        Intent more = shadowOf(filter).getNextStartedActivity();
        assertEquals(MixFilterActivity.class.getName(), more.getComponent().getClassName());
        // the system hands the started page a copy of its extras; Robolectric would hand it the page's own bean
        Parcel parcel = Parcel.obtain();
        more.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        MixFilterActivity mix = Robolectric.buildActivity(MixFilterActivity.class, Intent.CREATOR.createFromParcel(parcel)).setup().get();
        assertEquals("所属行业", Screens.title(mix));
        waitForText(mix.getWindow().getDecorView(), "房地产业");
        // the earlier pick is marked on the list after it loads, as a user sees before picking more
        waitFor(() -> !texts(mix.getWindow().getDecorView()).isEmpty() && mix.getColor(R.color.color_F0330D)
                == Screens.find(mix.getWindow().getDecorView(), "制造业", v -> !v.isShown()).getCurrentTextColor());
        tap(mix.getWindow().getDecorView(), "金融业");
        mix.findViewById(R.id.bt_ok).performClick();
        // the secondary list hands back the group's whole choice: 制造业 picked on the page stays
        waitForText(page, "  已选：金融业");

        SearchScreens.pause();
        // 查看结果 shows below the list on a phone-sized screen, and a tap on it opens the results
        View ok = filter.findViewById(R.id.bt_ok);
        Screens.layout(page, 800);
        int[] at = new int[2];
        ok.getLocationInWindow(at);
        assertTrue(ok.getHeight() > 0 && at[1] + ok.getHeight() <= 800);
        tap(page, "查看结果");
        waitFor(() -> shadowOf(filter).peekNextStartedActivity() != null);
        AdvancedSearchResultActivity results = Robolectric.buildActivity(AdvancedSearchResultActivity.class,
                shadowOf(filter).getNextStartedActivity()).setup().get();
        View list = results.getWindow().getDecorView();
        // 存续 and 制造业 or 金融业: neither the manufacturer in business (在业) nor a 存续 trader
        waitForText(list, "浙江晨光信息技术有限公司");
        waitForText(list, "广东远航智能制造有限公司");
        waitForText(list, "北京嘉禾食品有限公司");
        String shown = texts(list);
        assertFalse(shown, shown.contains("江苏启元医疗器械有限公司") || shown.contains("上海青松贸易有限公司"));
        // the band above the results is white under its grey texts, with no empty history or visit widget over 共N家
        Drawable band = results.findViewById(R.id.app_bar).getBackground();
        assertEquals(Color.WHITE, band instanceof MaterialShapeDrawable
                ? ((MaterialShapeDrawable) band).getFillColor().getDefaultColor() : ((ColorDrawable) band).getColor());
        assertFalse(results.findViewById(R.id.search_log_view).isShown() || results.findViewById(R.id.search_vis_view).isShown());
    }

    @Test
    public void secondaryListOpenedWithoutEarlierPicksShowsItsOptionsAndCloses() {
        // the "more" page is opened without a selectData extra when no group of the filter matches
        MixFilterActivity mix = Robolectric.buildActivity(MixFilterActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                MixFilterActivity.class).putExtra("title", "所属行业").putExtra("sourceData", "industry_more_filter.json")).setup().get();
        assertEquals("所属行业", Screens.title(mix));
        waitForText(mix.getWindow().getDecorView(), "房地产业");
        tap(mix.getWindow().getDecorView(), "金融业");
        mix.findViewById(R.id.bt_ok).performClick();
        assertTrue(mix.isFinishing());
    }

    @Test
    public void aPickedConditionShowsInTheHighlightColour() {
        SearchScreens.signIn("10001");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        AppNavigator.openScheme(home, "kuaicha://HighSearchFilterPage");
        ActivityController<AdvancedFilterActivity> opened = Robolectric.buildActivity(AdvancedFilterActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        AdvancedFilterActivity filter = opened.get();
        View page = filter.getWindow().getDecorView();
        waitForText(page, "存续");
        SearchScreens.pause();
        tap(page, "存续");
        texts(page);
        TextView picked = Screens.find(page, "存续", v -> !v.isShown());
        assertEquals(filter.getColor(R.color.color_F0330D), picked.getCurrentTextColor());
        assertEquals(filter.getColor(R.color.text_one_color_D1000000), Screens.find(page, "在业", v -> !v.isShown()).getCurrentTextColor());
        // the page is left, so the next test's page is the only one the secondary list's answer reaches
        opened.destroy();
    }

    @Test
    public void backFromTheServiceTabsFilterPageAsksForARatingOnceThenLeaves() {
        // an unpaid user opens 高级搜索 from the service tab; its back asks for a rating once a version
        SearchScreens.signIn("10001");
        NativeMainActivity main = Robolectric.buildActivity(NativeMainActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NativeMainActivity.class).putExtra("position", NativeMainActivity.TAB_SERVICE)).setup().get();
        View tab = main.findViewById(R.id.fl_main_content);
        waitForText(tab, "高级搜索");
        SearchScreens.pause();
        tap(tab, "高级搜索");
        AdvancedFilterActivity filter = Robolectric.buildActivity(AdvancedFilterActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        filter.findViewById(R.id.ivBack).performClick();
        waitFor(() -> filter.getSupportFragmentManager().findFragmentByTag("appraiseDialog") != null);
        assertFalse(filter.isFinishing());
        tap(((DialogFragment) filter.getSupportFragmentManager().findFragmentByTag("appraiseDialog")).getView(), "以后再说");
        waitFor(() -> filter.getSupportFragmentManager().findFragmentByTag("appraiseDialog") == null);
        filter.onBackPressed();
        assertTrue(filter.isFinishing());
    }
}
