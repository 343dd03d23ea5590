/*
 * Hosts two saved-filter lists in a two-page pager, with a tab indicator and one shared
 * edit/finish title button. trackPage reads the starting tab and the condition id from the intent,
 * then builds the pager and the indicator and binds them together. The adapter creates the
 * advanced list (tab 0) and the common list (tab 1) on first request and caches them in activity
 * fields, both with the same condition id. The button's current text is the edit-mode state:
 * toggleEditMode reads it to decide whether to enter or leave edit mode, and page changes and
 * updateEditButton reset it.
 */
package com.evtanix.yuqing.view.activity.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.view.base.BaseActivity;
import com.evtanix.yuqing.view.fragment.search.SaveFilterFragment;
import com.evtanix.yuqing.widget.FixedViewPager;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * 保存过滤条件
 * tab切换父页面
 */
public class SaveFilterActivity extends BaseActivity {
    /**
     * Index order must match the adapter positions: 0 is the advanced list and 1 is the common
     * list.
     */
    private String[] tabTitles;
    private SaveFilterFragment commonFragment;//普通收藏
    private SaveFilterFragment advancedFragment; //高级收藏
    private FixedViewPager viewPager;//indicator对应的ViewPager
    private MagicIndicator indicator;
    /**
     * Starts from the intent's "type" extra and is then kept in step with the pager by the
     * page-change listener; onEditClick and updateEditButton read it.
     */
    private int currentTab; //当前tab
    private AppCompatTextView editButton; //编辑/完成 按钮
    /**
     * Passed unchanged to both list fragments when the adapter creates them.
     */
    private String conditionId; //检索战略Id

    /**
     * Left empty; all view setup runs in trackPage.
     */
    @Override
    protected void setupViews() {

    }

    @Override
    protected void trackPage() {
        super.trackPage();
        // A missing "type" extra gives 0, so the page opens on the advanced list.
        currentTab = getIntent().getIntExtra("type", 0);
        conditionId = getIntent().getStringExtra("condition_id");
        showTitle(R.string.save_filter_text);
        showTitleWithAction(R.string.save_filter_edit_button, this::onEditClick);
        // The view returned here serves as the edit/finish button, and its text is later compared
        // against the edit string resource.
        editButton = getTitleView();
        tabTitles = new String[]{"高级搜索", "普通搜索"};
        // The pager is built before the indicator, and both must exist before
        // ViewPagerHelper.bind, which forwards the pager's scroll and selection events to the
        // indicator.
        initViewPager();
        initIndicator();
        ViewPagerHelper.bind(indicator, viewPager);
    }

    /**
     * 初始化指示器
     */
    private void initIndicator() {
        indicator = findViewById(R.id.serach_home_tablayout);
        net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator commonNavigator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(this);
        // Adjust mode spreads the titles evenly across the indicator width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The titles are assigned before this adapter is created, so the null branch only
                // guards against a zero count.
                return tabTitles == null ? 0 : tabTitles.length;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator linePagerIndicator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context);
                linePagerIndicator.setMode(1);
                linePagerIndicator.setColors(getResources().getColor(R.color.color_F0330D));
                return linePagerIndicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView colorTransitionPagerTitleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView(context);
                //设置默认颜色
                colorTransitionPagerTitleView.setNormalColor(getResources().getColor(R.color.text_one_color_D1000000));
                //选中字体颜色
                colorTransitionPagerTitleView.setSelectedColor(getResources().getColor(R.color.color_F0330D));
                colorTransitionPagerTitleView.setText(tabTitles[index]);
                colorTransitionPagerTitleView.setTextSize(16);
                // A tap only moves the pager; the page-change listener and the binding then update
                // currentTab, the button and the highlight.
                colorTransitionPagerTitleView.setOnClickListener(view -> selectTab(index, view));
                return colorTransitionPagerTitleView;
            }

            private void selectTab(int index, View view) {
                viewPager.setCurrentItem(index);
            }


        });
        indicator.setNavigator(commonNavigator);
        // The pager's initial setCurrentItem ran before the bind, so no event reached the
        // indicator; this call highlights the starting tab directly.
        indicator.onPageSelected(currentTab);
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        viewPager = findViewById(R.id.serach_home_viewpage);
        SaveFilterPagerAdapter adapter = new SaveFilterPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        // This is called before the listener below is added, so the listener does not fire for the
        // starting page; currentTab already holds that value.
        viewPager.setCurrentItem(currentTab);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                // Each page change resets the button to its edit text and takes the newly selected
                // page's list out of edit mode, so the button and the list agree. For example,
                // moving to tab 1 resets commonFragment; a fragment not yet created is skipped.
                currentTab = position;
                editButton.setText(R.string.save_filter_edit_button);
                if (currentTab == 0) {
                    if (advancedFragment != null) {
                        advancedFragment.setEditMode(false);
                    }
                } else {
                    if (commonFragment != null) {
                        commonFragment.setEditMode(false);
                    }
                }
            }
        });
    }

    /**
     * Supplies the two cached list fragments to the pager. With
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed and the other page
     * stays at most started.
     */
    private class SaveFilterPagerAdapter extends FragmentStatePagerAdapter {


        /**
         * Kept so that getItem can run its own remove transaction on the same manager the adapter
         * uses.
         */
        private FragmentManager fragmentManager;

        @SuppressLint("WrongConstant")
        SaveFilterPagerAdapter(FragmentManager fm) {
            super(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.fragmentManager = fm;
        }

        @Override
        public int getCount() {
            // Always 2, so positions other than 0 and 1 are never requested and the default branch
            // of getItem is not reached.
            return tabTitles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // A fragment is created once and then reused. If it is already added, a separate
            // transaction removes it first, so the adapter's own add does not meet a fragment that
            // is already attached. commitAllowingStateLoss lets that removal go through even after
            // the state has been saved.
            switch (position) {
                case 0:
                    if (advancedFragment == null) {
                        advancedFragment = SaveFilterFragment.newInstance4("ADVANCED_SEARCH", conditionId);
                    } else {
                        if (advancedFragment.isAdded()) {
                            fragmentManager.beginTransaction().remove(advancedFragment).commitAllowingStateLoss();
                        }
                    }
                    return advancedFragment;
                case 1:
                    if (commonFragment == null) {
                        commonFragment = SaveFilterFragment.newInstance4("COMMON_SEARCH", conditionId);
                    } else {
                        if (commonFragment.isAdded()) {
                            fragmentManager.beginTransaction().remove(commonFragment).commitAllowingStateLoss();
                        }
                    }
                    return commonFragment;
                default:
                    return null;
            }
        }

        /**
         * super.destroyItem is not called, so a page swiped off screen is neither removed nor has
         * its state saved, and the same instance comes back later.
         */
        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // 不销毁页面，保留已创建的 fragment
        }
    }

    /**
     * Sends the title-button tap to the list of the visible tab.
     */
    private void onEditClick(View view) {
        if (currentTab == 0) {
            toggleEditMode(advancedFragment);
        } else {
            toggleEditMode(commonFragment);
        }
    }

    /**
     * 进入/完成 编辑模式
     */
    private void toggleEditMode(SaveFilterFragment fragment) {
        // A tab whose fragment the adapter has not yet created ignores the tap.
        if (fragment == null) return;
        // The button text is the mode. If it shows the edit string, the tap enters edit mode; any
        // other text leaves edit mode. In both cases an empty list only shows a toast, and the
        // text and the mode stay as they were.
        if (TextUtils.equals(editButton.getText().toString(), getResources().getString(R.string.save_filter_edit_button))) {
            if (fragment.hasItems()) {
                fragment.setEditMode(true);
                editButton.setText(R.string.save_filter_finish_button);
            } else {
                ToastUtils.show(R.string.save_filter_null_edit_toast);
            }
        } else {
            if (fragment.hasItems()) {
                fragment.setEditMode(false);
                editButton.setText(R.string.save_filter_edit_button);
            } else {
                ToastUtils.show(R.string.save_filter_null_edit_toast);
            }
        }
    }

    /**
     * 当前tab与传入tab一致时，重置编辑按钮并更新其可点击状态
     */
    public void updateEditButton(int count, boolean hasInstance) {
        // count is compared with currentTab as a tab index, so a call made for a tab that is not
        // visible changes nothing.
        if (editButton != null && count == currentTab) {
            // This literal must match R.string.save_filter_edit_button, because toggleEditMode
            // compares the text with that resource to decide that the next tap enters edit mode.
            editButton.setText("编辑");
            // With no instance, the button is made unclickable and drawn in a faded color;
            // otherwise it is clickable and drawn in full color.
            if (hasInstance) {
                editButton.setClickable(true);
                editButton.setTextColor(getResources().getColor(R.color.color_F0330D));
            } else {
                editButton.setClickable(false);
                editButton.setTextColor(getResources().getColor(R.color.color_40_F0330D));
            }
        }
    }


    @Override
    protected int getLayoutId() {
        // This layout must contain the serach_home_viewpage and serach_home_tablayout views that
        // trackPage looks up.
        return R.layout.activity_save_filter;
    }


}
