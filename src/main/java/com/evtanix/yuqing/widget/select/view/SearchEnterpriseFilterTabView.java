/*
 * Builds a filter bar with area, project and more tabs, plus a result count, an export control and
 * a view-data control. Each of the three filter tabs opens its own FilterPopupWindow, which wraps
 * a select view made by SelectViewFactory. inflateTabs must run first, because it inflates the
 * layout, creates the popups and wires the clicks; reset and the tab handlers then use these views
 * directly. Selections flow through onFilterSelected into the shared FilterData, update the tab
 * text and go on to the dismiss listener. Dismissing a popup recolors its tab by whether a
 * selection remains, and setSelectData restores a saved condition into the same data and views.
 */
package com.evtanix.yuqing.widget.select.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.bean.search.FilterData;
import com.evtanix.yuqing.bean.search.SearchConditionInfo;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.CityDatabaseHelper;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.FilterUtils;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.widget.callback.FilterDataListener;
import com.evtanix.yuqing.widget.callback.PositionListener;
import com.evtanix.yuqing.widget.select.base.FilterPopupWindow;

import java.util.List;

/**
 * 包名： com.evtanix.yuqing.widget.select.view
 * 类描述：搜索查找页面 - 筛选条件
 */
public class SearchEnterpriseFilterTabView extends LinearLayout {
    private TextView dataText;
    private TextView viewDataText;
    private TextView moreText;
    private TextView projectText;
    private TextView areaText;
    private TextView exportText;

    /**
     * Kept as given to the constructor, because the tab handlers cast it to Activity to check
     * isFinishing, so this view must be created with an Activity context.
     */
    private final Context context;
    private MixSelectExpandView mixSelectView;
    private AreaSelectView areaSelectView;
    private ProjectSelectView projectSelectView;

    private FilterTabListener clickListener;
    private PositionListener showListener;
    private FilterDataListener dismissListener;
    /**
     * Single FilterData that all three popups write into. It is created lazily by inflateTabs or
     * getFilterData and replaced by reset, so references obtained earlier stop receiving updates
     * after a reset.
     */
    private FilterData filterData;
    /**
     * Passed to SearchFilterUtils whenever a tab caption is built, so it should be set before
     * selections arrive for the captions to match the request.
     */
    private int requestType;
    private FilterPopupWindow areaPopup;
    private FilterPopupWindow projectPopup;
    private FilterPopupWindow morePopup;


    public SearchEnterpriseFilterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Restores the more tab after its popup closes: it stays red only if at least one returned
     * bean reports isLeafChecked, and an empty list gives the default style.
     */
    private void refreshMoreStyle() {
        boolean selected = false;
        List<FilterBean> selectData = mixSelectView.getSelectData();
        for (FilterBean filterBean : selectData) {
            if (filterBean.isLeafChecked()) {
                selected = true;
                break;
            }
        }
        setTabStyle(!selected, moreText);
    }

    private void onProjectSelected(int type, boolean isKeyWord, List<FilterBean> filterBeans) {
        onFilterSelected(type, isKeyWord, filterBeans, projectText);

    }

    private void refreshProjectStyle() {
        // An empty or missing project selection resets the tab to the default grey style; anything
        // selected keeps it red.
        setTabStyle(CommonUtils2.isEmptyCollection(projectSelectView.getSelectData()), projectText);
    }

    /**
     * 功能描述:设置筛选条件的样式
     * true 为默认样式，false 为选中的红色样式
     */
    private void setTabStyle(boolean d, TextView textView) {
        // The red arrow set here is the style shown after a popup closes with a selection,
        // distinct from the guide icon the click handlers show while a popup is open.
        if (d) {
            textView.setTextColor(getResources().getColor(R.color.text_two_color_85000000));
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.arrow_triangle_down), null);
        } else {
            textView.setTextColor(getResources().getColor(R.color.color_F0330D));
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.arrow_red_down), null);
        }
    }

    /**
     * 功能描述:根据触摸去触发tab的点击事件
     *
     * @param event 触摸事件
     */
    private void clickTabAtTouch(MotionEvent event) {
        // Only ACTION_DOWN is handled, so one tap produces at most one tab click instead of one
        // per move or up event.
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        try {

            // Raw coordinates are screen based, matching getLocationOnScreen below, so both sides
            // of the hit test use the same frame.
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            // Checks area, project, then more, and the first tab whose box contains the touch is
            // clicked.
            for (int i = 0; i < 3; i++) {
                TextView tabView;
                if (i == 0) {
                    tabView = areaText;
                } else if (i == 1) {
                    tabView = projectText;
                } else {
                    tabView = moreText;
                }
                int[] tabLocation = new int[2];
                tabView.getLocationOnScreen(tabLocation);
                // The hit box is a fixed 72 dp by 44 dp area from the tab's top-left corner, not
                // its measured size. At density 3 with a tab at (100, 300), that is x in (100,
                // 316) and y in (300, 432), so a touch at (150, 350) clicks it; the comparisons
                // are strict, so edge pixels miss.
                int bottom = (tabLocation[1] + ScreenUtils.dpToPx(context, 44.0F));
                int right = tabLocation[0] + ScreenUtils.dpToPx(context, 72.0F);
                boolean hmb = x > tabLocation[0] && x < right;
                boolean shb = y > tabLocation[1] && y < bottom;
                if (hmb && shb) {
                    tabView.performClick();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean onPopupTouch(View view, MotionEvent motionEvent) {
        clickTabAtTouch(motionEvent);
        // Returning false lets the popup go on processing the touch normally after any tab click
        // has been fired.
        return false;
    }

    private void initAreaPopup(OnTouchListener touchListener) {
        setTabStyle(true, areaText);
        // Root areas come from CityDatabaseHelper, and type 1 routes this view's results to the
        // area branch of onFilterSelected.
        areaSelectView = (AreaSelectView) SelectViewFactory.createFilterView(
                context, CityDatabaseHelper.getInstance().queryRootAreas(CityDatabaseHelper.AREA_DB_INDEX), 1, (type, b, selectData) -> onAreaSelected(type, b, selectData));
        areaPopup = new FilterPopupWindow(context, areaSelectView);
        areaPopup.setOnDismissListener(this::onAreaPopupDismiss);
        areaPopup.setTouchInterceptor(touchListener);
    }

    private void initProjectPopup(OnTouchListener touchListener) {
        setTabStyle(true, projectText);
        // The industry list is loaded through FilterUtils from a cached file. Type 2 routes
        // results to the industry branch of onFilterSelected.
        List<FilterBean> beanList = FilterUtils.loadCachedList(context, "industry_filter_new.json", FilterBean.class);
        projectSelectView = (ProjectSelectView) SelectViewFactory.createFilterView(
                context, beanList, 2, (type, isKeyWord, rootGroup) -> onProjectSelected(type, isKeyWord, rootGroup));
        projectPopup = new FilterPopupWindow(context, projectSelectView);
        projectPopup.setOnDismissListener(this::refreshProjectStyle);
        projectPopup.setTouchInterceptor(touchListener);
    }

    private void initMorePopup(OnTouchListener touchListener, boolean requestMore) {
        setTabStyle(true, moreText);
        List<FilterBean> beanList = FilterUtils.loadCachedList(context, "mixed_filter.json", FilterBean.class);
        mixSelectView = (MixSelectExpandView) SelectViewFactory.createFilterView(
                context, beanList, requestMore ? 14 : 3, (type, isKeyWord, rootGroup) -> onMoreSelected(type, isKeyWord, rootGroup));
        mixSelectView.setPageType("filter_come_from_common_search");
        if (requestMore) {
            mixSelectView.setSearchMoreLayoutVis(false);
        }
        // The advanced-search entry inside the popup goes through onHighSearchClick2, which closes
        // this popup before notifying the listener.
        mixSelectView.setClickHightSearchListener(this::onHighSearchClick2);
        morePopup = new FilterPopupWindow(context, mixSelectView);
        morePopup.setOnDismissListener(this::refreshMoreStyle);
        morePopup.setTouchInterceptor(touchListener);
    }


    /**
     * view is the anchor passed to inflateTabs, and the popup drops down from it rather than from
     * the tapped tab.
     */
    private void onAreaTabClick(View view, View view1) {
        // The other popups are closed first so at most one drop-down is open at a time.
        if (projectPopup.isShowing()) {
            projectPopup.dismiss();
        }
        if (morePopup.isShowing()) {
            morePopup.dismiss();
        }
        // A second click on the same tab toggles its popup closed; the dismiss listener then
        // recolors the tab.
        if (areaPopup.isShowing()) {
            areaPopup.dismiss();
        } else {
            // Showing a popup window for an Activity that is finishing is skipped, leaving the tab
            // unchanged.
            if (!((Activity) context).isFinishing()) {
                areaPopup.showDropDown(view);
                if (showListener != null) {
                    // Position 1 tells the show listener the area tab opened; the project and more
                    // tabs report 2 and 3.
                    showListener.onPosition(1);
                }
                // While open, the tab is red with the guide icon; onAreaPopupDismiss later
                // replaces this with the selected or default style.
                areaText.setTextColor(getResources().getColor(R.color.color_F0330D));
                areaText.setCompoundDrawablesRelativeWithIntrinsicBounds
                        (null, null,
                                ContextCompat.getDrawable(context, R.drawable.imgs_filter_guide_icon_red),
                                null);
            }
        }
    }

    private void onAreaPopupDismiss() {
        // Area tab is styled by whether the area view still returns any selection, checked each
        // time its popup closes.
        boolean empty = CommonUtils2.isEmptyCollection(areaSelectView.getSelectData());
        setTabStyle(empty, areaText);
    }

    /**
     * Same toggle and exclusivity as the area tab, for the project popup, reporting position 2.
     */
    private void onProjectTabClick(View view, View view1) {
        if (areaPopup.isShowing()) {
            areaPopup.dismiss();
        }
        if (morePopup.isShowing()) {
            morePopup.dismiss();
        }
        if (projectPopup.isShowing()) {
            projectPopup.dismiss();
        } else {
            if (!((Activity) context).isFinishing()) {
                projectPopup.showDropDown(view);
                if (showListener != null) {
                    showListener.onPosition(2);
                }
                projectText.setTextColor(getResources().getColor(R.color.color_F0330D));
                projectText.setCompoundDrawablesRelativeWithIntrinsicBounds
                        (null, null,
                                ContextCompat.getDrawable(context, R.drawable.imgs_filter_guide_icon_red),
                                null);
            }
        }

    }

    /**
     * Same toggle and exclusivity as the area tab, for the more popup, reporting position 3.
     */
    private void onMoreTabClick(View view, View view1) {
        if (areaPopup.isShowing()) {
            areaPopup.dismiss();
        }
        if (projectPopup.isShowing()) {
            projectPopup.dismiss();
        }
        if (morePopup.isShowing()) {
            morePopup.dismiss();
        } else {
            if (!((Activity) context).isFinishing()) {
                morePopup.showDropDown(view);
                if (showListener != null) {
                    showListener.onPosition(3);
                }
                moreText.setTextColor(getResources().getColor(R.color.color_F0330D));
                moreText.setCompoundDrawablesRelativeWithIntrinsicBounds
                        (null, null,
                                ContextCompat.getDrawable(context, R.drawable.imgs_filter_guide_icon_red),
                                null);
            }
        }

    }

    private void onExportClick(View view) {
        if (clickListener != null) {
            clickListener.onExportClick();
        }
    }

    private void onViewDataClick(View view) {
        if (clickListener != null) {
            clickListener.onViewDataClick();
        }
    }

    private void onAreaSelected(int type, boolean isKeyWord, List<FilterBean> filterBeans) {
        onFilterSelected(type, isKeyWord, filterBeans, areaText);
    }

    private void onMoreSelected(int type, boolean isKeyWord, List<FilterBean> filterBeans) {
        onFilterSelected(type, isKeyWord, filterBeans, moreText);
    }

    private void onHighSearchClick2() {
        // Without a listener nothing happens, not even closing the popup.
        if (clickListener != null) {
            if (morePopup != null && morePopup.isShowing()) {
                morePopup.dismiss();
            }
            clickListener.onHighSearchClick();
        }
    }

    /**
     * Replaces the shared FilterData, asks each select view to run onAction, and restores the
     * default captions and grey style on all three tabs. It requires inflateTabs to have run.
     */
    public void reset() {
        filterData = null;
        filterData = new FilterData();
        mixSelectView.onAction();
        areaSelectView.onAction();
        projectSelectView.onAction();
        projectText.setText(getResources().getString(R.string.save_filter_select_project));
        areaText.setText(getResources().getString(R.string.save_filter_select_area));
        moreText.setText(getResources().getString(R.string.str_more));
        setTabStyle(true, projectText);
        setTabStyle(true, areaText);
        setTabStyle(true, moreText);
    }

    public void onFilterSelected(int type, boolean isKeyWord, List<FilterBean> filterBeans, TextView textView) {

        // Type 1 results come from the area view and produce the area summary caption.
        if (type == 1) {
            // A keyword result that arrives while the popup is open only closes it and returns,
            // without touching FilterData or the listener; if the popup is already closed, the
            // result is applied normally.
            if (isKeyWord) {
                if (areaPopup.isShowing()) {
                    areaPopup.dismiss();
                    return;
                }
            }
            // Order matters: the selection is merged into filterData first, then the display
            // strings are refreshed, and only then is the caption read from the updated data.
            SearchFilterUtils.applyAreaFilter(filterBeans, filterData);
            SearchFilterUtils.updateShowStr(filterData);
            String showData = SearchFilterUtils.getAreaDisplayText(true, requestType, filterData);
            textView.setText(showData);

        } else if (type == 2) {
            if (isKeyWord) {
                if (projectPopup.isShowing()) {
                    projectPopup.dismiss();
                    return;
                }
            }
            SearchFilterUtils.applyIndustryFilter(filterBeans, filterData);
            SearchFilterUtils.updateShowStr(filterData);
            String show = SearchFilterUtils.getIndustryDisplayText(true, requestType, filterData);
            textView.setText(show);
        } else if (type == 3 || type == 14) {
            if (isKeyWord) {
                if (morePopup.isShowing()) {
                    morePopup.dismiss();
                    return;
                }
            }
            SearchFilterUtils.applyFilters(filterBeans, filterData);
            SearchFilterUtils.updateShowStr(filterData);
            textView.setText(SearchFilterUtils.getFilterTitle(requestType, type, null));

        }
        // Reached for every type, including unknown ones, so the listener may receive unchanged
        // data.
        if (dismissListener != null) dismissListener.onFilterData(type, filterData);
    }

    /**
     * The given view becomes the anchor for all three drop-downs, and more2Filter selects type 14
     * for the more popup. Returns this so calls can be chained after construction.
     */
    public SearchEnterpriseFilterTabView inflateTabs(View view, boolean more2Filter) {
        if (filterData == null) {
            filterData = new FilterData();
        }
        // Inflated without a parent, then given match-parent params explicitly before being added
        // as the single child.
        View containerTab = inflate(getContext(), R.layout.select_tab_filter_two, null);
        containerTab.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dataText = containerTab.findViewById(R.id.filter_tab_two_data_textview);
        areaText = containerTab.findViewById(R.id.filter_tab_two_select_area);
        projectText = containerTab.findViewById(R.id.filter_tab_two_select_project);
        moreText = containerTab.findViewById(R.id.filter_tab_two_select_more);
        exportText = containerTab.findViewById(R.id.filter_tab_two_select_export);
        viewDataText = containerTab.findViewById(R.id.filter_tab_two_viewdata);
        // One touch interceptor is shared by all popups, so a tap on any tab while a popup is open
        // is routed through clickTabAtTouch.
        OnTouchListener onTouchListener = this::onPopupTouch;
        initAreaPopup(onTouchListener);
        initProjectPopup(onTouchListener);
        initMorePopup(onTouchListener, more2Filter);
        addView(containerTab);
        areaText.setOnClickListener(v -> onAreaTabClick(view, v));
        projectText.setOnClickListener(v -> onProjectTabClick(view, v));
        moreText.setOnClickListener(v -> onMoreTabClick(view, v));
        exportText.setOnClickListener(v -> onExportClick(v));
        viewDataText.setOnClickListener(v -> onViewDataClick(v));
        return this;
    }

    /**
     * Creates an empty FilterData on first access, so callers never receive null.
     */
    public FilterData getFilterData() {
        if (filterData == null) {
            filterData = new FilterData();
        }
        return filterData;
    }

    public void setFilterTabTwoClickEvent(FilterTabListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 设置有无数据
     */
    public void setHasData(int total) {
        // A total of zero or less hides the count, export and view-data controls.
        boolean hasData = total > 0;
        if (dataText != null) {
            dataText.setVisibility(hasData ? VISIBLE : GONE);
            // The count is capped by CommonUtils2 before being inserted into the str_all_jia
            // format string.
            String txt = CommonUtils2.formatCountCapped9999999(total);
            dataText.setText(String.format(context.getString(R.string.str_all_jia), txt));
        }
        if (exportText != null) {
            exportText.setVisibility(hasData ? VISIBLE : GONE);
        }
        if (viewDataText != null) {
            viewDataText.setVisibility(hasData ? VISIBLE : GONE);
        }
        // Each select view present is also given the total, and the null checks let this run
        // before inflateTabs.
        if (mixSelectView != null) {
            mixSelectView.setNum(total);
        }
        if (areaSelectView != null) {
            areaSelectView.setNum(total);
        }
        if (projectSelectView != null) {
            projectSelectView.setNum(total);
        }
    }

    public void setSearchRequsetType(int requsetType) {
        this.requestType = requsetType;
    }

    /**
     * 设置筛选的回显数据
     */
    public void setSelectData(SearchConditionInfo.ListDTO.ContentDTO dto) {
        // The condition is stored even when null, so a null dto clears the saved content before
        // returning.
        getFilterData().setContentDTO(dto);
        if (dto == null) {
            return;
        }
        // Each tab is restored only when its part of the saved condition is present; tabs without
        // saved values keep their current caption and style.
        if (!CommonUtils2.isEmptyMap(dto.getSelectedCitys())) {
            if (areaText != null) {
                setTabStyle(false, areaText);
                String areatext = SearchFilterUtils.getAreaDisplayText(true, requestType, filterData);
                areaText.setText(areatext);
            }
            if (areaSelectView != null) {
                areaSelectView.setSelectData(filterData);
            }
        }

        // The more tab counts as set if the saved map of more filters is non-empty or a keyword is
        // present, and its caption always uses type 3.
        if (!CommonUtils2.isEmptyMap(dto.getSelectedMoreFilter()) ||
                SearchFilterUtils.hasKeyword(dto)) {
            if (moreText != null) {
                setTabStyle(false, moreText);
                String showstr = SearchFilterUtils.getFilterTitle(requestType, 3, null);
                moreText.setText(showstr);
            }
            if (mixSelectView != null) {
                mixSelectView.setSelectData(filterData);
            }
        }
        // Industry is restored when either the big or the small industry string is non-empty.
        if (dto.getParams() != null) {
            if (!CommonUtils2.isEmptyText(dto.getParams().getBig_industry()) ||
                    !CommonUtils2.isEmptyText(dto.getParams().getSmall_industry())) {
                if (projectText != null) {
                    setTabStyle(false, projectText);
                    String showstr = SearchFilterUtils.getIndustryDisplayText(true, requestType, filterData);
                    projectText.setText(showstr);
                }
                if (projectSelectView != null) {
                    projectSelectView.setSelectData(filterData);
                }
            }
        }
        // Display strings are refreshed once after all parts have been copied into filterData.
        SearchFilterUtils.updateShowStr(getFilterData());
    }

    public void setTabViewDismissListener(FilterDataListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setTabViewShowListener(PositionListener showListener) {
        this.showListener = showListener;
    }

    public void setThreeMixSelectFilterData(FilterBean filterData) {
        // Ignored until inflateTabs has created the more view.
        if (mixSelectView != null) {
            mixSelectView.setThreeMixSelectFilterData(filterData);
        }
    }

    /**
     * Callbacks for the bar's action controls: advanced search from the more popup, export, and
     * view data.
     */
    public interface FilterTabListener {

        /**
         * 点击高级搜索
         */
        void onHighSearchClick();

        /**
         * 导出
         */
        void onExportClick();

        /**
         * 查看数据
         */

        void onViewDataClick();
    }
}
