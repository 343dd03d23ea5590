/*
 * Shows a grid of preset choices beside two number fields that bound a range, with a unit label,
 * and keeps the filter node's selection string matched to whichever the user used last. Picking a
 * preset empties the fields and reports the chosen children. Typing clears the presets, and 300 ms
 * after the last change, while the field row has focus, it writes the range into the node and
 * reports it. bindHints reads that string back to refill the fields on bind. Both fields share
 * this holder as their text listener, so every path reads both fields rather than only the one
 * that changed.
 */
package com.evtanix.yuqing.widget.select.viewholder.mix;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.common.KeyboardUtils;
import com.evtanix.yuqing.core.utils.GlobalHandler;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.FileUtils;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.view.customview.YQSearchLayout;
import com.evtanix.yuqing.widget.callback.FilterEventListener;
import com.evtanix.yuqing.widget.select.adapter.mix.MixCommonItemSelectAdapter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;
import java.util.List;

public class MixFiveViewHolder extends BaseMixViewHolder implements TextWatcher, Function1<CharSequence, Unit> {
    private RecyclerView recyclerView;
    private YQSearchLayout startTimeLayout;
    private YQSearchLayout endTimeLayout;
    private TextView unitView;

    private LinearLayout editLayout;
    /**
     * Replaced on every bind, so preset callbacks always act on the filter of the latest bind.
     */
    private MixCommonItemSelectAdapter adapter;

    public MixFiveViewHolder(View view, FilterEventListener guideCallback) {
        super(view, guideCallback);
        recyclerView = view.findViewById(R.id.rv_select);
        startTimeLayout = view.findViewById(R.id.start_time);
        endTimeLayout = view.findViewById(R.id.end_time);

        startTimeLayout.getSearchEditText().setGravity(Gravity.CENTER);
        endTimeLayout.getSearchEditText().setGravity(Gravity.CENTER);
        startTimeLayout.getSearchLeftImageView().setVisibility(View.GONE);
        endTimeLayout.getSearchLeftImageView().setVisibility(View.GONE);

        unitView = view.findViewById(R.id.unit);
        editLayout = view.findViewById(R.id.edit_layout);
    }

    @Override
    public void bind(int viewType, int p, FilterBean filterBean) {
        super.bind(viewType, p, filterBean);

        // The column count comes from the node, so a node asking for 3 columns lays nine presets
        // out in three rows.
        GridLayoutManager layoutManager = new GridLayoutManager(context, filterBean.getNode().getColNum());
        adapter = new MixCommonItemSelectAdapter(context, filterBean, guideCallback);

        // Listeners are reassigned on each bind so the lambdas capture this bind's filterBean and
        // position rather than those of a recycled row.
        adapter.setSelectListener((position) -> onItemSelected(filterBean, p, position));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        startTimeLayout.setOnKeyListener((view12, i, keyEvent) -> onStartKey(view12, i, keyEvent));

        endTimeLayout.setOnKeyListener((view13, i, keyEvent) -> onEndKey(view13, i, keyEvent));

        startTimeLayout.setOnMoreFilterResultListener(guideCallback);
        startTimeLayout.setBean(filterBean);

        endTimeLayout.setOnMoreFilterResultListener(guideCallback);
        endTimeLayout.setBean(filterBean);

        startTimeLayout.setOnDebounceTextWatcher(this);
        endTimeLayout.setOnDebounceTextWatcher(this);

        startTimeLayout.setOnFocusChangeListener((view1, b) -> onStartFocusChanged(filterBean, view1, b));

        endTimeLayout.setOnFocusChangeListener((view1, b) -> onEndFocusChanged(filterBean, view1, b));

        bindHints(filterBean);
    }

    private void onItemSelected(FilterBean filterBean, int p, int position) {
        // Cancels a pending typed update first; otherwise a refresh queued before the tap would
        // run after this and overwrite the preset choice with the old range.
        GlobalHandler.remove(refreshRunnable);
        // Focus is dropped before the fields are emptied, so the text change this causes finds
        // editLayout unfocused and invoke does not queue a new refresh.
        editLayout.clearFocus();
        KeyboardUtils.hideKeyboard(editLayout);
        // A typed range and a preset choice are exclusive: the stored range is wiped and only
        // children are reported.
        this.filterBean.getNode().setSelectStr(null);
        startTimeLayout.setText("");
        endTimeLayout.setText("");
        List<FilterBean> list = new ArrayList<>();
        for (FilterBean bean : filterBean.getChildList()) {
            // The "unlimited" entry is not counted, so selecting only that entry reports
            // hasSelection false with an empty list.
            if (bean.getNode().isSelecteStatus() && !SearchFilterUtils.isUnlimited(bean)) {
                list.add(bean);
            }
        }

        guideCallback.onListChanged(viewType, !list.isEmpty(), p, list);
    }

    private boolean onStartKey(View view, int i, KeyEvent keyEvent) {
        // Enter is acted on at key release only; the press returns false and is left to default
        // handling, while the release hides the keyboard and is consumed.
        if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            KeyboardUtils.hideKeyboard(startTimeLayout);
            return true;
        }
        return false;
    }

    private boolean onEndKey(View view, int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
            KeyboardUtils.hideKeyboard(endTimeLayout);
            return true;
        }
        return false;
    }

    private void onStartFocusChanged(FilterBean filterBean, View view, boolean hasFocus) {
        // When canSelect reports true for this filter, the field gives up focus at once and hides
        // the keyboard, so no typing can start; onEndFocusChanged does the same for the end field.
        if (hasFocus && guideCallback.canSelect(filterBean)) {
            KeyboardUtils.hideKeyboard(startTimeLayout);
            startTimeLayout.clearFocus();
        }
    }

    private void onEndFocusChanged(FilterBean filterBean, View view, boolean hasFocus) {
        if (hasFocus && guideCallback.canSelect(filterBean)) {
            KeyboardUtils.hideKeyboard(endTimeLayout);
            endTimeLayout.clearFocus();
        }
    }

    public void bindHints(FilterBean filterBean) {
        startTimeLayout.setHint(filterBean.getNode().getStartHintString());
        endTimeLayout.setHint(filterBean.getNode().getEndHintString());
        unitView.setText(filterBean.getNode().getUnitString());

        // Reads back the "start-end" form written by updateSelectStr. Only numeric parts fill a
        // field and other parts empty it: "10-*" fills just the start and "null-20" just the end.
        // With fewer than two parts, both fields keep their current text.
        if (!TextUtils.isEmpty(filterBean.getNode().getSelectStr())) {
            String[] split = filterBean.getNode().getSelectStr().split("-");
            if (split.length > 1) {
                if (FileUtils.isNumeric(split[0])) {
                    startTimeLayout.setText(split[0]);
                } else {
                    startTimeLayout.setText(null);
                }

                if (FileUtils.isNumeric(split[1])) {
                    endTimeLayout.setText(split[1]);
                } else {
                    endTimeLayout.setText(null);
                }
            }
        } else {
            startTimeLayout.setText(null);
            endTimeLayout.setText(null);
        }
    }

    @Override
    public Unit invoke(CharSequence charSequence) {
        // Styling is based on both fields, not on charSequence, because this one listener serves
        // either field.
        updateTextColor(TextUtils.isEmpty(startTimeLayout.getText()) && TextUtils.isEmpty(endTimeLayout.getText()));

        // Any typed text deselects every preset; emptying a field does not reselect them.
        if (!TextUtils.isEmpty(charSequence)) {
            adapter.selectAll(false);
        }
        // Text set while the field row has no focus, as after onItemSelected clears it, schedules
        // nothing.
        if (editLayout.hasFocus()) {
            try {
                // Removing before posting makes this a debounce: typing "1" then "12" within 300
                // ms leaves a single refresh that runs 300 ms after the "2".
                GlobalHandler.remove(refreshRunnable);
                GlobalHandler.postDelay(refreshRunnable, 300L);
            } catch (Exception ex) {
            }
        }

        return null;
    }

    /**
     * A single shared Runnable instance is what lets GlobalHandler.remove cancel an earlier post.
     */
    Runnable refreshRunnable = () -> {
        updateSelectStr();
    };

    private void updateSelectStr() {
        // Start 10 and end 20 give "10-20", start 10 alone gives "10-*", end 20 alone gives
        // "null-20", and two empty fields give "".
        StringBuilder sb = new StringBuilder();

        if (!TextUtils.isEmpty(startTimeLayout.getText()) && !TextUtils.isEmpty(endTimeLayout.getText())) {
            sb.append(startTimeLayout.getText());
            sb.append("-");
            sb.append(endTimeLayout.getText());
        } else if (!TextUtils.isEmpty(startTimeLayout.getText()) && TextUtils.isEmpty(endTimeLayout.getText())) {
            sb.append(startTimeLayout.getText());
            sb.append("-");
            sb.append("*");
        } else if (TextUtils.isEmpty(startTimeLayout.getText()) && !TextUtils.isEmpty(endTimeLayout.getText())) {
            sb.append("null");
            sb.append("-");
            sb.append(endTimeLayout.getText());
        }

        // Example: the node string is null and both fields are empty; "" does not equal null, so
        // "" is stored and reported with hasSelection false.
        if (TextUtils.equals(sb.toString(), filterBean.getNode().getSelectStr())) {
            //内容没有改变
            return;
        }

        filterBean.getNode().setSelectStr(sb.toString());
        // Passes a null list because a typed range is carried in the node's selection string, not
        // as children.
        guideCallback.onListChanged(viewType, !TextUtils.isEmpty(filterBean.getNode().getSelectStr()), position, null);
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Applies the same styling and preset clearing as invoke, but never schedules a refresh.
        updateTextColor(TextUtils.isEmpty(startTimeLayout.getText()) && TextUtils.isEmpty(endTimeLayout.getText()));

        if (!TextUtils.isEmpty(charSequence)) {
            adapter.selectAll(false);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    /**
     * Both fields and the background take the plain style only when neither field has text.
     */
    private void updateTextColor(boolean isEmpty) {
        // isEmpty sets the text color, while the background below re-reads both fields itself.
        if (isEmpty) {
            startTimeLayout.setTextColor(context.getResources().getColor(R.color.text_one_color_D1000000));
            endTimeLayout.setTextColor(context.getResources().getColor(R.color.text_one_color_D1000000));
        } else {
            startTimeLayout.setTextColor(context.getResources().getColor(R.color.color_F0330D));
            endTimeLayout.setTextColor(context.getResources().getColor(R.color.color_F0330D));
        }

        if (CommonUtils2.isEmpty(startTimeLayout.getText()) && CommonUtils2.isEmpty(endTimeLayout.getText())) {
            editLayout.setBackgroundResource(R.drawable.bg_edittext_price);
        } else {
            editLayout.setBackgroundResource(R.drawable.bg_edittext_price_select);
        }
    }
}
