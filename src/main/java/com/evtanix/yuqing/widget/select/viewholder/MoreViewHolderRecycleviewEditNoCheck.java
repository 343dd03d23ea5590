/*
 * Binds a filter group made of an option grid without a select-all control, plus a numeric range
 * pair with a unit label. A tap on a grid item clears the range and reports that single child
 * together with its selection status. Typing into either field deselects the grid and, after a 300
 * ms pause, stores a "start-end" string on the node and reports it with a null item. The adapter,
 * the two fields and the debounce runnable are state shared by the click, key and text-watcher
 * handlers that bind installs.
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

public class MoreViewHolderRecycleviewEditNoCheck extends BaseViewHolder
        implements TextWatcher {

    private RecyclerView selectList;
    private MoreItemSelectAdapter adapter;
    private EditText startTimeEdit;
    private EditText endTimeEdit;

    private TextView unitView;

    private LinearLayout editLayout;

    public MoreViewHolderRecycleviewEditNoCheck(View itemView, EditListener callback) {
        super(itemView, callback);

        selectList = itemView.findViewById(R.id.rv_select);
        startTimeEdit = itemView.findViewById(R.id.start_time);
        endTimeEdit = itemView.findViewById(R.id.end_time);
        unitView = itemView.findViewById(R.id.unit);
        editLayout = itemView.findViewById(R.id.edit_layout);
    }

    @Override
    public void bind(int itemPosition, int groupPosition, FilterBean filterBean) {
        super.bind(itemPosition, groupPosition, filterBean);
        GridLayoutManager manager = new GridLayoutManager(context, filterBean.getNode().getColNum());
        // Passes false and no check-all callback, because this layout has no select-all view to
        // keep in step.
        adapter = new MoreItemSelectAdapter(context, filterBean, false, null);
        adapter.setSelectListener(position -> onItemClick(itemPosition, filterBean, groupPosition, position));

        selectList.setLayoutManager(manager);
        selectList.setAdapter(adapter);

        startTimeEdit.setOnKeyListener((v, keyCode, event) -> onStartTimeKey(v, keyCode, event));
        endTimeEdit.setOnKeyListener((v, keyCode, event) -> onEndTimeKey(v, keyCode, event));
        // Detaching before attaching leaves one watcher per field across repeated binds of a
        // recycled holder.
        startTimeEdit.removeTextChangedListener(this);
        endTimeEdit.removeTextChangedListener(this);
        startTimeEdit.addTextChangedListener(this);
        endTimeEdit.addTextChangedListener(this);
        // The watcher is active during this restore, so restored non-empty text deselects the grid
        // through onTextChanged.
        bindFilter(filterBean);
    }

    private void onItemClick(int itemPosition, FilterBean filterBean, int groupPosition, int position) {
        // Focus goes first so that the following setText calls do not schedule a debounced range
        // update.
        editLayout.clearFocus();
        KeyboardUtils.hideKeyboard(editLayout);
        this.filterBean.getNode().setSelectStr(null);
        startTimeEdit.setText("");
        endTimeEdit.setText("");
        // The tapped child is looked up by its adapter position, and its selection status is read
        // from its node at the moment of the callback.
        callback.onItemSelected(itemPosition, filterBean.getChildList().get(position).getNode().isSelecteStatus(), groupPosition, filterBean.getChildList().get(position));
    }

    /**
     * Consumes only the release of Enter, hiding the keyboard. Everything else returns false.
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
        // Only edits made while the edit layout has focus are debounced into a range update.
        if (editLayout.hasFocus()) {
            // Debounce: apply the typed range only after input pauses
            try {
                GlobalHandler.remove(searchRunnable);
                // Each keystroke cancels the pending run and posts it again, so the update happens
                // 300 ms after the last edit. Handler exceptions are ignored.
                GlobalHandler.postDelay(searchRunnable, 300);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Restores the "start-end" selectStr. Each half is written if CommonUtils2.isNumber
     * accepts it, otherwise its field is cleared. A value with no "-" changes neither field.
     */
    public void bindFilter(FilterBean filterModelBean) {
        startTimeEdit.setHint(filterModelBean.getNode().getStartHintString());
        endTimeEdit.setHint(filterModelBean.getNode().getEndHintString());
        unitView.setText(filterModelBean.getNode().getUnitString());
        if (!TextUtils.isEmpty(filterModelBean.getNode().getSelectStr())) {
            // "null-20" splits into ["null","20"]. The start field gets "null" only if isNumeric
            // accepts it, and otherwise it is cleared.
            String[] timeArr = filterModelBean.getNode().getSelectStr().split("-");
            if (timeArr != null && timeArr.length > 1) {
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
        updateEditColors(TextUtils.isEmpty(startTimeEdit.getText()) && TextUtils.isEmpty(endTimeEdit.getText()));
        // A non-empty edit clears all grid selections, which keeps the range and the grid choices
        // exclusive.
        if (!TextUtils.isEmpty(s)) {
            adapter.selectAll(false);
        }
    }

    private void updateEditColors(boolean isEmpty) {
        if (isEmpty) {
            startTimeEdit.setTextColor(context.getResources().getColor(R.color.text_one_color_D1000000));
            endTimeEdit.setTextColor(context.getResources().getColor(R.color.text_one_color_D1000000));
        } else {
            startTimeEdit.setTextColor(context.getResources().getColor(R.color.color_F0330D));
            endTimeEdit.setTextColor(context.getResources().getColor(R.color.color_F0330D));
        }
        // The background is plain only when both fields currently hold no text.
        if (startTimeEdit.getText() != null && endTimeEdit.getText() != null
                && CommonUtils2.isEmpty(startTimeEdit.getText().toString())
                && CommonUtils2.isEmpty(endTimeEdit.getText().toString())) {
            editLayout.setBackgroundResource(R.drawable.bg_edittext_price);
        } else {
            editLayout.setBackgroundResource(R.drawable.bg_edittext_price_select);
        }
    }

    /**
     * A single stored instance lets GlobalHandler.remove cancel the same Runnable that postDelay
     * queued.
     */
    Runnable searchRunnable = () -> runDelayedUpdate();

    private void runDelayedUpdate() {
        updateSelectStr();
    }

    // Builds "start-end"; a missing end is written as "*", a missing start as "null"
    private void updateSelectStr() {
        // "5" with an empty end gives "5-*", an empty start with "8" gives "null-8", and both
        // empty gives "".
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
        // Stores and reports only on change, passing viewType, a flag that is true when the string
        // is non-empty, the position field and a null item.
        if (!TextUtils.equals(sb.toString(), filterBean.getNode().getSelectStr())) {
            filterBean.getNode().setSelectStr(sb.toString());
            callback.onItemSelected(viewType, !TextUtils.isEmpty(filterBean.getNode().getSelectStr()), position, null);
        }
    }
}
