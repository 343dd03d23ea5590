/*
 * A bottom sheet with one field for a single value, or two fields for a range, plus a unit label.
 * The stored value is split at the comma to prefill the fields. On confirm the fields are joined
 * back in the same "min,max" form, so what the callback receives can be passed straight back to
 * newInstance. Confirm does nothing until every visible field is filled.
 */
package com.evtanix.yuqing.view.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.view.base.BaseDialog;

import kotlin.jvm.functions.Function2;

/**
 * Asks for a finance value in the given unit: one number, or two ("介于", between) that are handed
 * on as "min,max". The callback gets (value, unit).
 */
public class InputValueDialog extends BaseDialog {
    private static final String ARG_BETWEEN = "between";
    private static final String ARG_VALUE = "value";
    private static final String ARG_UNIT = "unit";

    /**
     * Raw Function2, invoked with the value text and the unit; it is set after creation and is not
     * part of the arguments.
     */
    private Function2 callback;

    public static InputValueDialog newInstance(boolean isBetween, String value, String unit) {
        InputValueDialog dialog = new InputValueDialog();
        Bundle args = new Bundle();
        args.putBoolean(ARG_BETWEEN, isBetween);
        args.putString(ARG_VALUE, value);
        args.putString(ARG_UNIT, unit);
        dialog.setArguments(args);
        return dialog;
    }

    public void setCallback(Function2 callback) {
        this.callback = callback;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_input_value, container, false);
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        boolean between = args.getBoolean(ARG_BETWEEN);
        String value = args.getString(ARG_VALUE, "");
        String unit = args.getString(ARG_UNIT, "");
        EditText minView = view.findViewById(R.id.et_min);
        EditText maxView = view.findViewById(R.id.et_max);
        view.findViewById(R.id.tv_separator).setVisibility(between ? View.VISIBLE : View.GONE);
        maxView.setVisibility(between ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.tv_unit)).setText(unit);
        // The -1 limit keeps empty trailing parts, so "5," gives ["5", ""] and still writes empty
        // text into the max field, while a plain "5" fills only the min field.
        String[] parts = value == null ? new String[0] : value.split(",", -1);
        if (parts.length > 0) {
            minView.setText(parts[0]);
        }
        // Outside range mode a second part is ignored even if present.
        if (between && parts.length > 1) {
            maxView.setText(parts[1]);
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            String min = minView.getText().toString().trim();
            String max = maxView.getText().toString().trim();
            // An empty required field leaves the dialog open without a callback; in single mode
            // the hidden max field is not checked.
            if (TextUtils.isEmpty(min) || (between && TextUtils.isEmpty(max))) {
                return;
            }
            if (callback != null) {
                // Text is trimmed first. In range mode, min " 10 " and max "20" reach the callback
                // as "10,20".
                callback.invoke(between ? min + "," + max : min, unit);
            }
            dismiss();
        });
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setWindowLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM, 0);
    }
}
