/*
 * Draws time filter buttons for the FilterBean items held in RecyclerAdapter's data list. Each
 * button shows the name and, except for the "all" option, the node's item id followed by 条 on a
 * second line. Selected buttons get an accent stroke, light fill and accent text; unselected ones
 * get a grey fill with default text. Both looks are built as fresh rounded GradientDrawables on
 * every bind. Taps toggle flags while keeping an "all" option at index 0 in step, and
 * clearSelection empties the selection; both redraw every item but report to no listener.
 */
package com.evtanix.yuqing.widget.select.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.widget.recyclerview.RecyclerAdapter;
import com.evtanix.yuqing.widget.recyclerview.RecyclerViewHolder;

public class TimeSelectAdapter extends RecyclerAdapter<FilterBean> {

    public TimeSelectAdapter() {
        super(R.layout.item_mul_time_item);
    }

    /**
     * Tapping "all" always selects it and clears rows from index 1 on, so a second tap keeps it
     * selected. A regular tap toggles that row, then selects an "all" row at index 0 only if every
     * later row is selected. For example, with all, 1d and 7d and 1d already selected, tapping 7d
     * also selects "all".
     */
    private void handleItemClick(FilterBean filterBean, int position, View view) {
        boolean isAll = SearchFilterUtils.isAllOption(filterBean);
        if (isAll) {
            filterBean.getNode().setSelecteStatus(true);
            // 点击全部关闭其他选项
            for (int i = 1; i < data.size(); i++) {
                FilterBean filterBean1 = data.get(i);
                filterBean1.getNode().setSelecteStatus(false);
            }
        } else {
            data.get(position).getNode().setSelecteStatus(!data.get(position).getNode().isSelecteStatus());
            if (data.size() >= 1 && SearchFilterUtils.isAllOption(data.get(0))) {
                boolean isSelectAll = true;
                for (int i = 1; i < data.size(); i++) {
                    if (!data.get(i).getNode().isSelecteStatus()) {
                        isSelectAll = false;
                        break;
                    }
                }
                data.get(0).getNode().setSelecteStatus(isSelectAll);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    protected void bindItem(RecyclerViewHolder holder, int position, FilterBean item) {
        if (SearchFilterUtils.isAllOption(item)) {
            holder.setText(R.id.btn_content, item.getNode().getItemName());
        } else {
            // The number before 条 comes from the node's item id, not from its count.
            holder.setText(R.id.btn_content, item.getNode().getItemName() + "\n" + item.getNode().getItemId() + "条");
        }
        // A new drawable is built on each bind. The stroke widths 2 and 3 are raw pixel values for
        // setStroke, so the selected outline is one pixel thicker.
        if (!item.getNode().isSelecteStatus()) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(holder.getContext().getResources().getDimension(R.dimen.btn_corner_radius));
            drawable.setStroke(2, holder.getContext().getResources().getColor(R.color.more_item_no_select_bg_f5f5f5));
            drawable.setColor(holder.getContext().getResources().getColor(R.color.more_item_no_select_bg_f5f5f5));
            holder.setTextColor(R.id.btn_content, holder.getContext().getResources().getColor(R.color.text_one_color_D1000000));
            holder.setBackground(R.id.btn_content, drawable);
        } else {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(holder.getContext().getResources().getDimension(R.dimen.btn_corner_radius));
            drawable.setStroke(3, holder.getContext().getResources().getColor(R.color.more_item_select_stroke_f0330d));
            drawable.setColor(holder.getContext().getResources().getColor(R.color.more_item_select_bg_FEFAF5));
            holder.setTextColor(R.id.btn_content, holder.getContext().getResources().getColor(R.color.color_F0330D));
            holder.setBackground(R.id.btn_content, drawable);
        }

        // Only the button view takes taps, and it captures the item and position from this bind.
        holder.setOnClickListener(R.id.btn_content, view -> handleItemClick(item, position, view));
    }

    // 清空时间筛选的选中状态
    public void clearSelection(){
        // Clears every selected flag. The "all" option is reselected only when it is the sole
        // item, so a list of just "all" ends selected, while all, 1d and 7d ends with nothing
        // selected.
        for (FilterBean filterBean : data) {
            if (filterBean.getNode().isSelecteStatus()){
                filterBean.getNode().setSelecteStatus(false);
            }
        }
        if (data.size() == 1 && SearchFilterUtils.isAllOption(data.get(0))){
            data.get(0).getNode().setSelecteStatus(true);
        }
        // No listener is called, so only the redraw reflects the cleared state.
        notifyDataSetChanged();
    }
}
