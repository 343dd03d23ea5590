/*
 * Shows the children of one FilterBean as tag buttons and keeps their selection flags in line with
 * the chosen mode. In multi-select mode a tap toggles an item, but an item with children of its
 * own opens a dialog that edits a deep copy of those children and writes the result back when it
 * is confirmed. In single-select mode a leading "unlimited" item is kept mutually exclusive with
 * the rest. Each change is reported twice: to this class's SelectAllListener with the all-selected
 * state, and to the inherited selectListener with the position. Binding adds a badge with the
 * count of selected children and a down arrow for items that have children.
 */
package com.evtanix.yuqing.widget.select.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.view.dialog.SelectFilterViewDialog;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.widget.select.view.MoreThreeSelectView;
import com.evtanix.yuqing.widget.select.view.SelectViewFactory;

import java.util.List;

/**
 * Description   选择内容区域的adapter
 */
public class MoreItemSelectAdapter extends BaseAdapter {
    /**
     * Receives whether every item, and every child of each item, is selected after a change, or
     * the value passed to selectAll.
     */
    public interface SelectAllListener {
        void onSelectChanged(boolean isAllSelect);
    }

    private static class MoreItemViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        RelativeLayout contentLayout;
        TextView countText;

        public MoreItemViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.btn_content);
            contentLayout = itemView.findViewById(R.id.content_layout_more);
            countText = itemView.findViewById(R.id.right_number);
        }
    }

    private boolean multiSelect;//选中标签是否允许存在多个
    /**
     * The parent node's value, used only to choose a smaller text size.
     */
    private String parentKey;
    /**
     * Hides the inherited selectListener field, so the code reaches the position callback through
     * super.selectListener.
     */
    private SelectAllListener selectListener;

    /**
     * The items are the children of filterBean, and parentKey is read from its node value.
     */
    public MoreItemSelectAdapter(Context context, FilterBean filterBean, boolean multiSelect, SelectAllListener listener) {
        super(context, filterBean.getChildList());
        this.multiSelect = multiSelect;
        this.parentKey = filterBean.getNode().getValue();
        this.selectListener = listener;
    }

    /**
     * Flags are changed in place, then every path that doesn't open a dialog refreshes the list
     * and reports the position.
     */
    private void onItemClick(FilterBean filterBean, int position, View v) {
        if (multiSelect) {
            // Items with children don't toggle directly; the dialog sets their flag later in
            // onDialogSelected.
            if (!CommonUtils2.isEmpty(filterBean.getChildList())) {
                showSelectDialog(position, filterBean);
                return;
            }
            dataList.get(position).getNode().setSelecteStatus(!dataList.get(position).getNode().isSelecteStatus());
            if (selectListener != null) {
                selectListener.onSelectChanged(isAllSelected());
            }
        } else {
            // Single mode with an "unlimited" first item: tapping it when unselected selects it
            // and clears all others, and tapping it when already selected changes nothing.
            if (SearchFilterUtils.isUnlimited(dataList.get(0))) {
                if (SearchFilterUtils.isUnlimited(dataList.get(position))) {
                    if (!dataList.get(position).getNode().isSelecteStatus()) {
                        dataList.get(position).getNode().setSelecteStatus(true);
                        // Starts at 1 so the unlimited item just selected is not cleared.
                        for (int j = 1; j < dataList.size(); j++) {
                            dataList.get(j).getNode().setSelecteStatus(false);
                        }
                    }

                } else {
                    // Example with [unlimited, A, B]: tapping an unselected A gives [false, true,
                    // false]; tapping A again clears it, so isSelected stays false and unlimited
                    // becomes selected again.
                    boolean isSelected = false;
                    for (int j = 1; j < dataList.size(); j++) {
                        if (j == position) {
                            if (!dataList.get(position).getNode().isSelecteStatus()) {
                                dataList.get(position).getNode().setSelecteStatus(true);
                                isSelected = true;
                            } else {
                                dataList.get(position).getNode().setSelecteStatus(false);
                            }
                        } else {
                            dataList.get(j).getNode().setSelecteStatus(false);
                        }
                    }
                    //不限的全选状态与其他选择状态互斥 除去不限的选择 判定为不限的全选
                    dataList.get(0).getNode().setSelecteStatus(!isSelected);
                }
            } else {
                // Without an unlimited head, the tapped item is toggled and all others are
                // cleared, leaving zero or one item selected.
                for (int j = 0; j < dataList.size(); j++) {
                    if (j != position) {
                        dataList.get(j).getNode().setSelecteStatus(false);
                    } else {
                        dataList.get(j).getNode().setSelecteStatus(!dataList.get(j).getNode().isSelecteStatus());
                    }
                }
            }
        }
        notifyDataSetChanged();
        if (super.selectListener != null) {
            super.selectListener.onItemSelected(position);
        }
    }

    /**
     * Acts only when the dialog reports a confirmed selection and isNotShowing returns false.
     * Because the dialog works on copies, source children are matched by node value rather than by
     * identity.
     */
    private void onDialogSelected(SelectFilterViewDialog dialog, FilterBean filterBean, int position,
                                  int selectNo, boolean isSelected, List selected) {
        if (isSelected && !dialog.isNotShowing()) {
            dialog.dismissAllowingStateLoss();
            // Each source child is cleared and then set again if any selected copy has an equal
            // value; TextUtils.equals also treats two null values as equal. Example: children [a,
            // b, c] with copies of b and c selected gives [false, true, true].
            for (FilterBean bean : filterBean.getChildList()) {
                bean.getNode().setSelecteStatus(false);
                for (FilterBean bean1 : (List<FilterBean>) selected) {
                    if (TextUtils.equals(bean1.getNode().getValue(), bean.getNode().getValue())) {
                        bean.getNode().setSelecteStatus(true);
                        break;
                    }
                }
            }
            // The parent item counts as selected when at least one child was chosen.
            dataList.get(position).getNode().setSelecteStatus(!CommonUtils2.isEmpty(selected));
            if (selectListener != null) {
                selectListener.onSelectChanged(isAllSelected());
            }
            if (super.selectListener != null) {
                super.selectListener.onItemSelected(position);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 多子集选择的时候 弹出 此时 子集筛选的选择的状态操作的必须是数据源中的 child
     */
    private void showSelectDialog(int position, FilterBean filterBean) {
        // The dialog edits a copy of the children. Closing it through delView leaves the source
        // flags unchanged.
        SelectFilterViewDialog dialog = SelectFilterViewDialog.newInstance();
        //创建一个用来装三级选择的view
        MoreThreeSelectView threeSelectView = (MoreThreeSelectView) SelectViewFactory.createFilterView(context,
                SearchFilterUtils.deepCopyList(filterBean.getChildList()), 7,
                (selectNo, isSelected, selected) -> MoreItemSelectAdapter.this.onDialogSelected(dialog, filterBean,
                        position, selectNo, isSelected, selected));
        // The dialog title is the parent item's name.
        threeSelectView.titleText.setText(filterBean.getNode().getItemName());
        // The close button dismisses only while the dialog is still showing.
        threeSelectView.delView.setOnClickListener(v -> {
            if (!dialog.isNotShowing()) {
                dialog.dismissAllowingStateLoss();
            }
        });
        dialog.setFilterView(threeSelectView);
        // The dialog needs the support FragmentManager, so it is shown only when the context is an
        // AppCompatActivity; otherwise the tap has no visible result.
        if (context != null && context instanceof AppCompatActivity) {
            dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "MoreThreeSelectView");
        }
    }

    /**
     * Returns true for a null or empty list. Any unselected item makes the result false, and so
     * does any unselected child of a selected item.
     */
    public boolean isAllSelected() {
        if (dataList == null) {
            return true;
        }
        boolean isSelected = true;
        for (FilterBean filterBean : dataList) {
            if (!filterBean.getNode().isSelecteStatus()) {
                isSelected = false;
                break;
            } else {
                //父级全选的状态下再看有子节点的子节点全选
                if (!CommonUtils2.isEmpty(filterBean.getChildList())) {
                    for (FilterBean childFilter : filterBean.getChildList()) {
                        if (!childFilter.getNode().isSelecteStatus()) {
                            isSelected = false;
                            // This break leaves only the child loop; the outer loop keeps running,
                            // but the result is already false.
                            break;
                        }
                    }
                }
            }
        }

        return isSelected;
    }

    /**
     * @param isAllSelect 是否全部选中
     */
    public void selectAll(boolean isAllSelect) {
        // With no list, nothing changes and neither listener is called.
        if (dataList == null) {
            return;
        }
        // Sets every item and each of its children to the same flag, then reports that value
        // directly rather than recomputing it.
        for (FilterBean filterBean : dataList) {
            filterBean.getNode().setSelecteStatus(isAllSelect);
            if (!CommonUtils2.isEmpty(filterBean.getChildList())) {
                for (FilterBean childFilter : filterBean.getChildList()) {
                    childFilter.getNode().setSelecteStatus(isAllSelect);
                }
            }
        }

        notifyDataSetChanged();

        if (selectListener != null) {
            selectListener.onSelectChanged(isAllSelect);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            FilterBean filterBean = dataList.get(position);

            MoreItemViewHolder singleHolder = (MoreItemViewHolder) holder;
            singleHolder.label.setText(filterBean.getNode().getItemName());
            // The size is set in both branches because holders are reused across items.
            if ("science_and_technology_new".equals(parentKey) || "corp_nature_type".equals(parentKey)
                    || "fr_zt".equals(filterBean.getNode().getValue())) {
                singleHolder.label.setTextSize(11);
            } else {
                singleHolder.label.setTextSize(14);
            }
            if (CommonUtils2.isEmpty(filterBean.getChildList())) {
                //没有子集不显示右侧张数
                singleHolder.countText.setVisibility(View.GONE);
                // The arrow is cleared explicitly, since a reused holder may still carry it from
                // an item that has children.
                singleHolder.label.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            } else {
                //有子集显示右侧张数
                int count = 0;
                // If the first child is "unlimited" and selected, the badge shows nothing;
                // otherwise it counts the selected children, so [unlimited false, A true, B true]
                // gives 2. get(0) is safe because the list was checked for being empty.
                if (SearchFilterUtils.isUnlimited(filterBean.getChildList().get(0))
                        && filterBean.getChildList().get(0).getNode().isSelecteStatus()) {
                    count = 0;
                } else {
                    for (FilterBean filter : filterBean.getChildList()) {
                        if (filter.getNode().isSelecteStatus()) {
                            count++;
                        }
                    }
                }

                // A count of zero hides the badge.
                singleHolder.countText.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
                singleHolder.countText.setText(String.valueOf(count));
                //设置向下箭头
                singleHolder.label.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null,
                        ContextCompat.getDrawable(context, R.drawable.show_history_down), null);
            }

            // Each bind builds its own GradientDrawable, so rows share no mutable background; an
            // unselected item's stroke and fill use the same grey.
            if (!filterBean.getNode().isSelecteStatus()) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(context.getResources().getDimension(R.dimen.btn_corner_radius));
                drawable.setStroke(2, context.getResources().getColor(R.color.more_item_no_select_bg_f5f5f5));
                drawable.setColor(context.getResources().getColor(R.color.more_item_no_select_bg_f5f5f5));
                singleHolder.label.setTextColor(context.getResources().getColor(R.color.text_one_color_D1000000));
                singleHolder.contentLayout.setBackground(drawable);
            } else {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(context.getResources().getDimension(R.dimen.btn_corner_radius));
                drawable.setStroke(2, context.getResources().getColor(R.color.more_item_select_stroke_f0330d));
                drawable.setColor(context.getResources().getColor(R.color.more_item_select_bg_FEFAF5));
                singleHolder.label.setTextColor(context.getResources().getColor(R.color.color_F0330D));
                singleHolder.contentLayout.setBackground(drawable);
            }
            // The lambda keeps the bean and position of this bind.
            singleHolder.contentLayout.setOnClickListener(v -> onItemClick(filterBean, position, v));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_mul_item, parent, false);
        return new MoreItemViewHolder(view);
    }
}
