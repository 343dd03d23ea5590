/*
 * Binds one filter group that offers both a grid of options with a select-all toggle and a pair of
 * numeric range fields with a unit label. Tapping a grid item or select-all clears the range, and
 * typing into either field deselects the whole grid, so the two kinds of input exclude each other.
 * Typed text is debounced for 300 ms through the shared GlobalHandler and then turned into a
 * "start-end" string stored on the group's node. Grid changes and range changes are both reported
 * through the EditListener callback. bind must run before any handler fires, because it creates
 * the adapter that every handler uses.
 */
package com.evtanix.yuqing.widget.select.viewholder;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.common.KeyboardUtils;
import com.evtanix.yuqing.core.utils.GlobalHandler;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.widget.filter.listener.EditListener;
import com.evtanix.yuqing.widget.select.adapter.MoreItemSelectAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The holder is itself the TextWatcher for both fields, so the watcher methods read both fields
 * directly instead of relying only on the text they are passed.
 */
public class MoreViewHolderRecycleviewEdit extends BaseViewHolder
        implements TextWatcher {

    private RecyclerView selectList;
    private TextView selectAllView;
    private MoreItemSelectAdapter adapter;
    private EditText startTimeEdit;
    private EditText endTimeEdit;
    private TextView unitView;

    private LinearLayout editLayout;

    public MoreViewHolderRecycleviewEdit(View itemView, EditListener callback) {
        super(itemView, callback);

        selectAllView = itemView.findViewById(R.id.quanxuan);
        selectList = itemView.findViewById(R.id.rv_select);
        startTimeEdit = itemView.findViewById(R.id.start_time);
        endTimeEdit = itemView.findViewById(R.id.end_time);
        unitView = itemView.findViewById(R.id.unit);
        editLayout = itemView.findViewById(R.id.edit_layout);
    }

    @Override
    public void bind(int itemPosition, int groupPosition, FilterBean filterBean) {
        super.bind(itemPosition, groupPosition, filterBean);
        // A new layout manager and adapter are built on every bind, so a recycled holder shows the
        // new group's children in that group's column count.
        GridLayoutManager manager = new GridLayoutManager(context, filterBean.getNode().getColNum());
        // Passing true with updateCheckIcon lets the adapter push its check-all state back to the
        // select-all icon when single items are tapped.
        adapter = new MoreItemSelectAdapter(context, filterBean, true, this::updateCheckIcon);
        adapter.setSelectListener(position -> onFilterItemClick(filterBean, groupPosition, position));
        selectList.setLayoutManager(manager);
        selectList.setAdapter(adapter);

        if (adapter.isAllSelected()) {
            selectAllView.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.checkactive), null, null, null);
        } else {
            selectAllView.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.checkinactive), null, null, null);
        }
        selectAllView.setOnClickListener(v -> onSelectAllClick(groupPosition, filterBean, v));
        startTimeEdit.setOnKeyListener((v, keyCode, event) -> onStartTimeKey(v, keyCode, event));
        endTimeEdit.setOnKeyListener((v, keyCode, event) -> onEndTimeKey(v, keyCode, event));
        // Removing before adding keeps exactly one registration per field when a recycled holder
        // is bound again; without it, every edit would run the watcher once per earlier bind.
        startTimeEdit.removeTextChangedListener(this);
        endTimeEdit.removeTextChangedListener(this);
        startTimeEdit.addTextChangedListener(this);
        endTimeEdit.addTextChangedListener(this);
        // The watcher is already attached here, so the text that bindFilter restores fires
        // onTextChanged: the colours are updated, and a restored non-empty range deselects the
        // grid.
        bindFilter(filterBean);
    }

    private void updateCheckIcon(boolean isCheckAll) {
        if (isCheckAll) {
            selectAllView.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.checkactive), null, null, null);
        } else {
            selectAllView.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.checkinactive), null, null, null);
        }
    }

    private void onFilterItemClick(FilterBean filterBean, int groupPosition, int position) {
        // Cancels a pending debounced update first, so a range typed just before the tap cannot
        // overwrite the item selection afterwards.
        GlobalHandler.remove(searchRunnable);
        // Focus is cleared before the fields are emptied, so afterTextChanged finds no focus and
        // schedules no update for the cleared text.
        editLayout.clearFocus();
        KeyboardUtils.hideKeyboard(editLayout);
        this.filterBean.getNode().setSelectStr(null);
        startTimeEdit.setText("");
        endTimeEdit.setText("");

        // Collects every child whose node is selected. For example, 2 selected out of 5 reports
        // true with those two children, and none selected reports false with an empty list.
        List<FilterBean> selectedBeans = new ArrayList<>();
        for (FilterBean bean : filterBean.getChildList()) {
            if (bean.getNode().isSelecteStatus()) {
                selectedBeans.add(bean);
            }
        }
        callback.onItemsSelected(viewType, !selectedBeans.isEmpty(), groupPosition, selectedBeans);
    }

    private void onSelectAllClick(int groupPosition, FilterBean filterBean, View v) {
        GlobalHandler.remove(searchRunnable);
        editLayout.clearFocus();
        KeyboardUtils.hideKeyboard(editLayout);

        // Toggles from the state before the tap. All selected turns into none selected, and any
        // partial selection turns into all selected.
        if (adapter.isAllSelected()) {
            selectAllView.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.checkinactive), null, null, null);
            adapter.selectAll(false);
        } else {
            selectAllView.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.checkactive), null, null, null);
            adapter.selectAll(true);
        }

        // This re-reads the state after selectAll, so the range is cleared only when everything is
        // now selected. The emptiness checks skip fields that are already empty. The cleared text
        // is empty, so onTextChanged does not undo the new selection.
        if (adapter.isAllSelected()) {
            this.filterBean.getNode().setSelectStr(null);
            if (!CommonUtils2.isEmpty(startTimeEdit.getText().toString()))
                startTimeEdit.setText(null);
            if (!CommonUtils2.isEmpty(endTimeEdit.getText().toString()))
                endTimeEdit.setText(null);
        }

        // The full child list is passed only when everything is selected, and null is passed when
        // the selection was cleared.
        callback.onItemsSelected(viewType, adapter.isAllSelected(), groupPosition, adapter.isAllSelected() ? filterBean.getChildList() : null);
    }

    /**
     * The release of Enter hides the keyboard and consumes the event. Key-down events and all
     * other keys return false and pass through.
     */
    private boolean onStartTimeKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            KeyboardUtils.hideKeyboard(startTimeEdit);
            return true;
        }
        return false;
    }

    private boolean onEndTimeKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            KeyboardUtils.hideKeyboard(endTimeEdit);
            return true;
        }
        return false;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only edits made while the edit layout holds focus schedule an update. Programmatic edits
        // made after clearFocus in the click handlers schedule nothing.
        if (editLayout.hasFocus()) {
            // Debounce: apply the typed range only after input pauses
            try {
                // Removing before posting restarts the 300 ms window on each keystroke. Typing
                // "1", "2", "0" with less than 300 ms between the keys produces one update that
                // reads "120". Exceptions from the handler are swallowed.
                GlobalHandler.remove(searchRunnable);
                GlobalHandler.postDelay(searchRunnable, 300);
            } catch (Exception e) {
            }
        }
    }

    public void bindFilter(FilterBean filterModelBean) {
        startTimeEdit.setHint(filterModelBean.getNode().getStartHintString());
        endTimeEdit.setHint(filterModelBean.getNode().getEndHintString());
        unitView.setText(filterModelBean.getNode().getUnitString());
        if (!TextUtils.isEmpty(filterModelBean.getNode().getSelectStr())) {
            // For example, "10-20" splits into ["10","20"] and "10-*" into ["10","*"]. A value
            // that contains no "-" gives length 1 and leaves both fields as they were. The check
            // that decides each half is isNumeric.
            String[] timeArr = filterModelBean.getNode().getSelectStr().split("-");
            if (timeArr != null && timeArr.length > 1) {
                // Each half is written only if CommonUtils2.isNumber accepts it; a rejected half
                // clears that field.
                if (CommonUtils2.isNumeric(timeArr[0])) {
                    startTimeEdit.setText(timeArr[0]);
                } else {
                    startTimeEdit.setText(null);
                }
                if (CommonUtils2.isNumeric(timeArr[1])) {
                    endTimeEdit.setText(timeArr[1]);
                } else {
                    endTimeEdit.setText(null);
                }
            }
        } else {
            startTimeEdit.setText(null);
            endTimeEdit.setText(null);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The colour state depends on both fields, not only on the one that changed.
        updateEditColors(TextUtils.isEmpty(startTimeEdit.getText()) && TextUtils.isEmpty(endTimeEdit.getText()));
        // Non-empty text in the edited field clears every grid choice and the select-all icon.
        // Emptying a field never reselects anything.
        if (!TextUtils.isEmpty(s)) {
            adapter.selectAll(false);
            selectAllView.setCompoundDrawablesRelativeWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.checkinactive), null, null, null);
        }
    }

    /**
     * Text colour and background are both plain only when both fields are empty.
     */
    private void updateEditColors(boolean isEmpty) {
        if (isEmpty) {
            startTimeEdit.setTextColor(context.getResources().getColor(R.color.text_one_color_D1000000));
            endTimeEdit.setTextColor(context.getResources().getColor(R.color.text_one_color_D1000000));
        } else {
            startTimeEdit.setTextColor(context.getResources().getColor(R.color.color_F0330D));
            endTimeEdit.setTextColor(context.getResources().getColor(R.color.color_F0330D));
        }
        // The background is recomputed from the fields' current text, independent of the isEmpty
        // argument.
        if (startTimeEdit.getText() != null && endTimeEdit.getText() != null
                && CommonUtils2.isEmpty(startTimeEdit.getText().toString())
                && CommonUtils2.isEmpty(endTimeEdit.getText().toString())) {
            editLayout.setBackgroundResource(R.drawable.bg_edittext_price);
        } else {
            editLayout.setBackgroundResource(R.drawable.bg_edittext_price_select);
        }
    }

    /**
     * The Runnable is kept in a field so that remove and postDelay get the same instance. A fresh
     * lambda on each call could never be cancelled.
     */
    Runnable searchRunnable = () -> runDelayedUpdate();

    private void runDelayedUpdate() {
        updateSelectStr();
    }

    // Builds "start-end"; a missing end is written as "*", a missing start as "null"
    private void updateSelectStr() {
        // Traces: "10" and "" give "10-*", "" and "20" give "null-20", and two empty fields give
        // "".
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(startTimeEdit.getText().toString())
                && !TextUtils.isEmpty(endTimeEdit.getText().toString())) {
            sb.append(startTimeEdit.getText().toString());
            sb.append("-");
            sb.append(endTimeEdit.getText().toString());
        } else if (!TextUtils.isEmpty(startTimeEdit.getText().toString())
                && TextUtils.isEmpty(endTimeEdit.getText().toString())) {
            sb.append(startTimeEdit.getText().toString());
            sb.append("-");
            sb.append("*");
        } else if (TextUtils.isEmpty(startTimeEdit.getText().toString())
                && !TextUtils.isEmpty(endTimeEdit.getText().toString())) {
            sb.append("null");
            sb.append("-");
            sb.append(endTimeEdit.getText().toString());
        }
        // The callback fires only when the string differs from the stored value, so a repeated run
        // over unchanged text reports nothing. Clearing both fields stores "" and reports false,
        // with the position field and a null list.
        if (!TextUtils.equals(sb.toString(), filterBean.getNode().getSelectStr())) {
            filterBean.getNode().setSelectStr(sb.toString());
            callback.onItemsSelected(viewType, !TextUtils.isEmpty(filterBean.getNode().getSelectStr()), position, null);
        }
    }
}
