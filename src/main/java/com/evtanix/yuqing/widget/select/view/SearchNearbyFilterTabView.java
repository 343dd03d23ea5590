/*
 * Builds a row of filter tabs for the nearby page. Each tab added through addFilterTab opens its
 * own SelectFilterViewDialog holding a select view made by SelectViewFactory, with dialogs, views
 * and tab captions kept in maps keyed by filter type. This class is the select views'
 * FilterResultListener: results arrive in onFilterResult and are merged into the shared FilterData
 * by type, where 6 sets distance, 3 applies more filters and 2 applies industry, before being
 * forwarded to the dismiss listener. Closing a dialog recolors its tab by whether a selection
 * remains, and every tab click is logged through EventTracker.
 */
package com.evtanix.yuqing.widget.select.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.bean.search.FilterData;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.view.dialog.SelectFilterViewDialog;
import com.evtanix.yuqing.widget.callback.FilterDataListener;
import com.evtanix.yuqing.widget.callback.FilterResultListener;
import com.evtanix.yuqing.widget.callback.PositionListener;
import com.evtanix.yuqing.widget.select.base.BaseFilterView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 包名： com.evtanix.yuqing.widget.select.view
 * 类描述：附近页面 - 距离 行业 更多 筛选
 */
public class SearchNearbyFilterTabView extends LinearLayout implements FilterResultListener {
    /**
     * All three maps use the filter type as key. Adding the same type again replaces its dialog
     * and view but keeps the existing tab caption.
     */
    private final HashMap<Integer, SelectFilterViewDialog> dialogs = new HashMap<>();
    private final HashMap<Integer, TextView> tabTexts = new HashMap<>();
    private final HashMap<Integer, BaseFilterView> filterViews = new HashMap<>();
    private final Context context;
    private FilterData filterData;
    private FilterDataListener dismissListener;
    private PositionListener showListener;
    private int requestType;

    public SearchNearbyFilterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }


    /**
     * dialog 消失后 更新其显示
     */
    private void onDialogDismiss(int type, DialogInterface dialogInterface) {
        // Types with no registered view are ignored.
        BaseFilterView filterView = filterViews.get(type);
        if (filterView == null) {
            return;
        }
        // Type 3 is red only if some returned bean reports isLeafChecked, while other types are
        // red whenever the selection list is non-empty.
        if (type == 3) {
            //更多的特殊处理
            boolean selected = false;
            List<FilterBean> selectData = filterView.getSelectData();
            for (FilterBean filterBean : selectData) {
                if (filterBean.isLeafChecked()) {
                    selected = true;
                    break;
                }
            }
            setTabStyle(!selected, tabTexts.get(type));
        } else {
            boolean empty = CommonUtils2.isEmptyCollection(filterView.getSelectData());
            setTabStyle(empty, tabTexts.get(type));
        }
    }

    /**
     * 点击 tab 弹出对应的筛选弹窗
     */
    private void onTabClick(FragmentManager fragmentManager, int type, View view) {
        showFilterDialog(fragmentManager, type);
    }

    private void setTabStyle(boolean d, TextView textView) {
        if (d) {
            textView.setTextColor(getResources().getColor(R.color.text_two_color_85000000));
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.arrow_triangle_down), null);
        } else {
            textView.setTextColor(getResources().getColor(R.color.color_F0330D));
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.arrow_red_down), null);
        }
    }

    private void showFilterDialog(FragmentManager fragmentManager, int type) {
        HashMap<String, Object> params = new HashMap<>();
        // Each known type gets a content label for tracking; any other type is logged with empty
        // params.
        if (type == 6) {
            params.put("content", "距离");
        } else if (type == 3) {
            params.put("content", "更多");
        } else if (type == 2) {
            params.put("content", "行业");
        }
        EventTracker.trackClickRaw(TrackingKeys.NEARBY_FILTER_BAR_CLICK, params);
        //tab筛选
        if (dialogs.containsKey(type)) {
            SelectFilterViewDialog dialog = dialogs.get(type);
            if (dialog != null && dialog.isNotShowing()) {
                dialog.show(fragmentManager, "" + type);
            }
        }
    }

    private void onFilterSelected(boolean isKeyWord, int type, List<FilterBean> filterBeans) {
        TextView textView = tabTexts.get(type);
        if (type == 6) {
            // Distance is taken only from a single selected bean whose item id is parsed as a
            // number, so "3" becomes 3.0 and a non-numeric id throws NumberFormatException. The
            // caption is updated regardless.
            if (filterBeans != null && filterBeans.size() == 1) {
                FilterBean bean = filterBeans.get(0);
                filterData.setDistance(Double.parseDouble(bean.getNode().getItemId()));
            }
            if (textView != null) {
                textView.setText(SearchFilterUtils.getFilterTitle(requestType, type, filterBeans));
            }
        } else if (type == 3) {
            SearchFilterUtils.applyFilters(filterBeans, filterData);
            if (textView != null) {
                textView.setText(SearchFilterUtils.getFilterTitle(requestType, type, null));
            }
        } else if (type == 2) {
            SearchFilterUtils.applyIndustryFilter(filterBeans, filterData);
            if (textView != null) {
                String showData = SearchFilterUtils.getIndustryDisplayText(true, requestType, filterData);
                textView.setText(showData);
            }
        }

        // Called for every type, including ones without a branch above.
        if (dismissListener != null) dismissListener.onFilterData(type, filterData);
    }

    /**
     * 动态添加tab
     *
     * @param groupFiltersList 数据源
     * @param title            tab标题
     * @param type             代表筛选条件的类别
     */
    public void addFilterTab(FragmentManager fragmentManager, String title, List<FilterBean> groupFiltersList, int type) {
        if (filterData == null) {
            filterData = new FilterData();
        }
        SelectFilterViewDialog dialog = SelectFilterViewDialog.newInstance();
        // This instance is registered as the result listener, so selections come back through
        // onFilterResult.
        BaseFilterView filterView = SelectViewFactory.createFilterView(context, groupFiltersList, type, this);
        filterView.setPageType("filter_come_from_common_search");
        dialog.setFilterView(filterView);
        filterViews.put(type, filterView);
        dialogs.put(type, dialog);
        dialog.setOnDismissListener(dialogInterface -> onDialogDismiss(type, dialogInterface));
        // A caption view is created once per type, so re-adding a type does not duplicate the tab.
        if (!tabTexts.containsKey(type)) {
            View tabLayout = inflate(getContext(), R.layout.select_tab_filter_one, null);
            TextView tabText = tabLayout.findViewById(R.id.filter_tab_text_name);
            // Weight 1 makes all tabs share the row width equally.
            tabLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, 1.0f));
            // The distance tab starts in the red style and all other tabs start grey.
            setTabStyle(type != 6, tabText);
            addView(tabLayout);
            tabText.setText(title);
            tabLayout.setOnClickListener(v -> onTabClick(fragmentManager, type, v));
            tabTexts.put(type, tabText);
        }
    }

    public FilterData getFilterData() {
        if (filterData == null) {
            filterData = new FilterData();
        }
        return filterData;
    }

    @Override
    public void onFilterResult(int type, boolean isKeyWord, List<FilterBean> filterData) {
        // A keyword result closes the open dialog and is still applied to the data afterwards.
        if (isKeyWord) {
            SelectFilterViewDialog dialog = dialogs.get(type);
            if (dialog != null && !dialog.isNotShowing()) {
                dialog.dismiss();
            }
        }
        onFilterSelected(isKeyWord, type, filterData);
    }

    public void setHasData(int total) {
        if (filterViews != null) {
            for (Map.Entry<Integer, BaseFilterView> entry : filterViews.entrySet()) {
                // Each registered view receives the total.
                entry.getValue().setNum(total);
            }
        }
    }

    public void setSearchRequsetType(int requestType) {
        this.requestType = requestType;
    }

    public void setTabViewDismissListener(FilterDataListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void setTabViewShowListener(PositionListener showListener) {
        this.showListener = showListener;
    }

    public void setThreeMixSelectFilterData(FilterBean bean) {
        // The view registered for type 3 is cast to MixSelectExpandView, and without one the call
        // does nothing.
        if (filterViews.containsKey(3)) {
            MixSelectExpandView view = (MixSelectExpandView) filterViews.get(3);
            view.setThreeMixSelectFilterData(bean);
        }
    }
}
