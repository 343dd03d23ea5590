/*
 * Runs a tabbed search screen: a search box, an indicator bar and a pager of up to seven lazily
 * created result fragments, plus an optional AI search panel on the first tab. Typing, the Enter
 * key, the left button, tab switches and event bus messages all go through trySearch and
 * performSearch. These trim and store the keyword, reset the current tab's filter popup when the
 * keyword changes, toggle the sort and AI icons, and pass keyword and filter to the visible
 * fragment. On tab 0 a delayed runnable asks AiSearchManager about the keyword and then either
 * starts an AI search or hides the panel. trackPage registers with EventBus and builds every view;
 * onDestroy cancels pending work, releases AiSearchManager and unregisters.
 */
package com.evtanix.yuqing.view.activity.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.bean.search.AiSearchSseContent;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.bean.search.SearchConditionInfo;
import com.evtanix.yuqing.common.KeyboardUtils;
import com.evtanix.yuqing.core.utils.GlobalHandler;
import com.evtanix.yuqing.schedule.annotation.Subscribe;
import com.evtanix.yuqing.log.RouterLogger;
import com.evtanix.yuqing.presenter.search.SearchType;
import com.evtanix.yuqing.common2.JsonUtils;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.common.util.event.EventBus;
import com.evtanix.yuqing.data.events.MessageEvent;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.FilterUtils;
import com.evtanix.yuqing.utils.RateLimiter;
import com.evtanix.yuqing.utils.SpanUtils;
import com.evtanix.yuqing.utils.aisearch.AiSearchCallback;
import com.evtanix.yuqing.utils.aisearch.AiSearchManager;
import com.evtanix.yuqing.utils.backdialog.BackDialogRouter;
import com.evtanix.yuqing.view.activity.ConfigPageActivity;
import com.evtanix.yuqing.view.activity.WebviewTestActivity;
import com.evtanix.yuqing.view.activity.search.ai.AiSearchLayout;
import com.evtanix.yuqing.view.adapter.search.SearchConditionListener;
import com.evtanix.yuqing.view.base.BaseActivity;
import com.evtanix.yuqing.view.base.BaseSearchFragment;
import com.evtanix.yuqing.view.customview.YQSearchLayout;
import com.evtanix.yuqing.view.dialog.AiSearchTextDialog;
import com.evtanix.yuqing.view.fragment.search.SearchCommonFragment;
import com.evtanix.yuqing.view.fragment.search.SearchEnterpriseFragment;
import com.evtanix.yuqing.widget.FixedViewPager;
import com.evtanix.yuqing.widget.image.ImageLoader;
import com.evtanix.yuqing.widget.select.base.FilterPopupWindow;
import com.evtanix.yuqing.widget.select.view.SelectViewFactory;

import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

/**
 * Also serves as the SearchConditionListener whose onReset, onContentSelected, onPositionSelected
 * and onConfirm drive the AI panel, the keyword box and the pager from outside this class.
 */
public class SearchActivity extends BaseActivity implements SearchConditionListener {
    private static final String TAG = SearchActivity.class.getSimpleName();

    private YQSearchLayout searchLayout;
    private AppCompatEditText searchEditText;
    private MagicIndicator magicIndicator;
    private FixedViewPager viewPager;

    /**
     * Copied from the "type" extra and never changed afterwards; isDefaultHint compares it with
     * tabIndex so the intent's hint applies only on the starting tab.
     */
    private int initialType;// 首次进入类型
    /**
     * Current pager position, set by onPageSelected and onPositionSelected; getCurrentFragment,
     * filterPopups and the hint and sort-button rules all key off it.
     */
    private int tabIndex;// 标签索引
    /**
     * Never null: it starts as "" or the intent keyword, and performSearch replaces it with the
     * trimmed box text whenever the box text differs from it.
     */
    private String keyword;// 关键词
    /**
     * Comes from the "filter" extra, from an AI onCondition result or from onContentSelected;
     * performSearch clears it when a non-empty keyword is replaced.
     */
    private SearchConditionInfo.ListDTO.ContentDTO filterContent;//筛选项
    private String defaultHint;// 默认提示文字
    /**
     * One-shot flag: onResume focuses the box and opens the keyboard only while this is true, then
     * clears it.
     */
    private boolean needsFocus = true;// 需要获取焦点

    private SearchEnterpriseFragment enterpriseFragment;// 企业
    private SearchCommonFragment personFragment;// 人员
    private SearchCommonFragment riskFragment;//风险
    private SearchCommonFragment copyrightFragment;//版权
    private SearchCommonFragment patentFragment;//专利
    private SearchCommonFragment trademarkFragment;//商标
    private SearchCommonFragment biddingFragment;//招投标

    private ImageView sortButton;// 筛选按钮
    /**
     * One popup per tab index, created on the first sort click; performSearch calls release on the
     * current tab's popup when the keyword changes or focus is cleared.
     */
    private SparseArray<FilterPopupWindow> filterPopups = new SparseArray<>();

    /**
     * Created along with the activity; the AI callbacks post to it, and onDestroy plus the cancel
     * event drop everything still queued.
     */
    private Handler handler = new Handler();

    /**
     * Tracking label that doSearch reports for tab 0. It is "搜索订阅" when a filter is present,
     * "搜索底纹" when Enter uses the default hint, "历史记录" for a history pick without a filter, and it
     * returns to "自行搜索" after each report.
     */
    private String searchSource = "自行搜索";

    /**
     * The behavior flag resumes only the current page's fragment. getItem hands back the cached
     * field, so each position maps to one instance for the activity's life.
     */
    @SuppressLint("WrongConstant")
    FragmentStatePagerAdapter pagerAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        @Override
        public int getCount() {
            return SearchType.count();
        }

        @Override
        public Fragment getItem(int position) {
            // Common fragments get their SearchType view type for this position; the enterprise
            // fragment is instead built with the keyword and filter already in place.
            final int viewType = SearchType.viewTypeOfIndex(position);
            switch (position) {
                case 0:// 企业
                    if (enterpriseFragment == null) {
                        enterpriseFragment = SearchEnterpriseFragment.newInstance6(keyword, filterContent);
                    }
                    return enterpriseFragment;
                case 1:// 人员
                    if (personFragment == null) {
                        personFragment = SearchCommonFragment.newInstance5(viewType);
                    }
                    return personFragment;
                case 2:// 风险
                    if (riskFragment == null) {
                        riskFragment = SearchCommonFragment.newInstance5(viewType);
                    }
                    return riskFragment;
                case 3:// 招投标
                    if (biddingFragment == null) {
                        biddingFragment = SearchCommonFragment.newInstance5(viewType);
                    }
                    return biddingFragment;
                case 4:// 版权
                    if (copyrightFragment == null) {
                        copyrightFragment = SearchCommonFragment.newInstance5(viewType);
                    }
                    return copyrightFragment;

                case 5:// 专利
                    if (patentFragment == null) {
                        patentFragment = SearchCommonFragment.newInstance5(viewType);
                    }
                    return patentFragment;
                case 6:// 商标
                    if (trademarkFragment == null) {
                        trademarkFragment = SearchCommonFragment.newInstance5(viewType);
                    }
                    return trademarkFragment;
                // Any position past 6 yields no fragment, although the page count comes from
                // SearchType.count().
                default:
                    return null;
            }
        }

        @Override
        public Parcelable saveState() {
            // Returning null means the adapter hands no saved fragment states back to the pager
            // for restoration.
            return null;
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    /**
     * All setup lives here, and setupViews stays empty. Intent extras are read first because the
     * adapter, setCurrentItem and updateHint all use tabIndex, keyword and filterContent.
     */
    @Override
    protected void trackPage() {
        super.trackPage();
        EventBus.register(this);

        // A missing "type" extra starts on tab 0.
        initialType = tabIndex = getIntent().getIntExtra("type", 0);
        // Null or empty input becomes "", which keeps keyword.toLowerCase() in performSearch from
        // seeing null; this initial value is not trimmed.
        keyword = CommonUtils2.isEmpty(getIntent().getStringExtra("keyword")) ? "" : getIntent().getStringExtra("keyword");
        filterContent = (SearchConditionInfo.ListDTO.ContentDTO) getIntent().getSerializableExtra("filter");
        if (filterContent != null) {
            searchSource = "搜索订阅";
        }
        defaultHint = getIntent().getStringExtra("hint");

        // The AI views are looked up before the init methods run, because initAiSearch wires
        // listeners on them and later page and search handlers toggle their visibility.
        aiSearchIcon = findViewById(R.id.ai_search_icon);
        ImageLoader.loadResource(aiSearchIcon, R.drawable.ai_icon_jingtai);

        aiSearchLayout = findViewById(R.id.ai_search_layout);

        initViewPager();
        initIndicator();
        // Binding happens only after both the pager and the navigator exist, so swipes move the
        // indicator line.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        initSearchView();
        initAiSearch();

        findViewById(R.id.imgBack).setOnClickListener(this::onBackClick);
    }

    @Override
    protected void setupViews() {

    }

    /**
     * When the AI config is on, this resets the manager's flags and wires three things: the icon
     * click, the panel's overseas-IP dialog callback and its refresh callback. When the config is
     * off, the icon gets no click handler.
     */
    private void initAiSearch() {
        if (AiSearchManager.getConfigEnabled()) {
            AiSearchManager.resetFlags();
            aiSearchIcon.setOnClickListener(this::onAiIconClick);
            aiSearchLayout.setShowAiDialog(this::checkOverseasIp);
            aiSearchLayout.setRefresh(this::startAiSearchAction);
        } else {
            aiSearchIcon.setOnClickListener(null);
        }
    }


    // 初始化搜索控件
    private void initSearchView() {
        searchLayout = findViewById(R.id.tv_search);
        searchEditText = searchLayout.getSearchEditText();

        sortButton = findViewById(R.id.sort_button);
        sortButton.setOnClickListener(this::onSortButtonClick);

        // Debounced text changes go to handleTextChanged, which searches without clearing focus or
        // toasting.
        searchLayout.setOnDebounceTextWatcher(this::handleTextChanged);
        searchEditText.setOnKeyListener(this::onSearchKey);
        searchEditText.setOnClickListener(this::onSearchBoxClick);
        searchLayout.getSearchLeftImageView().setOnClickListener(this::onSearchLeftClick);

        updateHint();

        // The initial sort button rule needs text of at least two characters on tab 0, 3, 4 or 5.
        // For example, "ab" on tab 1 keeps it hidden; performSearch applies the same tab set
        // later.
        String query = "";
        if (searchEditText.getText() != null) {
            query = searchEditText.getText().toString();
        }
        if (!CommonUtils2.isEmpty(query) && query.length() >= 2 && (tabIndex == 0 || tabIndex == 5 || tabIndex == 3 || tabIndex == 4)) {
            sortButton.setVisibility(View.VISIBLE);
        } else {
            sortButton.setVisibility(View.GONE);
        }
    }

    // 初始化标签栏
    private void initIndicator() {
        // Builds the tab titles from SearchType. A title click sets the pager item, which in turn
        // fires the pager's onPageSelected.
        magicIndicator = findViewById(R.id.serach_home_tablayout);
        net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator navigator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator(this);
        navigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return SearchType.values().length;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator indicator = new net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setRoundRadius(10);
                // The normal and selected title colors are identical, so only the line indicator
                // marks the selected tab.
                indicator.setColors(getResources().getColor(R.color.text_one_color_D1000000));
                indicator.setYOffset(ScreenUtils.dp2px(SearchActivity.this.context, 4));
                return indicator;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int index) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView simplePagerTitleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.text_one_color_D1000000));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.text_one_color_D1000000));
                simplePagerTitleView.setText(SearchType.titleOfIndex(index));
                simplePagerTitleView.setTextSize(16);
                final int padding = ScreenUtils.dp2px(SearchActivity.this.context, 15.5f);
                simplePagerTitleView.setPadding(padding, 0, padding, 0);
                simplePagerTitleView.setOnClickListener(view -> {
                    viewPager.setCurrentItem(index);
                });

                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(navigator);
        // Highlights the starting tab, because the pager was moved there before
        // ViewPagerHelper.bind attached.
        magicIndicator.onPageSelected(tabIndex);
    }

    // 初始化
    private void initViewPager() {
        // The adapter is attached and moved to tabIndex before the change listener is added, so
        // the starting tab fires no tracking or search from the listener.
        viewPager = findViewById(R.id.serach_home_viewpage);
        viewPager.setAdapter(pagerAdapter);
        // A limit of count minus one keeps every page in range of any position, so fragments that
        // were created are not torn down while swiping between tabs.
        viewPager.setOffscreenPageLimit(SearchType.count() - 1);
        viewPager.setCurrentItem(tabIndex);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Each selection updates tabIndex first, because the hint, the sort icon,
                // getCurrentFragment and the search below all read it.
                tabIndex = position;
                final String title = SearchType.titleOfIndex(tabIndex);
                EventTracker.trackAction(TrackingKeys.SEARCH_TAB_CLICK, title, cbas.api.event.EventAction.CLICK);

                updateHint();

                updateSortIcon();

                // On tab 0 with AI on, a running query shows the panel and skips the normal
                // search. Otherwise the panel shows only if a result is ready for the keyword, and
                // the normal search and intent check run only when it is not. For example, a ready
                // result for "abc" gives a visible panel, no search and no runnable.
                boolean doSearch = true;
                if (tabIndex == 0 && AiSearchManager.getConfigEnabled()) {
                    aiSearchIcon.setVisibility(View.VISIBLE);

                    if (AiSearchManager.isQuerying) {
                        // 显示ai面板
                        aiSearchLayout.setVisibility(View.VISIBLE);
                        doSearch = false;

                    } else {
                        aiSearchLayout.setVisibility(AiSearchManager.isResultReadyFor(keyword) ? View.VISIBLE : View.GONE);

                        doSearch = !AiSearchManager.isResultReadyFor(keyword);

                        if (doSearch) {
                            // Removing before posting leaves at most one pending intent check,
                            // which fires 1500 ms after the last trigger.
                            GlobalHandler.remove(searchRunnable);//先删除上一次的runable
                            GlobalHandler.postDelay(searchRunnable, 1500);
                        }
                    }
                } else {
                    aiSearchIcon.setVisibility(View.GONE);
                    aiSearchLayout.setVisibility(View.GONE);
                }

                // performSearch still runs when doSearch is false, so the keyword, the popups and
                // the icon visibility stay in sync even when no search is sent.
                trySearch(false, false, false, doSearch);
            }
        });
    }

    /**
     * RateLimiter throttles repeated taps; a tap that passes is tracked with the current keyword
     * and starts a non-refresh AI search.
     */
    private void onAiIconClick(View view) {
        if (RateLimiter.tryAcquire()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("value", keyword);
            EventTracker.trackClickRaw(TrackingKeys.AI_SEARCH_ICON_CLICK, map);

            startAiSearch(false);
        }
    }

    /**
     * Kotlin-typed callback given to the AI panel; it shows the overseas-IP dialog when the
     * manager forbids it, and otherwise dismisses any open one.
     */
    kotlin.Unit checkOverseasIp() {
        showOverseasIpDialog();

        return null;
    }

    /**
     * Refresh callback from the AI panel; it restarts the AI search with refresh set to true.
     */
    kotlin.Unit startAiSearchAction() {
        startAiSearch(true);
        return null;
    }

    /**
     * 返回按钮点击
     */
    private void onBackClick(View view) {
        BackDialogRouter.showOrRun(this, this::handleBack);
    }

    /**
     * 返回按钮逻辑
     */
    kotlin.Unit handleBack() {
        finish();
        return null;
    }

    @Override
    public void onBackPressed() {
        BackDialogRouter.showOrRun(this, this::handleBackPressed);
    }

    /**
     * 返回默认按键逻辑
     */
    kotlin.Unit handleBackPressed() {
        // Calls the default back handling, which onBackPressed itself skips by routing through
        // BackDialogRouter.
        super.onBackPressed();
        return null;
    }

    /**
     * 弹出键盘
     */
    private void showKeyboard() {
        // Posted 500 ms after the first onResume, once the box has requested focus.
        KeyboardUtils.showSoftInput(searchEditText);
    }

    /**
     * 搜索输入框左侧按钮点击
     */
    private void onSearchLeftClick(View view) {
        if (isDefaultHint()) {
            searchEditText.setText(defaultHint);
        }
        trySearch(true, true, false, true);
    }

    /**
     * 打开筛选面板
     */
    private void onSortButtonClick(View view) {
        showFilterPopup();
    }

    /**
     * 搜索框点击
     */
    private void onSearchBoxClick(View view) {
        EventTracker.trackClickDetail(TrackingKeys.SEARCH_BOX_CLICK, keyword, SearchType.titleOfIndex(tabIndex));
    }

    /**
     * 文字改变
     */
    kotlin.Unit handleTextChanged(CharSequence s) {
        if (AiSearchManager.getConfigEnabled()) {
            if (s == null || s.length() == 0) {
                AiSearchManager.clearQuery();
            }

            if (tabIndex == 0) {
                GlobalHandler.remove(searchRunnable);//先删除上一次的runable
                GlobalHandler.postDelay(searchRunnable, 1500);
            }
        }

        trySearch(false, false, false, true);
        return null;
    }

    /**
     * 键盘输入事件
     */
    private boolean onSearchKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            EventTracker.trackClickDetail(TrackingKeys.SEARCH_ENTER, keyword, SearchType.titleOfIndex(tabIndex));
            // searchSource is set before setText, so doSearch reports this search as coming from
            // the hint.
            if (isDefaultHint()) {
                searchSource = "搜索底纹";
                searchEditText.setText(defaultHint);
            }
            trySearch(true, true, true, true);
            return true;
        }
        return false;
    }

    /**
     * 筛选面板条目点击
     */
    private void onFilterSelected(int filterIndex, boolean clickSort, List<FilterBean> list) {
        FilterPopupWindow popup = filterPopups.get(tabIndex);
        if (clickSort && popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        if (list != null && list.size() == 1 && TextUtils.equals(list.get(0).getNode().getItemName(), "智能排序")) {
            sortButton.setImageResource(R.drawable.search_top_icon_sort_normal);
        } else {
            sortButton.setImageResource(R.drawable.search_top_icon_sort_select);
        }
        BaseSearchFragment fragment = getCurrentFragment();
        if (list != null && searchEditText.getText() != null) {
            if (fragment != null) {
                fragment.onPageSelected(Integer.parseInt(list.get(0).getNode().getItemId()));
            }
            KeyboardUtils.hideSoftInput(searchEditText);
        }
    }

    /**
     * Sends the same sort type to every fragment created so far; onMessageEvent calls this with 0
     * or 4.
     */
    private void notifyFragments(int sortType) {
        if (enterpriseFragment != null) {
            enterpriseFragment.updateLoadState(sortType);
        }
        if (personFragment != null) {
            personFragment.updateLoadState(sortType);
        }
        if (riskFragment != null) {
            riskFragment.updateLoadState(sortType);
        }
        if (copyrightFragment != null) {
            copyrightFragment.updateLoadState(sortType);
        }
        if (patentFragment != null) {
            patentFragment.updateLoadState(sortType);
        }
        if (trademarkFragment != null) {
            trademarkFragment.updateLoadState(sortType);
        }
        if (biddingFragment != null) {
            biddingFragment.updateLoadState(sortType);
        }
    }

    /**
     * 搜索
     */
    private void doSearch(boolean mayWalkCacheChanged) {
        BaseSearchFragment currentFragment = getCurrentFragment();
        if (tabIndex == 0 && ! CommonUtils2.isEmpty(keyword)) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("source",searchSource);
            EventTracker.trackShowRaw(TrackingKeys.SEARCH_SOURCE,map);
            //每次补充完source，重置为默认值
            searchSource = "自行搜索";
        }
        if (currentFragment != null && currentFragment.isVisible()) {
            currentFragment.applySearchKeyword(keyword, mayWalkCacheChanged, filterContent);
        }
    }

    /**
     * The guard stops calls made before initSearchView has set searchEditText. The flags mean:
     * clear focus and hide the keyboard, toast on a short keyword, let the fragment reconsider its
     * cache, and actually run the search.
     */
    private void trySearch(boolean clearFocus, boolean toast, boolean mayWalkCacheChanged, boolean doSearch) {
        if (searchEditText != null && searchEditText.getText() != null) {
            performSearch(clearFocus, toast, mayWalkCacheChanged, doSearch);
        }
    }

    /**
     * 获取新的搜索内容，并搜索
     */
    private void performSearch(boolean clearFocus, boolean toast, boolean mayWalkCacheChanged, boolean doSearch) {
        if (searchEditText == null || searchEditText.getText() == null) {
            return;
        }
        final String oldKeyword = keyword;

        // The stored keyword is trimmed but is compared here with the raw box text.
        if (!TextUtils.equals(oldKeyword, searchEditText.getText().toString())) {
            // The filter is dropped only when a non-empty keyword is being replaced. A filter that
            // came with an empty intent keyword therefore survives the first text typed into the
            // box.
            if (!CommonUtils2.isEmpty(keyword)) {
                filterContent = null;
            }
            keyword = searchEditText.getText().toString().trim();
            // A changed keyword invalidates the sort choice on this tab, so its popup is released
            // and the icon reset.
            if (filterPopups != null && filterPopups.indexOfKey(tabIndex) >= 0) {
                filterPopups.get(tabIndex).release();
                sortButton.setImageResource(R.drawable.search_top_icon_sort_normal);
            }
        }
        BaseSearchFragment currentFragment = getCurrentFragment();
        // A tab whose fragment last searched a different keyword (for example, after switching
        // tabs) also has its sort choice reset.
        if (currentFragment != null && !TextUtils.equals(keyword, currentFragment.getKeyword2())) {
            if (filterPopups != null && filterPopups.indexOfKey(tabIndex) >= 0) {
                filterPopups.get(tabIndex).release();
                sortButton.setImageResource(R.drawable.search_top_icon_sort_normal);
            }
        }

        // Explicit submits (the left button and Enter) hide the keyboard and always reset this
        // tab's sort choice.
        if (clearFocus) {
            searchEditText.clearFocus();
            KeyboardUtils.hideSoftInput(searchEditText);
            if (filterPopups != null && filterPopups.indexOfKey(tabIndex) >= 0) {
                filterPopups.get(tabIndex).release();
                sortButton.setImageResource(R.drawable.search_top_icon_sort_normal);
            }
        }

        // Keywords under two characters hide the sort button and the AI views. For example, "a"
        // submitted with Enter hides both and shows the length toast.
        if (CommonUtils2.isEmpty(keyword) || keyword.length() < 2) {
            sortButton.setVisibility(View.GONE);

            aiSearchIcon.setVisibility(View.GONE);
            aiSearchLayout.setVisibility(View.GONE);

            if (toast) {
                ToastUtils.show(R.string.search_len_toast_msg);
            }
        } else {
            // Two or more characters show the AI icon only on tab 0 with AI enabled, and the sort
            // button only on tabs 0, 3, 4 and 5.
            if (AiSearchManager.getConfigEnabled()) {
                aiSearchIcon.setVisibility(tabIndex == 0 ? View.VISIBLE : View.GONE);
            }
            sortButton.setVisibility(tabIndex == 0 || tabIndex == 5 || tabIndex == 3 || tabIndex == 4 ? View.VISIBLE : View.GONE);
        }
        // These two keywords, matched in any letter case, open their pages instead of searching,
        // even when doSearch is true.
        if (TextUtils.equals(keyword.toLowerCase(), "yuqing_test")) {
            ConfigPageActivity.start(this);
        } else if (TextUtils.equals(keyword.toLowerCase(), "webview_test")) {
            WebviewTestActivity.start(this);
        } else if (doSearch) {
            doSearch(mayWalkCacheChanged);
        }
    }

    /**
     * 更新输入框提示文字
     */
    private void updateHint() {
        if (isDefaultHint()) {
            searchEditText.setHint(defaultHint);
        } else {
            switch (tabIndex) {
                case 0:
                    searchEditText.setHint(R.string.search_edit_hint_enterprise_text);
                    break;
                case 1:
                    searchEditText.setHint(R.string.search_edit_hint_persion_text);
                    break;
                case 2:
                    searchEditText.setHint(R.string.search_edit_hint_risk_text);
                    break;
                case 3:
                    searchEditText.setHint(R.string.search_edit_hint_bidding_text);
                    break;
                case 4:
                    searchEditText.setHint(R.string.search_edit_hint_copright_text);
                    break;
                case 5:
                    searchEditText.setHint(R.string.search_edit_hint_patent_text);
                    break;
                case 6:
                    searchEditText.setHint(R.string.search_edit_hint_trademark_text);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 重置排序按钮图标
     */
    private void updateSortIcon() {
        BaseSearchFragment currentFragment = getCurrentFragment();
        if (currentFragment != null && currentFragment.getFilterData() != null && !CommonUtils2.isEmptyList(currentFragment.getFilterData().getSortInfos())) {
            sortButton.setImageResource(R.drawable.search_top_icon_sort_select);
        } else {
            sortButton.setImageResource(R.drawable.search_top_icon_sort_normal);
        }
    }

    /**
     * 当前标签对应的页面
     */
    private BaseSearchFragment getCurrentFragment() {
        if (tabIndex == 0) {
            return enterpriseFragment;
        }
        if (tabIndex == 1) {
            return personFragment;
        }
        if (tabIndex == 2) {
            return riskFragment;
        }
        if (tabIndex == 4) {
            return copyrightFragment;
        }
        if (tabIndex == 5) {
            return patentFragment;
        }
        if (tabIndex == 6) {
            return trademarkFragment;
        }
        if (tabIndex == 3) {
            return biddingFragment;
        }
        return null;
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (needsFocus && searchEditText != null) {//首次进入需要获取焦点
            searchEditText.requestFocus();
            searchEditText.postDelayed(this::showKeyboard, 500);
            needsFocus = false;
        }
    }

    /**
     * 判断是否需要使用默认输入提示
     */
    private boolean isDefaultHint() {
        return initialType == tabIndex && (!CommonUtils2.isEmpty(defaultHint) && !defaultHint.equals(getIntent().getStringExtra("hint_default")))
                && searchEditText != null && CommonUtils2.isEmpty(searchEditText.getText().toString());
    }


    /**
     * Kept so that dismissDialog, onDestroy and message type 16 can close the overseas-IP dialog.
     */
    private AiSearchTextDialog overseasDialog;

    /**
     * 存在海外ip时弹出提示框
     */
    private void showOverseasIpDialog() {
        if (AiSearchManager.forbidOverseas && ! CommonUtils2.isEmpty(AiSearchManager.forbidMessage.toString())) {
            overseasDialog = AiSearchTextDialog.newInstance(AiSearchManager.forbidMessage.toString());
            overseasDialog.show(getSupportFragmentManager(), "ForbidOverseasIPDialog");
        } else {
            dismissDialog();
        }
    }

    /***显示筛选面板*/
    private void showFilterPopup() {
        if (filterPopups.indexOfKey(tabIndex) < 0) {
            filterPopups.put(tabIndex, new FilterPopupWindow(context,
                    SelectViewFactory.createFilterView(context, FilterUtils.getSortOptions(tabIndex), 5, (index, clickSort, list) -> onFilterSelected(index, clickSort, list))));
        }

        FilterPopupWindow popup = filterPopups.get(tabIndex);
        if (popup != null && !popup.isShowing()) {
            popup.showDropDown(magicIndicator);
            EventTracker.trackClickDetail(TrackingKeys.SEARCH_SORT_CLICK, keyword, SearchType.titleOfIndex(tabIndex));
        }
    }

    /**
     * 关闭海外ip提示框
     */
    private void dismissDialog() {
        if (overseasDialog != null) {
            overseasDialog.dismissAllowingStateLoss();//隐藏对话框
        }
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        overseasDialog = null;

        handler.removeCallbacksAndMessages(null);
        GlobalHandler.remove(searchRunnable);

        AiSearchManager.release();

        EventBus.unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onMessageEvent(MessageEvent messageEvent) {
        RouterLogger.getInstance().d(TAG, "onMessageEvent " + messageEvent.type);
        if (isFinishing()) {
            return;
        }
        switch (messageEvent.type) {
            case 0:
                doSearch(false);
                notifyFragments(0);
                break;
            case 4:
                notifyFragments(4);
                break;
            case 16:
                if (!isFinishing() && searchLayout != null && aiSearchLayout != null) {
                    dismissDialog();// 关闭海外ip提示框
                    aiSearchLayout.setVisibility(View.GONE);// 隐藏AI搜索面板
                }
                break;
            default:
                break;
        }
    }


    /**
     * Both are set in trackPage before any init method can read them.
     */
    private AiSearchLayout aiSearchLayout;
    private AppCompatImageView aiSearchIcon;


    // 获取AI搜索结果
    private void startAiSearch(boolean refresh) {
        AiSearchManager.startSearch(keyword, refresh, new AiSearchCallback() {
            @Override
            public void onStart() {
                handler.post(() -> {
                    // 处理AI搜索开始
                    aiSearchLayout.setVisibility(View.VISIBLE);
                    // Switches the icon to ai_icon_dongtai while a search runs; an end state in
                    // onEvent switches it back to ai_icon_jingtai.
                    ImageLoader.loadResource(aiSearchIcon, R.drawable.ai_icon_dongtai);
                });
            }

            @Override
            public void onResultReused() {
                handler.post(() -> {
                    if (aiSearchLayout.getVisibility() == View.VISIBLE) {
                        aiSearchLayout.setVisibility(View.GONE);
                    } else {
                        aiSearchLayout.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onCondition(String json) {
                handler.post(() -> {
                    // 增加筛选条件
                    filterContent = JsonUtils.fromJson(json, SearchConditionInfo.ListDTO.ContentDTO.class);
                    if (enterpriseFragment != null && enterpriseFragment.isAdded()) {
                        String keyword = "";
                        if (filterContent != null && filterContent.getParams() != null) {
                            if (!CommonUtils2.isEmpty(filterContent.getParams().getKeyword())) {
                                keyword = filterContent.getParams().getKeyword();
                            }
                        }
                        enterpriseFragment.applyKeywordSearch(keyword, filterContent);
                    }
                });
            }

            @Override
            public void onEvent(AiSearchSseContent event) {
                handler.post(() -> {
                    if (TextUtils.equals(event.getState(), "kuaicha_search_cancel")) {
                        // 取消时移除所有待处理的消息
                        handler.removeCallbacksAndMessages(null);
                    }
                    // 处理事件
                    aiSearchLayout.updateSseData(event);

                    if (AiSearchManager.isEndState(event.getState())) {
                        ImageLoader.loadResource(aiSearchIcon, R.drawable.ai_icon_jingtai);
                    }
                });
            }
        });
    }

    @Override
    public void onReset() {
        if (AiSearchManager.getConfigEnabled()) {
            if (aiSearchLayout != null && aiSearchLayout.getVisibility() == View.VISIBLE) {
                aiSearchLayout.setVisibility(View.GONE);// 隐藏ai面板
            }
        }
    }

    @Override
    public void onContentSelected(String keyword, SearchConditionInfo.ListDTO.ContentDTO contentDTO) {
        filterContent = contentDTO;//筛选语句，没有则为空
        if (contentDTO != null) {
            searchSource = "搜索订阅";
        } else {
            searchSource = "历史记录";
        }

        if (searchEditText != null) {
            try {
                //提取关键词
                String extractKeyWord = SpanUtils.extractText(keyword);
                searchEditText.setText(extractKeyWord);
                // Places the cursor after the text; any exception from the extraction or from
                // setting the text is printed and the box keeps its earlier content.
                if (extractKeyWord != null) {
                    searchEditText.setSelection(extractKeyWord.length());//光标移到末尾
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*
     * 点击搜索框外部时清除焦点并收起键盘
     * */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText && searchLayout != null) {
                Rect outRect = new Rect();
                searchLayout.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    v.clearFocus();
                    KeyboardUtils.hideSoftInput(v);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPositionSelected(int position) {
        if (position == tabIndex) {
            return;
        }
        tabIndex = position;
        viewPager.setCurrentItem(tabIndex);
    }

    @Override
    public void onConfirm() {
        if (AiSearchManager.getConfigEnabled()) {
            // 显示ai搜索面板
            if (AiSearchManager.isBusy() && tabIndex == 0) {
                if (aiSearchLayout != null && aiSearchLayout.getVisibility() == View.GONE) {
                    aiSearchLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * A single shared instance is what lets GlobalHandler.remove cancel the pending check before
     * each new postDelay.
     */
    Runnable searchRunnable = new SearchActionHandler();

    final class SearchActionHandler implements Runnable {
        @Override
        public void run() {
            // Reads keyword at run time, not at post time, so the check sees the latest text. One
            // callback hides the AI panel and the other starts a non-refresh AI search.
            AiSearchManager.checkSearchIntent(keyword, this::runSecondaryAction, this::runPrimaryAction);
        }

        kotlin.Unit runSecondaryAction() {
            hideAiLayout();
            return null;
        }

        kotlin.Unit runPrimaryAction() {
            startAiSearchQuiet();
            return null;
        }
    }

    /**
     * Adapter that starts an AI search with refresh set to false, for use as a Kotlin-typed
     * callback.
     */
    private kotlin.Unit startAiSearchQuiet() {
        startAiSearch(false);
        return null;
    }

    /**
     * Hides the panel without touching the icon or the running AI query.
     */
    private kotlin.Unit hideAiLayout() {
        // 隐藏ai面板
        aiSearchLayout.setVisibility(View.GONE);
        return null;
    }
}
