/*
 * Search results screen with three tabs, each a GroupSearchFragment in a ViewPager with a
 * MagicIndicator tab strip. Callers start it through launch, which puts a GroupSearchInfo into the
 * intent. initParams reads it back and picks the first tab with a non-zero count. initView builds
 * the pager and indicator from the parallel titles and tabKeys arrays and binds them. The page
 * listener keeps selectedPosition current and records a click event for each tab change.
 */
package com.evtanix.yuqing.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.GroupSearchInfo;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.view.base.BaseActivity;
import com.evtanix.yuqing.view.fragment.search.GroupSearchFragment;

import java.io.Serializable;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 集团搜索页
 */
public final class GroupSearchActivity extends BaseActivity {

    public static final Companion companion = new Companion();

    /**
     * titles and tabKeys are parallel by index. Their length sets the tab count of both pager and
     * indicator, and the count list in GroupSearchInfo is read with the same indices.
     */
    private String[] titles = new String[]{"集团", "投资机构", "品牌产品"};
    private String[] tabKeys = new String[]{"_jjc.tab.jituan", "_jjc.tab.jigou", "_jjc.tab.ppcp"};
    private GroupSearchInfo groupSearchInfo;

    /**
     * Index of the tab shown first. initParams sets it, and the page listener overwrites it on
     * every page change.
     */
    private int selectedPosition = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_search;
    }

    @Override
    protected void initParams() {
        super.initParams();
        // A missing intent, or an extra of another type, leaves groupSearchInfo null. Every later
        // read then falls back to no count and no page title.
        Object data = getIntent() == null ? null : getIntent().getSerializableExtra("GROUP_SEARCH_DATA");
        groupSearchInfo = data instanceof GroupSearchInfo ? (GroupSearchInfo) data : null;
        GroupSearchInfo info = groupSearchInfo;
        if (info != null) {
            List<Integer> total = info.getTotal();
            if (total != null) {
                int i = 0;
                // Stops at the first non-zero count. For totals [0, 5, 2] the loop returns with
                // selectedPosition 1. If every count is zero or the list is null, the first tab
                // stays selected.
                for (Integer num : total) {
                    if (num.intValue() != 0) {
                        selectedPosition = i;
                        return;
                    }

                    ++i;
                }
            }
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        super.initView();
        ViewPager pager = findViewById(R.id.vpGroupSearch);
        MagicIndicator indicator = findViewById(R.id.miGroupSearch);


        // The pager gets its adapter before the indicator is built. ViewPagerHelper.bind then
        // makes the indicator follow the pager's page changes.
        initPager(pager);
        initIndicator(indicator, pager);
        ViewPagerHelper.bind(indicator, pager);
        GroupSearchInfo info = groupSearchInfo;
        if (info != null) {
            String pageTitle = info.getPageTitle();
            if (pageTitle != null) {
                showTitleText(pageTitle);
            }
        }
    }



    private final void initIndicator(MagicIndicator indicator, final ViewPager pager) {
        final CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        CommonNavigatorAdapter navigatorAdapter = new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setRoundRadius(10.0F);
                indicator.setColors(getResources().getColor(R.color.text_one_color_D1000000));
                indicator.setYOffset(ScreenUtils.dp2px(context, 5));
                indicator.setXOffset(ScreenUtils.dp2px(context, 3));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                SimplePagerTitleView titleView = new SimplePagerTitleView(context);
                // Normal and selected colors are the same resource, so the selected tab is marked
                // only by the line indicator.
                titleView.setNormalColor(ResourceUtils.getColor(R.color.text_one_color_D1000000, GroupSearchActivity.this));
                titleView.setSelectedColor(ResourceUtils.getColor(R.color.text_one_color_D1000000, GroupSearchActivity.this));
                titleView.setText(titles[position]);
                titleView.setTextSize(16.0F);
                titleView.setOnClickListener(new View.OnClickListener() {
                    private void selectPage(ViewPager viewPager, int position, View view) {
                        if (viewPager != null) {
                            viewPager.setCurrentItem(position);
                        }

                    }

                    @Override
                    public final void onClick(View view) {
                        // Tapping a title only moves the pager; the indicator updates through the
                        // ViewPagerHelper binding.
                        selectPage(pager, position, view);
                    }
                });
                return titleView;
            }
        };

        commonNavigator.setAdapter(navigatorAdapter);
        indicator.setNavigator(commonNavigator);
        // pager.setCurrentItem ran in initPager before ViewPagerHelper.bind, so the indicator is
        // told the initial tab separately.
        indicator.onPageSelected(selectedPosition);
    }


    private final void initPager(ViewPager pager) {
        if (pager != null) {
            FragmentManager manager = getSupportFragmentManager();
            pager.setAdapter(new FragmentStatePagerAdapter(manager, 1) {
                @Override
                public int getCount() {
                    return titles.length;
                }

                @Override
                public Fragment getItem(int position) {
                    // Each page's fragment gets three values: its tab title, the count at the same
                    // index of the info's total list, and the info's page title. The count is null
                    // when the info or the list is absent.
                    GroupSearchFragment.Factory factory = GroupSearchFragment.Companion;
                    String title = titles[position];
                    Integer count;
                    GroupSearchInfo info = groupSearchInfo;

                    if (info != null) {
                        List<Integer> it = info.getTotal();
                        count = it != null ? it.get(position) : null;
                    } else {
                        count = null;
                    }

                    GroupSearchInfo pageInfo = groupSearchInfo;
                    String pageTitle = pageInfo != null ? pageInfo.getPageTitle() : null;
                    return factory.newInstance(title, count, pageTitle);
                }
            });
            // With three titles the limit is 2, so every page stays alive and switching tabs does
            // not recreate fragments.
            pager.setOffscreenPageLimit(titles.length - 1);
            // Runs before the page listener is added, so opening on the initial tab records no
            // tracking event.
            pager.setCurrentItem(selectedPosition);
            pager.addOnPageChangeListener((ViewPager.OnPageChangeListener)(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // The event name joins a fixed prefix, the activity's title text and the tab
                    // key at the selected index.
                    selectedPosition = position;
                    //  分析工具埋点
                    EventTracker.trackClick("sousuo_qiye_" + GroupSearchActivity.this.getTitle() + tabKeys[position]);
                }
            }));
        }
    }

    public static final void launch(Context context, GroupSearchInfo info) {
        companion.launch(context, info);
    }



    public static final class Companion {
        private Companion() {
        }

        /**
         * A null context makes this do nothing. A null info starts the screen without the extra,
         * so it opens with no counts and keeps its default title.
         */
        public final void launch(Context context, GroupSearchInfo info) {
            if (context != null) {
                Intent intent = new Intent(context, GroupSearchActivity.class);
                if (info != null) {
                    intent.putExtra("GROUP_SEARCH_DATA", (Serializable)info);
                }

                context.startActivity(intent);
            }

        }

    }
}
