/*
 * A multi-choice filter panel: a four-column grid of FilterBean options with reset and confirm
 * buttons. setSelectData marks each option whose item name appears in the FilterData year filters,
 * and falls back to a leading all option when none match. Confirm gathers every selected option
 * that is not the all option into selectData and reports it with notifyFilterDone(true, ...).
 * Reset clears selectData and the adapter's selection, then reports (false, null).
 */
package com.evtanix.yuqing.widget.select.view;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.transition.TransitionManager;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.bean.search.FilterData;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.widget.callback.FilterResultListener;
import com.evtanix.yuqing.widget.select.adapter.TimeSelectAdapter;
import com.evtanix.yuqing.widget.select.base.BaseFilterView;

/**
 * 时间选择view
 */

public class TimeSelectView extends BaseFilterView {
    /**
     * adapter
     */
    private TimeSelectAdapter adapter;
    /**
     * Both buttons are looked up in createRootView, and bindButtons attaches their click handlers
     * only after that lookup.
     */
    private Button resetButton, confirmButton;

    public TimeSelectView(Context context, FilterResultListener listener, int viewType) {
        super(context, listener, viewType);
    }

    @Override
    public View createRootView(Context context) {
        View parentView = LinearLayout.inflate(context, R.layout.select_time_view, this);

        ConstraintLayout layout = parentView.findViewById(R.id.time_layout);
        RecyclerView recyclerView = parentView.findViewById(R.id.select_time_recyclerview);
        ConstraintSet set = new ConstraintSet();
        set.clone(layout);
        int[] ints = ScreenUtils.getScreenSize(mContext);
        // Caps the grid height at 80% of the second value from getScreenSize, minus the
        // select_view_height dimension. For example, a value of 2000 pixels and a 120-pixel
        // dimension give 1600 - 120 = 1480 pixels.
        set.constrainMaxHeight(R.id.select_time_recyclerview, (int) (ints[1] * 0.8 - mContext.getResources().getDimension(R.dimen.select_view_height)));
        // The delayed transition starts before applyTo, so the new height constraint is animated
        // instead of applied at once.
        TransitionManager.beginDelayedTransition(layout);
        set.applyTo(layout);

        resetButton = parentView.findViewById(R.id.bt_reset);

        confirmButton = parentView.findViewById(R.id.bt_ok);

        adapter = new TimeSelectAdapter();
        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        // This must run after both findViewById calls; earlier, setOnClickListener would be called
        // on null fields.
        bindButtons();

        return parentView;
    }

    private void bindButtons() {
        resetButton.setOnClickListener(this::onResetClicked);
        confirmButton.setOnClickListener(this::onConfirmClicked);
    }

    @Override
    public void onAction() {
        // The collected result is emptied first, then the adapter drops its own selection marks.
        selectData.clear();
        adapter.clearSelection();

    }

    @Override
    public void onDataChanged() {
        // The adapter exists only after createRootView has run, so data that changes earlier is
        // not pushed to the grid here.
        if (adapter != null) {
            adapter.clearData();
            adapter.addItems(getData());
        }
    }

    @Override
    public void setSelectData(FilterData selectData) {
        // A null FilterData leaves the current marks unchanged.
        if (selectData == null) {
            return;
        }
        boolean isSelect = false;
        for (FilterBean filterBean : getData()) {
            // Each option's mark is overwritten, not merged: an option is selected exactly when
            // its item name is in the year filter list, so earlier marks are lost.
            filterBean.getNode().setSelecteStatus(selectData.getYearfilters().contains(filterBean.getNode().getItemName()));
            if (filterBean.getNode().isSelecteStatus()) {
                isSelect = true;
            }
        }
        // When nothing matched, the first option is marked only if it is the all option. For
        // example, an empty year list with an all option first leaves just that option selected.
        // An empty data list skips this step.
        if (!isSelect && !CommonUtils2.isEmptyCollection(getData()) && SearchFilterUtils.isAllOption(getData().get(0))) {
            getData().get(0).getNode().setSelecteStatus(true);
        }
        adapter.notifyDataSetChanged();
    }


    @Override
    public void setDialogSelectLayout(View.OnClickListener listener) {
    }

    private void onResetClicked(View view) {
        onAction();
        // A reset reports false with a null list rather than an empty one.
        notifyFilterDone(false, null);
    }

    private void onConfirmClicked(View view) {
        selectData.clear();
        for (FilterBean bean : getData()) {
            // The all option is never sent as a result, so confirming with only it selected
            // reports true with an empty list.
            if (!SearchFilterUtils.isAllOption(bean) && bean.getNode().isSelecteStatus()) {
                selectData.add(bean);
            }
        }
        notifyFilterDone(true, selectData);
    }
}
