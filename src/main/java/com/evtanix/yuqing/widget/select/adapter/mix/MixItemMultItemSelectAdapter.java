/*
 * Displays one filter's options as multi-select toggle chips and stores each selection flag on the
 * FilterBean nodes in dataList. Binding paints the chips from those flags. A click is gated by
 * guard, then follows a select-all rule when the first item is the unlimited option. After that
 * the clicked flag flips, the list is rebound and selectListener receives the position.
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
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.widget.callback.FilterEventListener;
import com.evtanix.yuqing.widget.select.adapter.BaseAdapter;

public class MixItemMultItemSelectAdapter extends BaseAdapter {

    /**
     * When canSelect returns true for the parent filter, clicks are ignored.
     */
    private FilterEventListener guard;

    public MixItemMultItemSelectAdapter(Context context, FilterBean parent, FilterEventListener guard) {
        super(context, parent);
        this.guard = guard;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new MultItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mul_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            FilterBean filter = dataList.get(position);
            MultItemViewHolder viewHolder = (MultItemViewHolder) holder;
            viewHolder.titleView.setText(filter.getNode().getItemName());
            // Drawables are rebuilt on each bind because holders are reused: grey fill and dark
            // text when unselected, red stroke, light fill and red text when selected.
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

            // The listener keeps the bind-time position; the full rebind after each click
            // refreshes it.
            viewHolder.contentLayout.setOnClickListener(view -> onItemClick(position, view));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 多选；首项为不限时，点击首项使其余项跟随切换，点击其他项取消首项
     */

    private void onItemClick(int position, View view) {
        if (guard.canSelect(parentFilter)) {
            return;
        }

        // The rule applies only when the first item is the unlimited option, and it keys on
        // position 0 rather than on what the clicked item is.
        if (SearchFilterUtils.isUnlimited(dataList.get(0))) {
            if (position == 0) {
                for (int i = 1; i < dataList.size(); i++) {
                    // Children take the opposite of the head's flag as read before the head flips.
                    // With the head off, clicking it turns items 1 onward on and then turns the
                    // head on, so all are selected; a second click turns every item off.
                    dataList.get(i).getNode().setSelecteStatus(!dataList.get(0).getNode().isSelecteStatus());
                }
            } else {
                // Picking any other item clears the head before that item toggles, so selecting or
                // deselecting a single entry always leaves the unlimited head off.
                dataList.get(0).getNode().setSelecteStatus(false);
            }

        }
        dataList.get(position).getNode().setSelecteStatus(!dataList.get(position).getNode().isSelecteStatus());
        notifyDataSetChanged();
        if (this.selectListener != null) {
            this.selectListener.onItemSelected(position);
        }
    }

    private static class MultItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView countView;
        RelativeLayout contentLayout;

        public MultItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.btn_content);
            contentLayout = itemView.findViewById(R.id.content_layout_more);
            countView = itemView.findViewById(R.id.right_number);
        }
    }

}
