/*
 * Lets the user pick among the children of one FilterBean in a bottom sheet. createContentView
 * adds one CheckedTextView per child and presets it from the child's selected status. The views
 * are kept in a list parallel to the children, so index i names the same item in both lists. Taps
 * change only the views' checked state and leave the beans untouched. On confirm, the checked
 * indexes are mapped back to children and passed to the OnResultListener before the sheet
 * dismisses. In single mode, checking one view clears all the others.
 */
package com.evtanix.yuqing.view.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.view.base.BaseDialog;
import com.evtanix.yuqing.widget.callback.FilterEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the children of one filter for a single or multiple choice; confirm hands the checked
 * children to the result listener. An item the select config refuses (canSelect true) stays
 * unchecked.
 */
public class TwoSelectFilterViewDialog extends BaseDialog {

    public interface OnResultListener {
        void onResult(List<FilterBean> selected);
    }

    private FilterBean filterBean;
    private boolean multiple;
    private FilterEventListener selectConfig;
    private OnResultListener onResultListener;

    public static TwoSelectFilterViewDialog newInstance(FilterBean filterBean, boolean multiple) {
        TwoSelectFilterViewDialog dialog = new TwoSelectFilterViewDialog();
        dialog.filterBean = filterBean;
        dialog.multiple = multiple;
        return dialog;
    }

    public void setSelectConfig(FilterEventListener selectConfig) {
        this.selectConfig = selectConfig;
    }

    public void setOnResultListener(OnResultListener listener) {
        this.onResultListener = listener;
    }

    @Override
    public View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_two_select_filter, container, false);
        LinearLayout itemsLayout = view.findViewById(R.id.ll_items);
        List<CheckedTextView> itemViews = new ArrayList<>();
        // With no bean or no child list, the sheet shows only its buttons, and confirm reports an
        // empty list.
        List<FilterBean> children = filterBean == null || filterBean.getChildList() == null
                ? new ArrayList<>() : filterBean.getChildList();
        // Without a bean, the title keeps the layout's own text.
        if (filterBean != null) {
            ((TextView) view.findViewById(R.id.tv_title)).setText(filterBean.getNode().getItemName());
        }
        // This is 16 dp in pixels. Items get the full value on the left and right and half of it
        // on top and bottom, e.g. 32 and 16 px at density 2.0.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        for (FilterBean child : children) {
            CheckedTextView itemView = new CheckedTextView(inflater.getContext());
            itemView.setText(child.getNode().getItemName());
            // Single mode clears the check-mark drawable, so the chosen item is marked by text
            // colour alone in updateCheckMark.
            itemView.setCheckMarkDrawable(multiple ? android.R.drawable.checkbox_off_background : 0);
            itemView.setPadding(padding, padding / 2, padding, padding / 2);
            itemView.setChecked(child.getNode().isSelecteStatus());
            updateCheckMark(itemView);
            itemView.setOnClickListener(v -> {
                // When canSelect returns true for this child, the tap changes nothing at all, so a
                // child preset as selected also stays checked.
                if (selectConfig != null && selectConfig.canSelect(child)) {
                    return;
                }
                boolean checked = !itemView.isChecked();
                // Single mode unchecks every view before checking this one. Tapping the already
                // checked item only unchecks it, which leaves nothing chosen.
                if (!multiple && checked) {
                    for (CheckedTextView other : itemViews) {
                        other.setChecked(false);
                        updateCheckMark(other);
                    }
                }
                itemView.setChecked(checked);
                updateCheckMark(itemView);
            });
            itemViews.add(itemView);
            itemsLayout.addView(itemView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            List<FilterBean> selected = new ArrayList<>();
            for (int i = 0; i < itemViews.size(); i++) {
                if (itemViews.get(i).isChecked()) {
                    // The same index works because itemViews was filled in the children's order.
                    selected.add(children.get(i));
                }
            }
            if (onResultListener != null) {
                onResultListener.onResult(selected);
            }
            dismiss();
        });
        return view;
    }

    private void updateCheckMark(CheckedTextView itemView) {
        // Checked items use color_F0330D and the others use text_one_color_D1000000. In multiple
        // mode, the check-box drawable also follows the state.
        itemView.setTextColor(getResources().getColor(itemView.isChecked()
                ? R.color.color_F0330D : R.color.text_one_color_D1000000));
        if (multiple) {
            itemView.setCheckMarkDrawable(itemView.isChecked()
                    ? android.R.drawable.checkbox_on_background : android.R.drawable.checkbox_off_background);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Asks for a full-width window, as tall as its content and anchored to the bottom. This is
        // set each time the fragment starts, once its window exists.
        setWindowLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM, 0);
    }
}
