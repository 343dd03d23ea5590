/*
 * Displays one filter's options as chips that allow at most one selection, with the flag stored on
 * each FilterBean node in dataList. Binding draws every chip from its node's flag with the count
 * view and icons hidden. A click is gated by guard, clears every other item, toggles the clicked
 * one, rebinds the list and reports the position to selectListener.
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
import com.evtanix.yuqing.widget.callback.FilterEventListener;
import com.evtanix.yuqing.widget.select.adapter.BaseAdapter;

public class MixItemSingleSelectAdapter extends BaseAdapter {
    /**
     * Clicks are dropped when canSelect returns true for the parent filter.
     */
    private FilterEventListener guard;
    private String selectedValue;

    public MixItemSingleSelectAdapter(Context context, FilterBean parent, FilterEventListener guard) {
        super(context, parent);
        // Reads the parent node's value at construction, so the parent must be non-null and carry
        // a node.
        selectedValue = parent.getNode().getValue();
        this.guard = guard;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new SingleItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mul_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            FilterBean filter = dataList.get(position);
            SingleItemViewHolder viewHolder = (SingleItemViewHolder) holder;
            viewHolder.titleView.setText(filter.getNode().getItemName());
            // Hiding the count and clearing the title's compound drawables on each bind keeps
            // recycled views showing only the name and the selection background.
            viewHolder.countView.setVisibility(View.GONE);
            viewHolder.titleView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            // Unselected chips get a grey fill, a matching stroke and dark text; selected chips
            // get a red stroke, a light fill and red text. A fresh drawable is made on each bind.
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
            // The bind-time position is captured; the full rebind after each click keeps it
            // current.
            viewHolder.contentLayout.setOnClickListener(view -> onItemClick(position, view));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private void onItemClick(int position, View view) {
        if (guard.canSelect(parentFilter)) {
            return;
        }

        // Every other item is cleared and only the clicked one flips, so at most one stays
        // selected. Example: [A on, B off] becomes [off, on] after clicking B, and clicking B
        // again gives [off, off], so a selection can be withdrawn.
        for (int i = 0; i < dataList.size(); i++) {
            if (i != position) {
                dataList.get(i).getNode().setSelecteStatus(false);
            } else {
                dataList.get(position).getNode().setSelecteStatus(!dataList.get(position).getNode().isSelecteStatus());
            }

        }

        // The whole list is rebound because the click may have cleared any other row.
        notifyDataSetChanged();
        if (this.selectListener != null) {
            this.selectListener.onItemSelected(position);
        }
    }

    private static class SingleItemViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView countView;
        RelativeLayout contentLayout;

        public SingleItemViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.btn_content);
            contentLayout = itemView.findViewById(R.id.content_layout_more);
            countView = itemView.findViewById(R.id.right_number);
        }
    }

}
