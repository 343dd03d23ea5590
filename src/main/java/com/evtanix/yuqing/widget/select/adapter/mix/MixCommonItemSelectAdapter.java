/*
 * Displays one filter's options as toggle chips and keeps each chip's selected flag on the
 * FilterBean nodes in dataList, so the shared beans hold the state rather than the views. Binding
 * paints every chip from its node's flag. A click first asks guard, then applies the no-limit rule
 * for the first item, flips the clicked flag, rebinds the whole list and reports the position to
 * selectListener. selectAll sets one flag on every item and each of its children in a single pass.
 */
package com.evtanix.yuqing.widget.select.adapter.mix;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.widget.callback.FilterEventListener;
import com.evtanix.yuqing.widget.select.adapter.BaseAdapter;

import java.util.List;

public class MixCommonItemSelectAdapter extends BaseAdapter {

    /**
     * Consulted before each click; when canSelect returns true for the parent filter, the click
     * changes nothing.
     */
    private FilterEventListener guard;

    public MixCommonItemSelectAdapter(Context context, FilterBean parent, FilterEventListener guard) {
        super(context, parent);
        this.guard = guard;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mul_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding, such as a node missing its data, is printed and leaves the
        // row showing whatever it had before.
        try {
            FilterBean filter = dataList.get(position);
            ItemViewHolder viewHolder = (ItemViewHolder) holder;
            viewHolder.titleView.setText(filter.getNode().getItemName());
            // A new rounded drawable is built on every bind because holders are recycled.
            // Unselected chips get a grey fill with a matching stroke and dark text; selected
            // chips get a red stroke, a light fill and red text.
            if (!filter.getNode().isSelecteStatus()) {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(context.getResources().getDimension(R.dimen.btn_corner_radius));
                gradientDrawable.setStroke(2, context.getResources().getColor(R.color.more_item_no_select_bg_f5f5f5));
                gradientDrawable.setColor(context.getResources().getColor(R.color.more_item_no_select_bg_f5f5f5));
                viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_one_color_D1000000));
                viewHolder.contentLayout.setBackground(gradientDrawable);
            } else {
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setCornerRadius(context.getResources().getDimension(R.dimen.btn_corner_radius));
                gradientDrawable.setStroke(2, context.getResources().getColor(R.color.more_item_select_stroke_f0330d));
                gradientDrawable.setColor(context.getResources().getColor(R.color.more_item_select_bg_FEFAF5));
                viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_F0330D));
                viewHolder.contentLayout.setBackground(gradientDrawable);
            }
            // The captured position is the one at bind time; the notifyDataSetChanged after each
            // click rebinds every row and refreshes it.
            viewHolder.contentLayout.setOnClickListener(view -> onItemClick(position, view));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 设置所有项及其子项的选中状态
     */
    public void selectAll(boolean result) {
        // A null list returns early without notifying the view.
        if (dataList == null) {
            return;
        }
        for (FilterBean parent : dataList) {
            parent.getNode().setSelecteStatus(result);

            // Children are only touched when their list is non-empty; the RecyclerView itself
            // binds only the top-level items.
            if (!CommonUtils2.isEmptyCollection(parent.getChildList())) {
                for (FilterBean child : parent.getChildList()) {
                    child.getNode().setSelecteStatus(result);
                }
            }
        }
        notifyDataSetChanged();
    }


    /**
     * 多选；首项为不限时，点击不限清除其他选中项，点击其他项取消不限
     */

    private void onItemClick(int position, View view) {
        if (guard.canSelect(parentFilter)) {
            return;
        }

        // Example with [no-limit on, A off, B off]: clicking A clears no-limit and then A toggles
        // on, giving [off, on, off]. Clicking no-limit instead clears items 1 onward and then
        // toggles itself.
        if (SearchFilterUtils.isNoLimitOption(dataList.get(0))) {
            if (SearchFilterUtils.isNoLimitOption(dataList.get(position))) {
                for (int i = 1; i < dataList.size(); i++) {
                    dataList.get(i).getNode().setSelecteStatus(false);
                }
            } else {
                dataList.get(0).getNode().setSelecteStatus(false);
            }
        }
        // The toggle runs after the rule, so a click on an already selected no-limit turns it off
        // as well, leaving nothing selected.
        dataList.get(position).getNode().setSelecteStatus(!dataList.get(position).getNode().isSelecteStatus());
        notifyDataSetChanged();
        if (this.selectListener != null) {
            this.selectListener.onItemSelected(position);
        }
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView countView;
        RelativeLayout contentLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.btn_content);
            contentLayout = itemView.findViewById(R.id.content_layout_more);
            countView = itemView.findViewById(R.id.right_number);
        }
    }

}
