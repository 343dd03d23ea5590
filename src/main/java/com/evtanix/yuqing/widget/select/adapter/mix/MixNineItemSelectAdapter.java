/*
 * Shows each financial-condition filter as a row with a title, a condition summary, a value field
 * and a reset control, backed by a FinanceItem stored on each FilterBean node. Binding calls
 * refreshItem, which creates the FinanceItem when it is missing, snaps its year, quarter and
 * operator to known options through fillFinanceItem, and paints the value state. The condition row
 * opens a picker and the value field opens an input dialog, and both are gated by guard.
 * applyRangeValueFromDialog stores a value and unit, marks the node selected and notifies
 * selectListener. Reset returns the item to defaults.
 */
package com.evtanix.yuqing.widget.select.adapter.mix;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.bean.search.FinanceItem;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.FilterUtils;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.view.dialog.FilterDialogs;
import com.evtanix.yuqing.view.dialog.InputValueDialog;
import com.evtanix.yuqing.widget.callback.FilterEventListener;
import com.evtanix.yuqing.widget.select.adapter.BaseAdapter;

import kotlin.Unit;

import java.util.List;

public class MixNineItemSelectAdapter extends BaseAdapter {

    /**
     * Clicks on the condition and value areas are ignored when canSelect returns true for the
     * parent filter.
     */
    private FilterEventListener guard;

    public MixNineItemSelectAdapter(Context context, FilterBean parent, FilterEventListener guard) {
        super(context, parent);
        this.guard = guard;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new NineItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mix_nine_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            FilterBean filter = dataList.get(position);
            NineItemViewHolder viewHolder = (NineItemViewHolder) holder;
            viewHolder.titleView.setText(filter.getNode().getItemName());
            refreshItem(filter, viewHolder);
            // Holders are reused, so the watchers are attached only once per holder; adding them
            // on every bind would stack duplicate listeners on the same views.
            if (!viewHolder.watchersAdded) {
            viewHolder.watchersAdded = true;
            viewHolder.yearNameView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                    // When the condition summary contains 介于, the value field's hint switches to
                    // the range hint; any other text restores the plain input hint.
                    if (charSequence != null && !CommonUtils2.isEmptyString(charSequence.toString()) && charSequence.toString().contains("介于")) {
                        viewHolder.minValueView.setHint(R.string.mix_nine_max_min);
                    } else {
                        viewHolder.minValueView.setHint(R.string.mix_nine_please_input);
                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });

            viewHolder.minValueView.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                   // Emptying the value field removes its highlighted background.
                   if (charSequence == null || CommonUtils2.isEmptyString(charSequence.toString())) {
                       viewHolder.minValueView.setBackgroundResource(R.color.transparent);
                   }
                }

                @Override
                public void afterTextChanged(Editable editable) {

                }
            });
            }


            // These listeners are replaced on every bind, so they always refer to the filter and
            // position last bound to this holder.
            viewHolder.yearSelectLayout.setOnClickListener(v -> onYearSelectClick(viewHolder, filter, position, v));
            viewHolder.minValueView.setOnClickListener(v -> onValueClick(filter, position, viewHolder, v));
            viewHolder.resetView.setOnClickListener(v -> onResetClick(viewHolder, filter, position, v));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Normalises the item's year, quarter and operator to entries of the parent's child list, the
     * report-type list and the comparator list. Each search keeps index 0 when nothing matches, so
     * an unset or unknown field falls back to the first option. All three lists must therefore be
     * non-empty, and the report-type item ids must parse as integers.
     */
    private void fillFinanceItem(FinanceItem item, FilterBean parent) {
        item.setField(parent.getNode().getValue());
        item.setName(parent.getNode().getItemName());
        List<FilterBean> beans = parent.getChildList();
        int annualIndex = 0;
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).getNode().getValue().equals(item.getAnnual())) {
                annualIndex = i;
                break;
            }
        }
        int quarterIndex = 0;
        List<FilterBean> filterBeans = FilterUtils.getReportTypeFilters();
        for (int i = 0; i < filterBeans.size(); i++) {
            if (Integer.parseInt(filterBeans.get(i).getNode().getItemId()) == item.getQuarter()) {
                quarterIndex = i;
                break;
            }
        }

        int operatorIndex = 0;
        List<FilterBean> filterList = FilterUtils.getNumericComparators();
        for (int i = 0; i < filterList.size(); i++) {
            if (filterList.get(i).getNode().getValue().equals(item.getOperator())) {
                operatorIndex = i;
                break;
            }
        }

        // Results are written to the parent node's FinanceItem; when this is called from
        // refreshItem, that is the same object as item.
        parent.getNode().getFinanceItem().setAnnual(beans.get(annualIndex).getNode().getValue());
        parent.getNode().getFinanceItem().setQuarter(Integer.parseInt(filterBeans.get(quarterIndex).getNode().getItemId()));
        parent.getNode().getFinanceItem().setOperator(filterList.get(operatorIndex).getNode().getValue());
    }

    private void onYearSelectClick(NineItemViewHolder holder, FilterBean filter, int position, View v) {
        if (guard.canSelect(parentFilter)) {
            return;
        }

        FilterDialogs.showFilterPicker(context, holder.yearNameView, filter, filter.getNode().getFinanceItem(), selectListener, position, holder.minValueView, holder.yearSelectLayout);
    }

    private void onValueClick(FilterBean filterBean, int position, NineItemViewHolder holder, View v) {
        if (guard.canSelect(parentFilter)) {
            return;
        }
        showInputDialog(filterBean, position, holder.yearNameView, holder.minValueView, holder.resetView, holder.yearSelectLayout);

    }

    /**
     * Stores the entered value and unit, highlights both the condition layout and the value field,
     * shows reset and marks the node selected before notifying. A value of 10,20 is kept as it is
     * but shown as 10-20 followed by the unit. Returns null typed as Unit.
     */
    private Unit applyRangeValue(TextView resetView, TextView valueView, FilterBean parent, LinearLayout yearSelectLayout, int position, String minValue, String unit) {
        resetView.setVisibility(View.VISIBLE);
        valueView.setText(minValue.replace(",", "-") + unit);
        parent.getNode().getFinanceItem().setValue(minValue);
        parent.getNode().getFinanceItem().setUnit(unit);
        yearSelectLayout.setBackgroundResource(R.drawable.bg_edittext_price_select);
        valueView.setBackgroundResource(R.drawable.bg_edittext_price_select);
        parent.getNode().setSelecteStatus(true);

        if (selectListener != null) {
            selectListener.onItemSelected(position);
        }
        return null;
    }

    private void onResetClick(NineItemViewHolder holder, FilterBean filter, int position, View v) {
        // Runs without consulting guard. The FinanceItem is dropped before refreshItem so that
        // refreshItem creates a fresh one and fills in the first year, quarter and operator, which
        // resets the condition text.
        holder.minValueView.setText("");
        filter.getNode().setFinanceItem(null);
        holder.minValueView.setBackgroundResource(R.color.transparent);
        holder.yearSelectLayout.setBackgroundResource(R.color.transparent);
        refreshItem(filter, holder);
        // Forces the plain input hint after refreshItem, overriding whatever hint the condition
        // watcher chose for the new text.
        holder.minValueView.setHint(R.string.mix_nine_please_input);
        filter.getNode().setSelecteStatus(false);
        if (this.selectListener != null) {
            this.selectListener.onItemSelected(position);
        }
    }

    private void refreshItem(FilterBean filter, NineItemViewHolder holder) {
        // A missing FinanceItem is created here, so every bound node leaves with one.
        if (filter.getNode().getFinanceItem() == null) {
            filter.getNode().setFinanceItem(new FinanceItem());
        }
        FinanceItem item = filter.getNode().getFinanceItem();
        fillFinanceItem(item, filter);

        holder.yearNameView.setText(SearchFilterUtils.formatFinanceCondition(item));

        // A stored value is shown with commas turned into dashes plus its unit, and both areas are
        // highlighted. An empty value clears the field, drops the highlights and hides reset.
        if (!CommonUtils2.isEmptyString(item.getValue())) {
            holder.minValueView.setText(item.getValue().replace(",", "-") + item.getUnit());
            holder.minValueView.setBackgroundResource(R.drawable.bg_edittext_price_select);
            holder.yearSelectLayout.setBackgroundResource(R.drawable.bg_edittext_price_select);
        } else {
            holder.minValueView.setText("");
            holder.minValueView.setBackgroundResource(R.color.transparent);
            holder.yearSelectLayout.setBackgroundResource(R.color.transparent);
        }
        holder.resetView.setVisibility(!CommonUtils2.isEmptyString(item.getValue()) ? View.VISIBLE : View.GONE);

    }

    private static class NineItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView yearNameView;
        TextView minValueView;
        TextView resetView;
        LinearLayout yearSelectLayout;
        /**
         * Marks that the text watchers are attached, so rebinding does not add them again.
         */
        boolean watchersAdded;

        public NineItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.keyword_title);
            yearSelectLayout = itemView.findViewById(R.id.year_select);
            yearNameView = itemView.findViewById(R.id.year_name);
            minValueView = itemView.findViewById(R.id.min_value);
            resetView = itemView.findViewById(R.id.reset);
        }
    }

    private void showInputDialog(FilterBean filterBean, int position, TextView mItemTitle, TextView valueView, TextView reset, LinearLayout yearSelectLayout) {
        // Opens in range mode when the condition label contains 介于, prefilled with the stored
        // value and unit. The FinanceItem must already exist, which refreshItem ensures once the
        // row is bound.
        InputValueDialog dialog = InputValueDialog.newInstance(mItemTitle != null && !CommonUtils2.isEmptyString(mItemTitle.getText().toString()) && mItemTitle.getText().toString().contains("介于"), filterBean.getNode().getFinanceItem().getValue(),filterBean.getNode().getFinanceItem().getUnit());
        dialog.setCallback(new MixNineItemSelectCallback(this, reset, valueView, filterBean, yearSelectLayout, position));
        // The dialog is only shown when the context is an AppCompatActivity; otherwise the click
        // does nothing.
        if (context != null && context instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) context;
            dialog.show(activity.getSupportFragmentManager(), "inputValueDialog");
        }
    }

    /**
     * Public entry that forwards a dialog result to applyRangeValue and returns null typed as
     * Unit.
     */
    public Unit applyRangeValueFromDialog(TextView resetTextView, TextView mTvContent1, FilterBean filterBean, LinearLayout rootLayout, int parentpositon, String value, String unit) {
        applyRangeValue(resetTextView, mTvContent1, filterBean, rootLayout, parentpositon, value, unit);
        return null;
    }
}
