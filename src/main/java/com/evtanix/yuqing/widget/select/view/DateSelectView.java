/*
 * Lets the user pick a time filter either from a list of preset ranges or from custom start and
 * end dates, and reports the choice as a final result through onFilterDoneListener. Picking a
 * preset clears both date fields, and a filled date field repaints and deselects all presets. The
 * confirm button turns filled dates into a custom range in seconds. setSelectData restores a saved
 * filter for view type 9 or 10, and once data exists setData only merges counts unless a forced
 * refresh is requested.
 */
package com.evtanix.yuqing.widget.select.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.bean.search.FilterData;
import com.evtanix.yuqing.bean.search.FilterNode;
import com.evtanix.yuqing.common.KeyboardUtils;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.DateUtils;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.view.customview.TimeLayout;
import com.evtanix.yuqing.view.dialog.FilterDialogs;
import com.evtanix.yuqing.widget.callback.FilterResultListener;
import com.evtanix.yuqing.widget.select.adapter.TypeSelectAdapter;
import com.evtanix.yuqing.widget.select.base.BaseFilterView;

import kotlin.Unit;

import java.util.List;

public class DateSelectView extends BaseFilterView {

    private TypeSelectAdapter typeAdapter;
    private RecyclerView typeRecyclerView;

    private AppCompatTextView startTimeView;
    private AppCompatTextView endTimeView;

    private Button confirmButton;
    /**
     * Holds both date fields; its background shows whether any date is filled, and it is used to
     * drop focus and hide the keyboard.
     */
    private LinearLayout editLayout;

    public DateSelectView(Context context, FilterResultListener listener, int viewType) {
        super(context, listener, viewType);
    }

    private void initAdapter() {
        // The adapter gets the result listener and view type as well as this view's item-click
        // callback.
        typeAdapter = new TypeSelectAdapter(onFilterDoneListener, getViewType());
        LinearLayoutManager locationManager = new LinearLayoutManager(getContext());
        typeRecyclerView.setLayoutManager(locationManager);
        typeRecyclerView.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(this::onTypeSelected);
        confirmButton.setOnClickListener(this::onConfirm);
    }

    private void initViews() {
        confirmButton = findViewById(R.id.confirm);
        TimeLayout startTimeLayout = findViewById(R.id.start_time);
        startTimeView = startTimeLayout.getTextView();
        startTimeView.setHint(R.string.save_filter_start_time);
        // The right-side icon of each field clears only that field.
        startTimeLayout.getRightImageView().setOnClickListener(this::clearStartText);
        startTimeLayout.setTextChangeListener(new DateSelectRangeTextListener(this));

        TimeLayout endTimeLayout = findViewById(R.id.end_time);
        endTimeView = endTimeLayout.getTextView();
        endTimeView.setHint(R.string.save_filter_end_time);
        endTimeLayout.getRightImageView().setOnClickListener(this::clearEndText);
        endTimeLayout.setTextChangeListener(new DateSelectTextListener(this));
        //选择器打开
        startTimeView.setOnClickListener(this::openRangePicker);

        // Tapping either date text opens a date picker.
        endTimeView.setOnClickListener(this::openDatePicker);

        editLayout = findViewById(R.id.edit_layout);
    }

    private void onTypeSelected(int position) {
        // Choosing a preset empties both date fields and replaces the selection with that preset,
        // but only if it is now selected and is not the 'no limit' option; an empty selection is
        // still reported as final.
        editLayout.clearFocus();
        KeyboardUtils.hideKeyboard(editLayout);
        startTimeView.setText("");
        endTimeView.setText("");
        selectData.clear();
        if (!SearchFilterUtils.isNoLimitOption(getData().get(position)) && getData().get(position).getNode().isSelecteStatus()) {
            selectData.add(getData().get(position));
        }
        if (null != onFilterDoneListener) {
            onFilterDoneListener.onFilterResult(getViewType(), true, selectData);
        }
    }

    private void onConfirm(View view) {
        KeyboardUtils.hideKeyboard(editLayout);
        selectData.clear();
        // With both dates empty, a copy of the first selected preset becomes the selection; if no
        // preset is selected the reported list is empty.
        if (TextUtils.isEmpty(startTimeView.getText().toString()) && TextUtils.isEmpty(endTimeView.getText().toString())) {
            for (FilterBean filterBean : getData()) {
                if (filterBean.getNode().isSelecteStatus()) {
                    selectData.add(filterBean.clone());
                    break;
                }
            }
        } else {
            // Any filled date overrides the presets: a 'define' bean carries start-of-day seconds
            // for the start date and end-of-day seconds for the end date, and either field may be
            // missing.
            FilterBean filterBean = new FilterBean(new FilterNode("", "define"));
            if (!TextUtils.isEmpty(startTimeView.getText().toString())) {
                filterBean.getNode().setStartTime(DateUtils.getStartOfDaySeconds(startTimeView.getText().toString()) + "");
            }
            if (!TextUtils.isEmpty(endTimeView.getText().toString())) {
                filterBean.getNode().setEndTime(DateUtils.getEndOfDaySeconds(endTimeView.getText().toString()) + "");
            }
            selectData.add(filterBean);
        }
        if (null != onFilterDoneListener) {
            onFilterDoneListener.onFilterResult(getViewType(), true, selectData);
        }
    }

    private void clearStartText(View v) {
        if (TextUtils.isEmpty(startTimeView.getText())) {
            return;
        }
        startTimeView.setText("");
    }

    private Unit updateStartState(CharSequence s) {
        boolean isEmpty = TextUtils.isEmpty(s);
        updateTextColor(startTimeView, isEmpty);
        return null;

    }

    private void clearEndText(View v) {
        if (TextUtils.isEmpty(endTimeView.getText())) {
            return;
        }
        endTimeView.setText("");
    }

    private Unit updateEndState(CharSequence s) {
        boolean isEmpty = TextUtils.isEmpty(s);
        updateTextColor(endTimeView, isEmpty);
        return null;
    }

    private Unit setStartTimeText(String date) {
        // The null check covers calls that arrive before createRootView has bound the field.
        if (startTimeView != null) {
            startTimeView.setText(date);
        }
        return null;
    }

    private void openRangePicker(View v) {
        // The start picker gets the current start text first, null in the second date slot and the
        // end text in the third, with DateSelectStringListener as its callback.
        FilterDialogs.showDatePicker(context, startTimeView.getText() == null ? "" : startTimeView.getText().toString(), null, endTimeView.getText() != null ? endTimeView.getText().toString() : "", new DateSelectStringListener(this));
    }

    private Unit setEndTimeText(String date) {
        if (endTimeView != null) {
            endTimeView.setText(date);
        }
        return null;
    }

    private void openDatePicker(View v) {
        // The end picker mirrors this: end text first, start text in the second slot and null in
        // the third.
        FilterDialogs.showDatePicker(context, endTimeView.getText() == null ? "" : endTimeView.getText().toString(), startTimeView.getText() != null ? startTimeView.getText().toString() : "", null, new DateSelectValueListener(this));
    }

    private void updateTextColor(TextView textView, boolean isEmpty) {
        // An empty field gets the normal text color; a filled one gets the highlight color and
        // clears every preset selection, so a typed range and a preset are not both shown as
        // chosen.
        if (isEmpty) {
            textView.setTextColor(context.getResources().getColor(R.color.text_one_color_D1000000));
        } else {
            if (typeAdapter != null) {
                typeAdapter.setAllSelected(false);
            }
            textView.setTextColor(context.getResources().getColor(R.color.color_F0330D));
        }
        // The shared background switches to the selected style as soon as either field has text
        // and switches back only when both are empty.
        if (startTimeView.getText() != null && endTimeView.getText() != null && CommonUtils2.isTextEmpty(startTimeView.getText().toString()) && CommonUtils2.isTextEmpty(endTimeView.getText().toString())) {
            editLayout.setBackgroundResource(R.drawable.bg_edittext_price);
        } else {
            editLayout.setBackgroundResource(R.drawable.bg_edittext_price_select);

        }
    }

    private void applySelectData(String selectId, String startTime, String endTime) {
        boolean hasSelect = false;
        // A saved preset id takes priority: the matching preset is selected and the date fields
        // stay empty. Without an id, stored timestamps are formatted into the fields. If no preset
        // matched, entry 0 is selected even when dates were filled; e.g. an unknown id leaves both
        // dates empty and selects entry 0.
        if (!CommonUtils2.isTextEmpty(selectId)) {
            for (FilterBean b : getData()) {
                if (TextUtils.equals(b.getNode().getItemId(), selectId)) {
                    b.getNode().setSelecteStatus(true);
                    hasSelect = true;
                    break;
                }
            }
        } else {
            if (!CommonUtils2.isTextEmpty(startTime)) {
                startTimeView.setText(DateUtils.formatDate(CommonUtils2.parseLongSafe(startTime)));
            }
            if (!CommonUtils2.isTextEmpty(endTime)) {
                endTimeView.setText(DateUtils.formatDate(CommonUtils2.parseLongSafe(endTime)));
            }
        }
        if (!hasSelect && !CommonUtils2.isListEmpty(getData())) {
            getData().get(0).getNode().setSelecteStatus(true);
        }
        // Requires createRootView to have built typeAdapter.
        typeAdapter.notifyDataSetChanged();
    }

    @Override
    public void onAction() {
        // Reset clears the selection and both dates, then lets selectDefaultTimeRange pick the
        // default preset; nothing is reported here.
        selectData.clear();
        SearchFilterUtils.resetFilters(getData());
        startTimeView.setText("");
        endTimeView.setText("");
        SearchFilterUtils.selectDefaultTimeRange(getData());
        typeAdapter.notifyDataSetChanged();

    }

    @Override
    public void onDataChanged() {
        // Data changes that arrive before the adapter exists are not pushed to it.
        if (typeAdapter != null) {
            typeAdapter.clearData();
            typeAdapter.addItems(getData());
        }
    }


    @Override
    public View createRootView(Context context) {
        View view = LinearLayout.inflate(context, R.layout.select_date_view, this);
        typeRecyclerView = view.findViewById(R.id.select_type_recyclerview);
        initViews();
        initAdapter();
        return view;
    }

    @Override
    public void setData(List<FilterBean> data) {
        //不强制刷新
        if (!CommonUtils2.isListEmpty(getData()) && !isForceRefresh()) {
            // Once data exists and no forced refresh is requested, only counts from the new list
            // are merged into the current beans, which keeps the user's selection; otherwise the
            // base class replaces the list.
            SearchFilterUtils.updateFilterCounts(data, getData());
            typeAdapter.notifyDataSetChanged();
        } else {
            super.setData(data);
        }
    }

    /**
     * 设置可见范围最大数量
     */
    public void setMaxGroupCount(int max) {
        // Ignored before the adapter exists.
        if (typeAdapter != null) {
            typeAdapter.setMaxVisiblePosition(max);
        }
    }

    @Override
    public void setDialogSelectLayout(View.OnClickListener onClick) {

    }

    @Override
    public void setSelectData(FilterData filterData) {
        if (filterData == null) {
            return;
        }
        SearchFilterUtils.resetFilters(getData());
        startTimeView.setText("");
        endTimeView.setText("");
        // View type 9 reads the apply-time fields and 10 the publish-time fields; for any other
        // type the view is reset and nothing is restored.
        if (getViewType() == 9) {
            applySelectData(filterData.getApply_time(), filterData.getApply_time_ge(), filterData.getApply_time_le());
        } else if (getViewType() == 10) {
            applySelectData(filterData.getPublish_time(), filterData.getPublish_time_ge(), filterData.getPublish_time_le());
        }
    }

    public Unit onStartTimeChanged(String value) {
        setStartTimeText(value);
        return null;
    }

    public Unit onEndTextChanged(CharSequence s) {
        updateEndState(s);
        return null;
    }


    public Unit onStartTextChanged(CharSequence s) {
        updateStartState(s);
        return null;
    }


    public Unit onEndTimeChanged(String value) {
        setEndTimeText(value);
        return null;
    }

}
