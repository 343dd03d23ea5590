/*
 * Shows a monitoring screen for the currently selected attention group: a group-name header that
 * opens a drop-down group picker, a row of today's counts per monitor type, and a four-tab pager
 * of lists. The presenter supplies the data: initData and every onResume ask it to load, and the
 * public show methods take its results. The pager and tab indicator are built once, on the first
 * showTodayMonitorData call. After that, each data delivery or tab change reloads page 1 of the
 * selected tab's fragment with the current group's seq. fragmentMap and selectedIndex are shared
 * by the pager adapter, the page listener and showTodayMonitorData.
 */
package com.evtanix.yuqing.view.activity.attention;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.attention.CombinationList;
import com.evtanix.yuqing.bean.attention.TodayMonitorData;
import com.evtanix.yuqing.mvp.presenter.GroupLimitConfig;
import com.evtanix.yuqing.mvp.presenter.MyAttentionPresenter;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.JsonAssetUtils;
import com.evtanix.yuqing.view.base.BaseMVPActivity;
import com.evtanix.yuqing.view.fragment.search.MyAttentionFragment;
import com.evtanix.yuqing.widget.select.base.FilterPopupWindow;
import com.evtanix.yuqing.widget.select.view.SelectViewFactory;
import com.evtanix.yuqing.widget.select.view.TypeSelectView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * 我的关注页面
 */
public final class MyAttentionActivity extends BaseMVPActivity<MyAttentionActivity, MyAttentionPresenter> {

    /**
     * Container revealed only once monitor data arrives; also used as the layout-params parent
     * when inflating the empty views.
     */
    private LinearLayout contentLayout;

    private TextView allNumView;

    private TextView newsNumView;

    private TextView legalNumView;

    private TextView listenNumView;

    private TextView manageNumView;

    private TextView nameView;

    /**
     * Parallel to tabKeys: index i here titles the page whose key is tabKeys[i], and the array
     * length sets the page count of both the pager and the indicator.
     */
    private String[] tabTitles = new String[]{"舆情预警", "司法风险", "工商变更", "经营变动"};

    /**
     * Keys passed to each fragment and to the presenter on count clicks, in tab order, so index 2
     * means "listen" in every place.
     */
    private String[] tabKeys = new String[]{"news", "legal", "listen", "manage"};

    /**
     * Pager position to fragment, filled only when the adapter's getItem creates a page; a
     * position the pager has not created yet returns null from get.
     */
    private Map<Integer, MyAttentionFragment> fragmentMap = new LinkedHashMap<>();

    /**
     * Starts at 0, so the first tab is shown and loaded first; kept in step with the pager by the
     * page-change listener.
     */
    private int selectedIndex;

    private FilterPopupWindow typeSelectPopup;

    private TypeSelectView typeSelectView;

    /**
     * Keeps the pager and indicator from being rebuilt on later monitor-data deliveries.
     */
    private boolean indicatorInitialized;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_attention;
    }

    @Override
    protected void initViews() {
        // Base setup runs first, before this class looks up its own views.
        super.initViews();

        contentLayout = (LinearLayout) findViewById(R.id.content);

        nameView = (TextView) findViewById(R.id.name);
        if (null != nameView) {
            // The picker opens only when the presenter already has a non-empty group list; the
            // list is reloaded first, and the popup is shown from the reload's callback, so it
            // sees the fresh list.
            nameView.setOnClickListener(v -> {
                MyAttentionPresenter presenter = getPresenter();
                List<?> list = presenter == null ? null : presenter.getGroupList();
                if (null != list && !list.isEmpty()) {
                    MyAttentionPresenter groupPresenter = getPresenter();
                    if (null != groupPresenter) {
                        groupPresenter.loadGroupList(false, (Function0<Unit>) () -> {
                            if (null != nameView) {
                                // Sets the arrow drawable at the end of the name text while the
                                // picker is open; the selection callback sets it again on dismiss.
                                nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                                        ContextCompat.getDrawable(requireContext(), R.drawable.icon_black_arrow), null);
                            }

                            showTypeSelectPopup();

                            return Unit.INSTANCE;
                        });
                    }
                }
            });
        }

        //设置
        ((AppCompatImageView) findViewById(R.id.setting_button)).setOnClickListener(v ->
                AppNavigator.startActivity(requireContext(), MyGroupActivity.class, true));

        //搜索
        ((AppCompatImageView) findViewById(R.id.search_button)).setOnClickListener(v -> {
            MyAttentionPresenter presenter = getPresenter();
            CombinationList.CombinationListDTO.AppDTO appDTO = presenter == null ? null : presenter.getCurrentGroup();
            // A current group with a real seq (for example 5) opens the add-members screen for
            // group 5; no group, or seq -1 or 0, opens the group-name screen instead.
            if (null != appDTO && appDTO.getSeq() != -1 && appDTO.getSeq() != 0) {
                AddGroupMembersActivity.Companion.start(requireContext(), appDTO.getSeq());
            } else {
                ModifyGroupNameActivity.ModifyGroupNameLauncher.startWithDefaults(ModifyGroupNameActivity.launcher, this, null, null, 6, null);
            }
        });

        // Count views are bound after the header and buttons; every later show call null-checks
        // these fields.
        bindNumViews();
    }

    private void bindNumViews() {
        allNumView = findViewById(R.id.all_num);
        newsNumView = findViewById(R.id.news_num);
        legalNumView = findViewById(R.id.legal_num);
        listenNumView = findViewById(R.id.listen_num);
        manageNumView = findViewById(R.id.manage_num);

        // The "all" row sends the literal key "whole"; the other four rows send tabKeys in tab
        // order.
        findViewById(R.id.all_num_layout).setOnClickListener(v -> {
            MyAttentionPresenter presenter = getPresenter();
            if (null != presenter) {
                presenter.onMonitorTypeClick("whole");
            }
        });

        findViewById(R.id.news_num_layout).setOnClickListener(v -> {
            MyAttentionPresenter presenter = getPresenter();
            if (null != presenter) {
                presenter.onMonitorTypeClick(tabKeys[0]);
            }
        });

        findViewById(R.id.legal_num_layout).setOnClickListener(v -> {
            MyAttentionPresenter presenter = getPresenter();
            if (null != presenter) {
                presenter.onMonitorTypeClick(tabKeys[1]);
            }
        });

        findViewById(R.id.listen_num_layout).setOnClickListener(v -> {
            MyAttentionPresenter presenter = getPresenter();
            if (null != presenter) {
                presenter.onMonitorTypeClick(tabKeys[2]);
            }
        });

        findViewById(R.id.manage_num_layout).setOnClickListener(v -> {
            MyAttentionPresenter presenter = getPresenter();
            if (null != presenter) {
                presenter.onMonitorTypeClick(tabKeys[3]);
            }
        });
    }

    @Override
    protected void initData() {
        // Sets the title, then asks the presenter for its first load; the screen stays empty until
        // results come back through the show methods.
        showTitleText(getString(R.string.my_attention_str));

        MyAttentionPresenter presenter = getPresenter();
        if (null != presenter) {
            presenter.loadInitialData();
        }
    }

    public void showGroupName(CombinationList.CombinationListDTO.AppDTO appDTO) {
        if (null != nameView) {
            // Falls back to the default group name when there is no group or the group has no type
            // name.
            nameView.setText(appDTO == null ? getString(R.string.my_group_name) :
                    (appDTO.getType_name() == null ? getString(R.string.my_group_name) : appDTO.getType_name()));
        }
    }

    public void showTodayMonitorData(TodayMonitorData todayMonitorData) {
        if (null != contentLayout) {
            // Reveals the content area on the first delivery, even if todayMonitorData is null.
            contentLayout.setVisibility(View.VISIBLE);
        }

        if (null != allNumView) {
            // A null data object or a null count both show "0", so the text is never "null".
            allNumView.setText(String.valueOf(null == todayMonitorData ? 0 : todayMonitorData.getWhole() == null ? 0 : todayMonitorData.getWhole()));
        }

        if (null != newsNumView) {
            newsNumView.setText(String.valueOf(null == todayMonitorData ? 0 : todayMonitorData.getNews_count() == null
                    ? 0 : todayMonitorData.getNews_count()));
        }

        if (null != legalNumView) {
            legalNumView.setText(String.valueOf(null == todayMonitorData ? 0 : todayMonitorData.getJudicial_count() == null ?
                    0 : todayMonitorData.getJudicial_count()));
        }

        if (null != listenNumView) {
            listenNumView.setText(String.valueOf(null == todayMonitorData ? 0 : todayMonitorData.getChangeRecordCount() == null ?
                    0 : todayMonitorData.getChangeRecordCount()));
        }

        if (null != manageNumView) {
            manageNumView.setText(String.valueOf(null == todayMonitorData ? 0 : todayMonitorData.getBussiness_count() == null ?
                    0 : todayMonitorData.getBussiness_count()));
        }

        // The first call builds the adapter, the indicator and their binding; later calls only
        // update the counts and reload the current tab.
        if (!indicatorInitialized) {
            //ViewPager预加载列表
            ViewPager viewPager = findViewById(R.id.vpGroupSearch);
            MagicIndicator indicator = findViewById(R.id.miGroupSearch);
            initViewPager(viewPager);
            initMagicIndicator(indicator, viewPager);
            // Binding forwards pager scroll and selection events to the indicator so the line
            // follows swipes.
            ViewPagerHelper.bind(indicator, viewPager);
            indicatorInitialized = true;
        }

        //加载数据
        MyAttentionPresenter presenter = getPresenter();
        if (null != presenter) {
            CombinationList.CombinationListDTO.AppDTO appDTO = presenter.getCurrentGroup();
            if (null != appDTO) {
                int seq = appDTO.getSeq();
                // Right after the first build the pager may not have created this page yet; the
                // lookup then returns null and this call loads nothing.
                MyAttentionFragment fragment = fragmentMap.get(selectedIndex);
                if (null != fragment) {
                    // Always asks for page 1 of the selected tab's key for the current group, so
                    // fresh counts come with a reset list.
                    fragment.loadData(1, tabKeys[selectedIndex], seq);
                }
            }
        }
    }

    private void initMagicIndicator(MagicIndicator indicator, ViewPager viewPager) {
        CommonNavigator navigator = new CommonNavigator(this);
        navigator.setAdjustMode(true); //平铺展示
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicatorView = new LinePagerIndicator(context);
                indicatorView.setMode(1);
                indicatorView.setRoundRadius(10); //圆角
                indicatorView.setColors(getResources().getColor(R.color.text_one_color_D1000000));
                indicatorView.setYOffset(ScreenUtils.dp2px(context, 5));
                indicatorView.setXOffset(ScreenUtils.dp2px(context, 3));
                return indicatorView;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int i) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView titleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView(context);
                titleView.setNormalColor(ResourceUtils.getColor(R.color.text_one_color_D1000000, MyAttentionActivity.this));
                // Normal and selected title colours are the same, so only the line indicator marks
                // the selected tab.
                titleView.setSelectedColor(ResourceUtils.getColor(R.color.text_one_color_D1000000, MyAttentionActivity.this));
                titleView.setText(tabTitles[i]);
                titleView.setTextSize(14);
                // A tap only moves the pager; the pager's page listener then does the data load.
                titleView.setOnClickListener(v -> {
                    if (null != viewPager) {
                        viewPager.setCurrentItem(i); //点击切换ViewPager
                    }
                });
                return titleView;
            }
        });
        indicator.setNavigator(navigator);
        // Marks the starting tab as selected before the pager binding is in place.
        indicator.onPageSelected(selectedIndex);
    }

    private void initViewPager(ViewPager viewPager) {
        if (null != viewPager) {
            // With this behaviour only the visible page's fragment is resumed; the other pages are
            // held at started.
            viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
                @Override
                public int getCount() {
                    return tabTitles.length;
                }

                @Override
                public Fragment getItem(int position) {
                    // Each page fragment is built with its tab key and recorded under its
                    // position, replacing any earlier fragment at that position.
                    MyAttentionFragment fragment = MyAttentionFragment.Companion.newInstance(tabKeys[position]);
                    fragmentMap.put(position, fragment);

                    return fragment;
                }

                @Override
                public Parcelable saveState() {
                    // Returning null saves no page state for this adapter.
                    return null;
                }
            });
            // With four tabs the limit is 3, so once created every page stays alive and keeps its
            // fragmentMap entry.
            viewPager.setOffscreenPageLimit(tabTitles.length - 1);
            viewPager.setCurrentItem(selectedIndex);
            viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    // Stored before the lookup so that a later showTodayMonitorData reloads this
                    // same tab.
                    selectedIndex = position;
                    MyAttentionPresenter presenter = getPresenter();
                    if (null != presenter) {
                        CombinationList.CombinationListDTO.AppDTO appDTO = presenter.getCurrentGroup();
                        if (null != appDTO) {
                            int seq = appDTO.getSeq();
                            MyAttentionFragment fragment = fragmentMap.get(selectedIndex);
                            if (null != fragment) {
                                // A tab switch reloads page 1 for the new tab only when a current
                                // group exists; with no group nothing is requested.
                                fragment.loadData(1, tabKeys[position], seq);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * 没有分组时的View
     */
    public void showAddGroupEmptyView() {
        FrameLayout flSceneContainer = findViewById(R.id.flSceneContainer);
        if (flSceneContainer != null) {
            // Inflated against contentLayout for layout params without attaching, then added to
            // the scene container below.
            View emptyView = getLayoutInflater().inflate(R.layout.my_attention_empty_view, contentLayout, false);
            TextView addGroup = emptyView == null ? null : emptyView.findViewById(R.id.add_group);
            if (addGroup != null) {
                addGroup.setText(getString(R.string.add_group));
            }
            TextView emptyDesc = emptyView == null ? null : emptyView.findViewById(R.id.tvErrorDesc);
            if (emptyDesc != null) {
                emptyDesc.setText(getString(R.string.add_group_tip));
            }
            // A view's own id matches in findViewById, so this resolves to addGroup itself, and
            // the click goes on the button.
            View root = addGroup == null ? null : addGroup.findViewById(R.id.add_group);
            if (root != null) {
                root.setOnClickListener(v -> {
                    ModifyGroupNameActivity.ModifyGroupNameLauncher.startWithDefaults(ModifyGroupNameActivity.launcher, this, null, null, 6, null);
                });
            }
            // Clearing first keeps repeated calls, or a switch between the two empty views, from
            // stacking views in the container.
            flSceneContainer.removeAllViews();
            flSceneContainer.setVisibility(View.VISIBLE);
            flSceneContainer.addView(emptyView);
        }
    }

    /**
     * 没用添加成员时的view
     */
    public void showAddMemberEmptyView() {
        FrameLayout flSceneContainer = findViewById(R.id.flSceneContainer);
        if (flSceneContainer != null) {
            View emptyView = getLayoutInflater().inflate(R.layout.my_attention_empty_view, contentLayout, false);
            TextView addMember = emptyView == null ? null : emptyView.findViewById(R.id.add_group);
            if (addMember != null) {
                addMember.setText(getString(R.string.add_member));
            }
            TextView emptyDesc = emptyView == null ? null : emptyView.findViewById(R.id.tvErrorDesc);
            if (emptyDesc != null) {
                emptyDesc.setText(getString(R.string.please_add_member_tip));
            }
            if (addMember != null) {
                addMember.setOnClickListener(v -> {
                    MyAttentionPresenter presenter = getPresenter();
                    CombinationList.CombinationListDTO.AppDTO appDTO = presenter == null ? null : presenter.getCurrentGroup();
                    // With no current group a null seq is passed through to the add-members
                    // screen.
                    AddGroupMembersActivity.Companion.start(requireContext(), appDTO == null ? null : appDTO.getSeq());
                });
            }
            flSceneContainer.removeAllViews();
            flSceneContainer.setVisibility(View.VISIBLE);
            flSceneContainer.addView(emptyView);
        }
    }

    private void showTypeSelectPopup() {
        // The picker view and popup are created once and reused; later calls only refresh their
        // data.
        if (null == typeSelectPopup) {
            MyAttentionPresenter presenter = getPresenter();
            typeSelectView = (TypeSelectView) SelectViewFactory.createFilterView(requireContext(),
                    JsonAssetUtils.buildGroupFilters(presenter == null ? null : presenter.getCurrentGroup(),
                            presenter == null ? null : presenter.getGroupList()),
                    5, (type, isDismiss, filterBeans) -> {
                        // 处理选择回调

                        //关闭弹窗
                        if (isDismiss) {
                            if (null != typeSelectPopup && typeSelectPopup.isShowing()) {
                                typeSelectPopup.dismiss();
                            }

                            if (null != nameView) {
                                nameView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                                        ContextCompat.getDrawable(requireContext(), R.drawable.icon_black_arrow), null);
                            }
                        }

                        //选中
                        if (null != filterBeans && filterBeans.size() == 1) {
                            MyAttentionPresenter selectPresenter = getPresenter();
                            if (null != selectPresenter) {
                                // The chosen item's id is handed to the presenter as the new
                                // group.
                                selectPresenter.selectGroup(filterBeans.get(0).getNode().getItemId());
                            }
                        }
                    });
            if (null != typeSelectView) {
                typeSelectView.setMaxGroupCount(GroupLimitConfig.getMaxGroupCount()); //向SelectView注入分组数量上限
            }
            typeSelectPopup = new FilterPopupWindow(requireContext(), typeSelectView);
        }

        if (null != typeSelectView) {
            // Reapplied on every show so a changed group limit takes effect in the reused view.
            typeSelectView.setMaxGroupCount(GroupLimitConfig.getMaxGroupCount());
            MyAttentionPresenter presenter = getPresenter();
            // The filter data is rebuilt from the presenter's current group and list each time, so
            // the popup reflects the reload done before it opened.
            typeSelectView.setData(JsonAssetUtils.buildGroupFilters(presenter == null ? null : presenter.getCurrentGroup(),
                    presenter == null ? null : presenter.getGroupList()));
        }

        // Skips showing again if the popup is already open, so repeated taps do not stack it.
        if (null != typeSelectPopup && !typeSelectPopup.isShowing()) {
            typeSelectPopup.showAsDropDown(nameView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen reloads the groups and, from there, the name and the counts.
        refreshData();
    }

    public void refreshData() {
        MyAttentionPresenter presenter = getPresenter();
        if (null != presenter) {
            // The name update and the monitor-data request run only in the group-list callback, so
            // both follow the refreshed group list.
            MyAttentionPresenter.loadGroupList$default(presenter, false, (Function0<Unit>) () -> {
                MyAttentionPresenter currentPresenter = getPresenter();
                showGroupName(currentPresenter == null ? null : currentPresenter.getCurrentGroup());
                MyAttentionPresenter dataPresenter = getPresenter();
                if (null != dataPresenter) {
                    // Asked for only after the name is set, and only if the presenter is still
                    // present when the callback runs.
                    dataPresenter.loadMonitorData();
                }

                return Unit.INSTANCE;
            }, 1, null);
        }
    }
}
