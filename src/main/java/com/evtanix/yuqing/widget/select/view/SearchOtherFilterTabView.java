/*
 * Shows a row of filter tabs, each keyed by an integer position, and gives each tab a popup that
 * holds a BaseFilterView made by SelectViewFactory. Tabs are created by addFilterTab, either
 * directly or through updateFilterView from the load methods. After a selection, the filter view
 * calls back onFilterResult. applyFilter then sends the selection by position into one shared
 * FilterData, rewrites the tab title and passes the position and FilterData to the dismiss
 * listener. Closing a popup restyles its tab from the view's current selection. searchRequestType
 * must be set before the load methods run, because it chooses branches and lets each load method
 * run or return early.
 */
package com.evtanix.yuqing.widget.select.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.bean.search.FilterData;
import com.evtanix.yuqing.bean.search.SearchBiddingFilterInfo;
import com.evtanix.yuqing.bean.search.SearchCopyRightInfo;
import com.evtanix.yuqing.bean.search.SearchFilterGroupItemsDTO;
import com.evtanix.yuqing.bean.search.SearchPatentInfo;
import com.evtanix.yuqing.bean.search.SearchTrademarkInfo;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.CityDatabaseHelper;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.FilterUtils;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.widget.callback.FilterDataListener;
import com.evtanix.yuqing.widget.callback.FilterResultListener;
import com.evtanix.yuqing.widget.callback.PositionListener;
import com.evtanix.yuqing.widget.select.base.BaseFilterView;
import com.evtanix.yuqing.widget.select.base.FilterPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 筛选view
 */
public class SearchOtherFilterTabView extends LinearLayout implements FilterResultListener {


    /**
     * Kept for resources, popups and screen math; showPopup casts it to Activity, so it must be an
     * Activity whenever a popup is shown.
     */
    private final Context context;

    /**
     * popupWindows, tabTextViews and filterViews all use the same tab position as key, and
     * addFilterTab fills them together.
     */
    private final HashMap<Integer, FilterPopupWindow> popupWindows = new HashMap<>();
    private final HashMap<Integer, TextView> tabTextViews = new HashMap<>();
    /**
     * Receives the tab position and the shared FilterData after applyFilter handles a selection,
     * except when a new-load early return skips the call.
     */
    private FilterDataListener dismissListener;

    /**
     * Told the tab position each time showPopup actually opens a popup.
     */
    private PositionListener showListener;

    private final HashMap<Integer, BaseFilterView> filterViews = new HashMap<>();
    /**
     * Position last handled by applyFilter, set even when it returns early; updateFilterView will
     * not replace that tab's list on a refresh that is not a new load.
     */
    private int currentTabKey;

    /**
     * Tab root views in the order they were added; handleTouchOnTabs and setClickFilter index this
     * list, not the position keys.
     */
    private final ArrayList<View> tabViews = new ArrayList<>();
    /**
     * Created lazily and changed in place by every apply method; reset and refreshTabTexts drop
     * it, and getFilterData or addFilterTab creates a new one.
     */
    private FilterData filterData;
    /**
     * Chooses branches in the apply, load and title code; the values checked here are 2, 3, 4, 5
     * and 9.
     */
    private int searchRequestType;

    public SearchOtherFilterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Clears the status first, then keeps only the first selected item's id; an empty or null
     * selection leaves the status as an empty string.
     */
    private void applyStatusFilter(int position, List<FilterBean> data, TextView tab) {
        filterData.setStatus("");
        if (!CommonUtils2.isEmptyCollection(data)) {
            filterData.setStatus(data.get(0).getNode().getItemId());
        }
        if (tab != null) {
            tab.setText(SearchFilterUtils.getFilterTitle(searchRequestType, position, data));
        }
    }

    /**
     * On a forced refresh it returns true, which makes applyFilter return before notifying, with
     * filterData unchanged; otherwise the city codes are written and the tab is retitled.
     */
    private boolean applyAreaFilter(boolean forceRefresh, int position, List<FilterBean> data, TextView tab) {
        if (forceRefresh) return true;
        SearchFilterUtils.applyCityCodes(data, filterData);
        if (tab != null) {
            tab.setText(SearchFilterUtils.getFilterTitle(searchRequestType, position, data));
        }
        return false;
    }

    /**
     * Replaces the year list with the names of every selected item, so two selected years give two
     * entries and no selection gives an empty list.
     */
    private void applyYearFilter(List<FilterBean> data, TextView tab) {
        filterData.getYearfilters().clear();
        if (!CommonUtils2.isEmptyCollection(data)) {
            for (FilterBean item : data) {
                filterData.addYearFilter(item.getNode().getItemName());
            }
        }
        if (tab != null) {
            tab.setText(SearchFilterUtils.getTimeDisplayText(data));
        }
    }

    private void applyClassFilter(int position, List<FilterBean> data, TextView tab) {
        if (searchRequestType == 5) {
            filterData.setCopyrightType(0);
            if (!CommonUtils2.isEmptyCollection(data)) {
                // The first item's name is compared with localized strings: the software string
                // gives 1, the product string gives 2, and anything else gives 0, the same as no
                // selection.
                if (TextUtils.equals(data.get(0).getNode().getItemName(), getContext().getString(R.string.filter_tab_copyright_soft))) {
                    filterData.setCopyrightType(1);
                } else if (TextUtils.equals(data.get(0).getNode().getItemName(), getContext().getString(R.string.filter_tab_copyright_pro))) {
                    filterData.setCopyrightType(2);
                } else {
                    filterData.setCopyrightType(0);
                }
            }
        } else if (searchRequestType == 4) {
            filterData.setPatent_type("");
            if (!CommonUtils2.isEmptyCollection(data)) {
                filterData.setPatent_type(data.get(0).getNode().getItemId());
            }
        } else if (searchRequestType == 3) {
            filterData.setCategory("");
            if (!CommonUtils2.isEmptyCollection(data)) {
                filterData.setCategory(data.get(0).getNode().getItemId());
            }
        }
        if (tab != null) {
            tab.setText(SearchFilterUtils.getFilterTitle(searchRequestType, position, data));
        }
    }

    /**
     * Sends the selection to the handler for its tab position. Positions 1, 2, 11 and 12 return
     * without notifying on a new load. Positions with no handler, such as 3, only notify the
     * listener.
     */
    private void applyFilter(boolean isNewLoad, int position, List<FilterBean> data) {
        TextView tab = tabTextViews.get(position);
        currentTabKey = position;

        if (position == 5) {
            applyClassFilter(position, data, tab);
        } else if (position == 4) {
            applyYearFilter(data, tab);
        } else if (position == 1) {
            if (applyRegionFilter(isNewLoad, data, tab)) return;
        } else if (position == 2) {
            if (applyCategoryFilter(isNewLoad, data, tab)) return;
        } else if (position == 9) {
            applyApplyTimeFilter(position, data, tab);
        } else if (position == 10) {
            applyPublishTimeFilter(position, data, tab);
        } else if (position == 8) {
            applyStatusFilter(position, data, tab);
        } else if (position == 13) {
            applyBiddingStatusFilter(position, data, tab);
        } else if (position == 11) {
            if (applyAreaFilter(isNewLoad, position, data, tab)) return;
        } else if (position == 12) {
            if (applyMoreFilter(position, isNewLoad, data, tab)) return;
        }
        if (dismissListener != null) {
            dismissListener.onFilterData(position, filterData);
        }
    }

    /**
     * If a view already exists for the position, it updates that view in place; otherwise it
     * creates a new tab titled from titleResId. A newly created tab does not get the force-refresh
     * or gray-zero settings applied here.
     */
    private void updateFilterView(boolean isNewLoad, int position, List<FilterBean> data, int titleResId) {
        if (filterViews.containsKey(position)) {
            BaseFilterView filterView = filterViews.get(position);
            if (filterView != null) {
                // The gray-on-zero-count mode is turned on only for the type/class tab when the
                // search type is 3 or 4.
                if (position == 5 &&
                        (searchRequestType == 3 || searchRequestType == 4)) {
                    filterView.setIsCanSetGrayCountIsZero(true);
                }
                filterView.setForceRefreshData(isNewLoad);
                // On a refresh that is not a new load, the tab the user just applied keeps its
                // current list, so the selection they see is not replaced.
                if (!isNewLoad && currentTabKey == position) {
                    return;
                }
                filterView.setData(data);
            }
        } else {
            addFilterTab(getResources().getString(titleResId), data, position);
        }
    }

    /**
     * Finds the tab under a press by raw screen coordinates and clicks it, so pressing the tab
     * strip while a popup is open switches tabs. Only ACTION_DOWN is handled, and any exception is
     * only printed.
     */
    private void handleTouchOnTabs(MotionEvent event) {
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            return;
        }
        try {
            int x = (int) event.getRawX();
            int y = (int) event.getRawY();
            if (tabViews.size() > 0) {
                for (int i = 0; i < tabViews.size(); i++) {
                    View view = tabViews.get(i);
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    // each tab takes an equal share of the screen width and 44dp of height
                    int right = location[0] + ScreenUtils.getScreenSize(context)[0] / tabViews.size();
                    int bottom = location[1] + ScreenUtils.dpToPx(context, 44.0f);
                    boolean isXInBounds = (x > location[0] && x < right);
                    boolean isYInBounds = (y > location[1] && y < bottom);
                    if (isXInBounds && isYInBounds) {
                        tabViews.get(i).performClick();
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false, so the popup's normal touch handling still runs after the tab check.
     */
    private boolean onTabTouch(View v, MotionEvent event) {
        handleTouchOnTabs(event);
        return false;
    }

    /**
     * Runs on every popup dismissal and reads the selection from the view at the popup's position
     * to decide the tab style.
     */
    private void onPopupDismissed(FilterPopupWindow popupWindow) {
        int key = popupWindow.getViewType();
        BaseFilterView baseFilterView = filterViews.get(key);
        List<FilterBean> data = null;
        if (baseFilterView != null) {
            data = baseFilterView.getSelectData();
        }
        // If the time tab is closed with nothing selected, onAction is called to reset the view.
        if (key == 4 && baseFilterView != null && CommonUtils2.isEmptyCollection(data)) {
            baseFilterView.onAction();
        }
        // For the bidding "more" tab, the tab is highlighted only when at least one item is
        // leaf-checked; a non-empty list with none checked still gets the default style.
        if (key == 12) {
            boolean hasLeafChecked = false;
            if (!CommonUtils2.isEmptyCollection(data)) {
                for (FilterBean item : data) {
                    if (item.isLeafChecked()) {
                        hasLeafChecked = true;
                        break;
                    }
                }
            }
            updateTabStyle(!hasLeafChecked, tabTextViews.get(key));
        } else {
            updateTabStyle(CommonUtils2.isEmptyCollection(data), tabTextViews.get(key));
        }
    }

    private void onTabClick(int position, View v) {
        showPopup(position);
    }

    /**
     * The default style is dark text with a down triangle; the active style is red text with a red
     * arrow.
     */
    private void updateTabStyle(boolean isDefault, TextView tab) {
        if (isDefault) {
            tab.setTextColor(getResources().getColor(R.color.text_two_color_85000000));
            tab.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.arrow_triangle_down), null);
        } else {
            tab.setTextColor(getResources().getColor(R.color.color_F0330D));
            tab.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.arrow_red_down), null);
        }
    }

    /**
     * Does nothing for a position that has no popup. Otherwise it gives the chosen tab red text
     * and a red guide icon and closes every other open popup, so at most one stays open. It then
     * toggles the chosen popup.
     */
    private void showPopup(int tag) {
        if (popupWindows.containsKey(tag)) {
            for (Map.Entry<Integer, FilterPopupWindow> entry : popupWindows.entrySet()) {
                if (entry.getKey() == tag) {
                    TextView tab = tabTextViews.get(tag);
                    if (tab != null) {
                        tab.setTextColor(getResources().getColor(R.color.color_F0330D));
                        tab.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.imgs_filter_guide_icon_red), null);
                    }
                } else {
                    if (entry.getValue().isShowing()) {
                        entry.getValue().dismiss();
                    }
                    continue;
                }
            }
            FilterPopupWindow popup = popupWindows.get(tag);
            if (popup != null) {
                // Closing an open popup fires onPopupDismissed, which replaces the red guide icon
                // with the style that fits the selection.
                if (popup.isShowing()) {
                    popup.dismiss();
                } else {
                    // A popup is not shown over an Activity that is finishing.
                    if (!((Activity) context).isFinishing()) {
                        popup.showDropDown(this);
                        if (showListener != null) {
                            showListener.onPosition(tag);
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears all three apply-time fields, then sets either the preset id or a custom range. An
     * empty item id means a custom range built from start and end.
     */
    private void applyApplyTimeFilter(int position, List<FilterBean> data, TextView tab) {
        filterData.setApply_time("");
        filterData.setApply_time_ge("");
        filterData.setApply_time_le("");
        if (!CommonUtils2.isEmptyCollection(data)) {
            if (CommonUtils2.isEmpty(data.get(0).getNode().getItemId())) {
                String startTime = data.get(0).getNode().getStartTime();
                String endTime = data.get(0).getNode().getEndTime();
                // A reversed range is swapped only when both ends are present. Example: start
                // "300" and end "100" give ge=100 and le=300.
                if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime) && CommonUtils2.parseLongSafe(startTime) > CommonUtils2.parseLongSafe(endTime)) {
                    String temp = startTime;
                    startTime = endTime;
                    endTime = temp;
                }
                filterData.setApply_time_ge(startTime);
                filterData.setApply_time_le(endTime);
            } else {
                filterData.setApply_time(data.get(0).getNode().getItemId());
            }
        }
        if (tab != null) {
            tab.setText(SearchFilterUtils.getFilterTitle(searchRequestType, position, data));
        }
    }

    /**
     * Returns true on a new load so nothing is applied. Search type 2 writes area conditions;
     * other types write area filters. The title is built from filterData, not from the raw
     * selection.
     */
    private boolean applyRegionFilter(boolean isNewLoad, List<FilterBean> data, TextView tab) {
        if (isNewLoad) return true;
        if (searchRequestType == 2) {
            SearchFilterUtils.applyAreaCondition(data, filterData);
        } else {
            SearchFilterUtils.applyAreaFilter(data, filterData);
        }
        if (tab != null) {
            tab.setText(SearchFilterUtils.getAreaDisplayText(true, searchRequestType, filterData));
        }
        return false;
    }

    /**
     * Returns true on a new load. The title is built with null data, so it does not depend on the
     * selection; onPopupDismissed handles the highlight through the leaf-checked test.
     */
    private boolean applyMoreFilter(int position, boolean isNewLoad, List<FilterBean> data, TextView tab) {
        if (isNewLoad) return true;
        SearchFilterUtils.applyBiddingFilters(data, filterData);
        if (tab != null) {
            tab.setText(SearchFilterUtils.getFilterTitle(searchRequestType, position, null));
        }
        return false;
    }

    private void applyBiddingStatusFilter(int position, List<FilterBean> data, TextView tab) {
        SearchFilterUtils.applyAnnouncementTypes(data, filterData);
        if (tab != null) {
            tab.setText(SearchFilterUtils.getFilterTitle(searchRequestType, position, data));
        }
    }

    /**
     * Same flow as applyRegionFilter, but for industry: type 2 uses conditions, and the title is
     * built from filterData.
     */
    private boolean applyCategoryFilter(boolean isNewLoad, List<FilterBean> data, TextView tab) {
        if (isNewLoad) return true;
        if (searchRequestType == 2) {
            SearchFilterUtils.applyIndustryCondition(data, filterData);
        } else {
            SearchFilterUtils.applyIndustryFilter(data, filterData);
        }
        if (tab != null) {
            tab.setText(SearchFilterUtils.getIndustryDisplayText(true, searchRequestType, filterData));
        }
        return false;
    }

    /**
     * Same preset-or-range logic as applyApplyTimeFilter, with reversed custom dates swapped,
     * written to the publish-time fields.
     */
    private void applyPublishTimeFilter(int position, List<FilterBean> data, TextView tab) {
        filterData.setPublish_time("");
        filterData.setPublish_time_le("");
        filterData.setPublish_time_ge("");
        if (!CommonUtils2.isEmptyCollection(data)) {
            if (CommonUtils2.isEmpty(data.get(0).getNode().getItemId())) {
                String startDate = data.get(0).getNode().getStartTime();
                String endDate = data.get(0).getNode().getEndTime();
                if (!TextUtils.isEmpty(startDate) && !TextUtils.isEmpty(endDate) && CommonUtils2.parseLongSafe(startDate) > CommonUtils2.parseLongSafe(endDate)) {
                    String temp = startDate;
                    startDate = endDate;
                    endDate = temp;
                }
                filterData.setPublish_time_ge(startDate);
                filterData.setPublish_time_le(endDate);
            } else {
                filterData.setPublish_time(data.get(0).getNode().getItemId());
            }
        }
        if (tab != null) {
            tab.setText(SearchFilterUtils.getFilterTitle(searchRequestType, position, data));
        }
    }

    /**
     * Always builds a new filter view and popup for the position and replaces any earlier ones in
     * the maps, with this class as result listener. A tab view is created only the first time a
     * position is seen, so adding it again keeps the same tab, title and place.
     */
    public BaseFilterView addFilterTab(String name, List<FilterBean> childList, final int position) {
        if (filterData == null) {
            filterData = new FilterData();
        }
        BaseFilterView baseFilterView = SelectViewFactory.createFilterView(context, childList, position, this);

        FilterPopupWindow popupWindow = new FilterPopupWindow(context, baseFilterView);
        popupWindows.put(position, popupWindow);
        filterViews.put(position, baseFilterView);
        // Every touch sent to the popup first goes through the tab hit test, which lets a tap on
        // another tab switch popups.
        popupWindow.setTouchInterceptor((v, event) -> SearchOtherFilterTabView.this.onTabTouch(v, event));
        popupWindow.setOnDismissListener(() -> onPopupDismissed(popupWindow));

        if (!tabTextViews.containsKey(position)) {
            View view = LinearLayout.inflate(getContext(), R.layout.select_tab_filter_one, null);
            TextView tab = (TextView) view.findViewById(R.id.filter_tab_text_name);
            // Weight 1 gives each tab an equal share of the width, which the hit test in
            // handleTouchOnTabs relies on.
            view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
            updateTabStyle(true, tab);
            addView(view);
            tab.setText(name);
            view.setOnClickListener(view1 -> onTabClick(position, view1));
            tabTextViews.put(position, tab);
            tabViews.add(view);
        }

        return baseFilterView;
    }

    /**
     * True only when a popup has been registered for this position since the last reset.
     */
    public boolean hasPopup(int position) {
        return !CommonUtils2.isEmptyMap(popupWindows) && popupWindows.containsKey(position);
    }

    public FilterData getFilterData() {
        if (filterData == null) {
            filterData = new FilterData();
        }
        return filterData;
    }


    /**
     * On a new load, an open popup for the position is closed; applyFilter runs in both cases.
     */
    @Override
    public void onFilterResult(int position, boolean isNewLoad, List<FilterBean> data) {
        if (isNewLoad) {
            PopupWindow popupWindow = popupWindows.get(position);
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }

        applyFilter(isNewLoad, position, data);
    }

    /**
     * Disposes every filter view's subscriptions, then clears all maps, child views and listeners.
     * filterData becomes null until it is next accessed, so tabs must be added again before use.
     */
    public void reset() {
        for (Map.Entry<Integer, BaseFilterView> item : filterViews.entrySet()) {
            item.getValue().disposeSubscriptions();
        }
        filterData = null;
        filterViews.clear();
        popupWindows.clear();
        tabTextViews.clear();
        tabViews.clear();
        removeAllViews();
        dismissListener = null;
        showListener = null;
    }

    /**
     * Starts a fresh empty FilterData, resets every filter view and restores each tab's default
     * style and title. The title is chosen by position key and, for keys 2, 5 and 10, by search
     * type.
     */
    public void refreshTabTexts() {
        filterData = null;
        filterData = getFilterData();

        for (Map.Entry<Integer, BaseFilterView> item : filterViews.entrySet()) {
            item.getValue().onAction();
        }
        for (Map.Entry<Integer, TextView> item : tabTextViews.entrySet()) {
            updateTabStyle(true, item.getValue());

            if (item.getKey() == 5) {
                if (searchRequestType == 3) {
                    item.getValue().setText(R.string.filter_tab_class);
                } else {
                    item.getValue().setText(R.string.filter_tab_type);
                }
            } else if (item.getKey() == 4) {
                item.getValue().setText(R.string.filter_tab_time);
            } else if (item.getKey() == 3) {
                item.getValue().setText(R.string.str_more);
            } else if (item.getKey() == 12) {
                item.getValue().setText(R.string.filter_tab_bidding_more);
            } else if (item.getKey() == 11) {
                item.getValue().setText(R.string.filter_tab_bidding_area);
            } else if (item.getKey() == 1) {
                item.getValue().setText(R.string.filter_tab_all_area);
            } else if (item.getKey() == 2) {
                if (searchRequestType == 9) {
                    item.getValue().setText(R.string.filter_tab_bidding_status);
                } else {
                    item.getValue().setText(R.string.filter_tab_all_project);
                }
            } else if (item.getKey() == 13) {
                item.getValue().setText(R.string.filter_tab_bidding_status);
            } else if (item.getKey() == 8) {
                item.getValue().setText(R.string.filter_tab_status);
            } else if (item.getKey() == 9) {
                item.getValue().setText(R.string.filter_tab_applytime);
            } else if (item.getKey() == 10) {
                if (searchRequestType == 3) {
                    item.getValue().setText(R.string.filter_tab_registertime);
                } else if (searchRequestType == 9) {
                    item.getValue().setText(R.string.filter_tab_bidding_time);
                    // For bidding search, the default three-month publish time is applied again,
                    // and the tab that was just reset to default goes back to the active style.
                    applyDefaultPublishTime();
                } else {
                    item.getValue().setText(R.string.filter_tab_publishtime);
                }
            }
        }
    }

    /**
     * Has an effect only for search type 9: it stores the preset publish time and marks tab 10 as
     * active if it exists.
     */
    public void applyDefaultPublishTime() {
        if (searchRequestType == 9) {
            getFilterData().setPublish_time("three_month");
            if (tabTextViews.containsKey(10)) {
                updateTabStyle(false, tabTextViews.get(10));
            }
        }
    }


    /**
     * Builds the bidding tabs only when the cached bidding filter file loads; otherwise nothing is
     * added. Tabs are added as 10, 11, 13, 12, which is also their order in tabViews.
     */
    public void loadBiddingFilters() {
        SearchBiddingFilterInfo biddingFilterInfo = FilterUtils.loadCachedObject(context, "bidding_filter.json", SearchBiddingFilterInfo.class);
        if (biddingFilterInfo != null) {
            addFilterTab(getResources().getString(R.string.filter_tab_bidding_time), biddingFilterInfo.getYears(), 10);
            applyDefaultPublishTime();
            addFilterTab(getResources().getString(R.string.filter_tab_bidding_area), CityDatabaseHelper.getInstance().queryRootAreas(CityDatabaseHelper.TENDER_AREA_DB_INDEX), 11);
            addFilterTab(getResources().getString(R.string.filter_tab_bidding_status), biddingFilterInfo.getType(), 13);
            // The cast relies on the factory returning a MixSelectView for position 12.
            MixSelectView mixView = (MixSelectView) addFilterTab(getResources().getString(R.string.filter_tab_bidding_more), FilterUtils.loadCachedList(context, "bidding_more_filter.json", FilterBean.class), 12);
            mixView.setDialogSelectLayout(null);
        }
    }

    /**
     * Pushes the current FilterData into the view at position 4, so it can mark its selection, if
     * that view exists.
     */
    public void syncPatentSelectData(){
        if (filterViews.containsKey(4)){
            BaseFilterView baseFilterView = filterViews.get(4);
            if (baseFilterView != null) {
                baseFilterView.setSelectData(getFilterData());
            }
        }
    }
    /**
     * Runs only for search type 4. A null group falls back to the cached patent file, and if that
     * also fails nothing changes. Tabs 5, 8, 9 and 10 are then created or refreshed in that order.
     */
    public void loadPatentFilters(SearchFilterGroupItemsDTO groupItemDTO, boolean isNewLoad) {
        if (searchRequestType != 4) {
            return;
        }
        if (groupItemDTO == null) {
            SearchPatentInfo patentFilterInfo = FilterUtils.loadCachedObject(context, "patent_filter.json", SearchPatentInfo.class);
            if (patentFilterInfo != null && patentFilterInfo.getGroup_items() != null) {
                groupItemDTO = patentFilterInfo.getGroup_items();
            }
        }

        if (groupItemDTO == null) {
            return;
        }

        updateFilterView(isNewLoad, 5, SearchFilterUtils.buildTypeFilters(groupItemDTO), R.string.filter_tab_type);
        updateFilterView(isNewLoad, 8, SearchFilterUtils.buildStatusFilters(groupItemDTO), R.string.filter_tab_status);
        updateFilterView(isNewLoad, 9, SearchFilterUtils.buildFilterBeans(groupItemDTO.getApply_time()), R.string.filter_tab_applytime);
        updateFilterView(isNewLoad, 10, SearchFilterUtils.buildFilterBeans(groupItemDTO.getPublish_time()), R.string.filter_tab_publishtime);
    }

    /**
     * Runs only for search type 3, with the same cache fallback. Its tab order (8, 5, 9, 10) and
     * its class and register-time titles differ from the patent tabs.
     */
    public void loadTrademarkFilters(SearchFilterGroupItemsDTO groupItems, boolean isNewLoad) {
        if (searchRequestType != 3) {
            return;
        }
        if (groupItems == null) {
            SearchTrademarkInfo trademarkInfo = FilterUtils.loadCachedObject(context, "trademark_filter.json", SearchTrademarkInfo.class);
            if (trademarkInfo != null && trademarkInfo.getGroup_items() != null) {
                groupItems = trademarkInfo.getGroup_items();
            }
        }

        if (groupItems == null) {
            return;
        }
        updateFilterView(isNewLoad, 8, SearchFilterUtils.buildStatusFilters(groupItems), R.string.filter_tab_status);
        updateFilterView(isNewLoad, 5, SearchFilterUtils.buildTypeFilters(groupItems), R.string.filter_tab_class);
        updateFilterView(isNewLoad, 9, SearchFilterUtils.buildFilterBeans(groupItems.getApply_time()), R.string.filter_tab_applytime);
        updateFilterView(isNewLoad, 10, SearchFilterUtils.buildFilterBeans(groupItems.getPublish_time()), R.string.filter_tab_registertime);
    }

    /**
     * Takes an index into tabViews in insertion order, not a position key; an index out of range
     * throws.
     */
    public void setClickFilter(int postion) {
        this.tabViews.get(postion).performClick();
    }

    public void setCopyRightSelectData(SearchCopyRightInfo searchCopyRightInfo) {
        if (filterViews.containsKey(4)) {
            BaseFilterView filterView = filterViews.get(4);
            if (filterView != null) {
                filterView.setData(SearchFilterUtils.buildPublishYearFilters(searchCopyRightInfo, getFilterData().getYearfilters()));
            }
        }
    }

    /**
     * Passes the same total count to every filter view.
     */
    public void setHasData(int totalCount) {
        for (Map.Entry<Integer, BaseFilterView> item : filterViews.entrySet()) {
            item.getValue().setNum(totalCount);
        }
    }

    public void setSearchRequestType(int searchRequestType) {
        this.searchRequestType = searchRequestType;
    }

    public void setTabViewDismissListener(FilterDataListener listener) {
        dismissListener = listener;
    }

    public void setTabViewShowListener(PositionListener listener) {
        this.showListener = listener;
    }
}
