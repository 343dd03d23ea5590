/*
 * Date-range filter row: a grid of preset choices plus start and end date fields. Tapping a date
 * field calls FilterDialogs.showDatePicker with both current texts. setStartTime and setEndTime,
 * reached through the public on...Changed methods, rebuild the node's selection string as
 * "start|end", with "*" for an open side, and report it. Picking a preset instead empties both
 * dates and reports the selected children. bind restores the dates from that string and rebuilds
 * the grid each time, and updateTextColor deselects the presets whenever it styles a field as
 * filled.
 */
package com.evtanix.yuqing.widget.select.viewholder.mix;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.DateUtils;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.view.customview.TimeLayout;
import com.evtanix.yuqing.view.dialog.FilterDialogs;
import com.evtanix.yuqing.widget.callback.FilterEventListener;
import com.evtanix.yuqing.widget.callback.RefreshListener;
import com.evtanix.yuqing.widget.select.adapter.mix.MixCommonItemSelectAdapter;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

public class MixFourViewHolder extends BaseMixViewHolder {

    private RecyclerView recyclerView;
    private AppCompatTextView startTimeView;
    private AppCompatTextView endTimeView;
    private LinearLayout editLayout;

    private MixCommonItemSelectAdapter adapter;
    /**
     * Kept from the last bind; here it only supplies the title text.
     */
    private FilterBean boundFilterBean;
    /**
     * May be null; when set, it is told to refresh on every bind.
     */
    private RefreshListener listener;

    public MixFourViewHolder(View view, RefreshListener refreshListener, FilterEventListener guideCallback) {
        super(view, guideCallback);
        recyclerView = view.findViewById(R.id.rv_select);
        listener = refreshListener;

        TimeLayout startTimeLayout = view.findViewById(R.id.start_time);
        startTimeView = startTimeLayout.getTextView();
        // Placeholder hints, replaced by the node's own hints in bind.
        startTimeView.setHint(R.string.save_filter_start_time);
        startTimeLayout.getRightImageView().setOnClickListener(view1 -> onStartClear(view1));
        startTimeLayout.setTextChangeListener(new MixFourCharSequenceInvoker(this));

        TimeLayout endTimeLayout = view.findViewById(R.id.end_time);
        endTimeView = endTimeLayout.getTextView();
        endTimeView.setHint(R.string.save_filter_end_time);
        endTimeLayout.getRightImageView().setOnClickListener(view1 -> onEndClear(view1));
        endTimeLayout.setTextChangeListener(new MixFourInputInvoker(this));

        editLayout = view.findViewById(R.id.edit_layout);
    }

    @Override
    public void bind(int viewType, int position, FilterBean filterBean) {
        super.bind(viewType, position, filterBean);

        boundFilterBean = filterBean;

        startTimeView.setHint(filterBean.getNode().getStartHintString());
        endTimeView.setHint(filterBean.getNode().getEndHintString());
        startTimeView.setOnClickListener(view -> onStartClick(filterBean, view));
        endTimeView.setOnClickListener(view -> onEndClick(filterBean, view));

        // Fires on every bind, including rebinds of a recycled row.
        if (listener != null) {
            listener.onRefresh();
        }

        keywordTitle.setText(boundFilterBean.getNode().getItemName());
        if (!TextUtils.isEmpty(this.filterBean.getNode().getSelectStr())) {
            // The pipe is escaped because split takes a regex. An empty, "0" or "*" start and an
            // empty or "*" end clear that field, so "12|*" sets only the start. With fewer
            // than two parts, nothing is set.
            String[] time = this.filterBean.getNode().getSelectStr().split("\\|");
            if (time != null && time.length > 1) {
                if (!TextUtils.isEmpty(time[0]) && !TextUtils.equals(time[0], "0") && !TextUtils.equals(time[0], "*")) {
                    startTimeView.setText(DateUtils.formatDate(CommonUtils2.parseLong(time[0])));
                } else {
                    startTimeView.setText("");
                }

                if (!TextUtils.isEmpty(time[1]) && !TextUtils.equals(time[1], "*")) {
                    endTimeView.setText(DateUtils.formatDate(CommonUtils2.parseLong(time[1])));
                } else {
                    endTimeView.setText("");
                }

                // Fields are restyled only when at least one restored date is non-empty; otherwise
                // their color is left as it was.
                if (!CommonUtils2.isEmpty(startTimeView.getText().toString()) || !CommonUtils2.isEmpty(endTimeView.getText().toString())) {
                    updateTextColor(startTimeView, false);
                    updateTextColor(endTimeView, false);
                }
            }
        } else {
            startTimeView.setText("");
            endTimeView.setText("");
        }

        GridLayoutManager layoutManager = new GridLayoutManager(context, filterBean.getNode().getColNum());
        adapter = new MixCommonItemSelectAdapter(context, this.filterBean, guideCallback);
        adapter.setSelectListener((p) -> onItemSelected(filterBean, position, p));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private void onStartClick(FilterBean filterBean, View view) {
        // When canSelect reports true for this filter, the tap is ignored and no picker opens.
        if (guideCallback.canSelect(filterBean)) return;

        // The start picker receives the start text, null, then the end text, while the end picker
        // receives the end text, the start text, then null, so each sees the other side's date in
        // a different argument slot.
        FilterDialogs.showDatePicker(context,
                startTimeView.getText() == null ? "" : startTimeView.getText().toString(), null,
                endTimeView.getText() != null ? endTimeView.getText().toString() : "",
                new MixFourKeywordInvoker(this));
    }

    private void onEndClick(FilterBean filterBean, View view) {
        if (guideCallback.canSelect(filterBean)) return;

        FilterDialogs.showDatePicker(context, endTimeView.getText() == null ? "" : endTimeView.getText().toString(),
                startTimeView.getText() != null ? startTimeView.getText().toString() : "",
                null, new MixFourStringInvoker(this));
    }

    private void onItemSelected(FilterBean filterBean, int position, int p) {
        // Choosing a preset wipes both dates and the stored range before the children are
        // collected.
        this.filterBean.getNode().setSelectStr(null);
        startTimeView.setText("");
        endTimeView.setText("");
        List<FilterBean> list = new ArrayList<>();

        // While the "unlimited" entry is selected, nothing is reported as selected, even if other
        // children are also marked.
        if (!SearchFilterUtils.isUnlimitedSelected(filterBean)) {
            for (FilterBean bean : filterBean.getChildList()) {
                if (bean.getNode().isSelecteStatus()) {
                    list.add(bean);
                }
            }
        }

        guideCallback.onListChanged(viewType, !list.isEmpty(), position, list);
    }

    private void onStartClear(View view) {
        // An already empty field returns early, so clearing it again does not send another report.
        if (TextUtils.isEmpty(startTimeView.getText())) return;

        startTimeView.setText("");
        updateSelectStr();
    }

    private Unit onStartTextChanged(CharSequence charSequence) {
        // Text color follows only the field that changed; the background still checks both fields.
        updateTextColor(startTimeView, TextUtils.isEmpty(charSequence));

        return null;
    }

    private Unit onEndTextChanged(CharSequence charSequence) {
        updateTextColor(endTimeView, TextUtils.isEmpty(charSequence));

        return null;
    }

    private void onEndClear(View view) {
        if (TextUtils.isEmpty(endTimeView.getText())) return;

        endTimeView.setText("");
        updateSelectStr();
    }

    private void updateSelectStr() {
        StringBuilder sb = new StringBuilder();

        // Start alone gives "<start-of-day seconds>|*", end alone gives "*|<end-of-day seconds>",
        // and two empty fields give "". A missing start is written as "*", which bind reads back
        // as empty.
        if (!TextUtils.isEmpty(startTimeView.getText().toString()) && !TextUtils.isEmpty(endTimeView.getText().toString())) {
            sb.append(DateUtils.getStartOfDaySeconds(startTimeView.getText().toString()));
            sb.append("|");
            sb.append(DateUtils.getEndOfDaySeconds(endTimeView.getText().toString()));
        } else if (!TextUtils.isEmpty(startTimeView.getText().toString()) && TextUtils.isEmpty(endTimeView.getText().toString())) {
            sb.append(DateUtils.getStartOfDaySeconds(startTimeView.getText().toString()));
            sb.append("|");
            sb.append("*");
        } else if (TextUtils.isEmpty(startTimeView.getText().toString()) && !TextUtils.isEmpty(endTimeView.getText().toString())) {
            sb.append("*");
            sb.append("|");
            sb.append(DateUtils.getEndOfDaySeconds(endTimeView.getText().toString()));
        }

        // There is no comparison with the stored string, so every call reports, even when the
        // range is unchanged.
        filterBean.getNode().setSelectStr(sb.toString());
        // A null list, because the range lives in the selection string rather than in children.
        guideCallback.onListChanged(viewType, !TextUtils.isEmpty(filterBean.getNode().getSelectStr()), position, null);
    }

    private void updateTextColor(TextView textView, boolean isEmpty) {
        if (isEmpty) {
            textView.setTextColor(context.getResources().getColor(R.color.text_one_color_D1000000));
        } else {
            // adapter is null until the first bind creates it; after that, a filled field
            // deselects all presets.
            if (adapter != null) {
                adapter.selectAll(false);

            }

            textView.setTextColor(context.getResources().getColor(R.color.color_F0330D));
        }

        // The plain background is used only when both fields are empty, whichever field triggered
        // the call.
        if (startTimeView.getText() != null && endTimeView.getText() != null
                && CommonUtils2.isEmpty(startTimeView.getText().toString())
                && CommonUtils2.isEmpty(endTimeView.getText().toString())) {

            editLayout.setBackgroundResource(R.drawable.bg_edittext_price);

        } else {
            editLayout.setBackgroundResource(R.drawable.bg_edittext_price_select);
        }
    }

    /**
     * Public entry points that return null for Unit: the String variants set a date and rebuild
     * the range, while the CharSequence variants only restyle a field.
     */
    public Unit onStartTimeChanged(String data) {
        setStartTime(data);
        return null;
    }

    public Unit onEndTimeChanged(String data) {
        setEndTime(data);
        return null;
    }

    public Unit onStartSearchChanged(CharSequence search) {
        onStartTextChanged(search);
        return null;
    }

    public Unit onEndSearchChanged(CharSequence search) {
        onEndTextChanged(search);
        return null;
    }

    private Unit setStartTime(String data) {
        if (startTimeView != null) {
            startTimeView.setText(data);
        }

        updateSelectStr();

        return null;
    }

    private Unit setEndTime(String data) {
        if (endTimeView != null) {
            endTimeView.setText(data);
        }

        updateSelectStr();

        return null;
    }
}
