/*
 * Lists the top-level filter categories as a single-choice column, keeping at most one node's
 * selected flag on and showing a leaf marker where isLeafChecked is true. A tap selects that row
 * and reports its position to selectListener. selectItem selects a row without reporting it, for
 * syncing the column from elsewhere.
 */
package com.evtanix.yuqing.widget.select.adapter.mix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.widget.select.adapter.BaseAdapter;

import java.util.List;

public class MixSelectLeftAdapter extends BaseAdapter {

    public MixSelectLeftAdapter(Context context, List<FilterBean> dataList) {
        super(context, dataList);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LeftViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mul_left_select, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        LeftViewHolder viewHolder = (LeftViewHolder) holder;
        FilterBean bean = dataList.get(position);
        viewHolder.titleView.setText(bean.getNode().getItemName());

        // Selected rows get red text on the front colour and the others get dark text on the grey
        // background, so the chosen category stands out from the column.
        if (!bean.getNode().isSelecteStatus()) {
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_one_color_D1000000));
            viewHolder.titleView.setBackgroundColor(context.getResources().getColor(R.color.main_bg_color_f5f5f5));
        } else {
            viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_F0330D));
            viewHolder.titleView.setBackgroundColor(context.getResources().getColor(R.color.main_front_color_ffffff));
        }
        if (bean.isLeafChecked()) {
            viewHolder.leafIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.leafIcon.setVisibility(View.GONE);
        }

        // The position is fixed at bind time and refreshed by the full rebind after each
        // selection.
        viewHolder.itemView.setOnClickListener(v -> onItemClick(position, v));


    }

    /**
     * Tapping the already selected row keeps it selected; nothing toggles off.
     */
    private void onItemClick(int position, View v) {
        for (int i = 0; i < dataList.size(); i++) {
            if (i == position) {
                dataList.get(position).getNode().setSelecteStatus(true);
            } else {
                dataList.get(i).getNode().setSelecteStatus(false);
            }
        }
        notifyDataSetChanged();
        // selectListener is called without a null check, so it must be set before any tap.
        selectListener.onItemSelected(position);
    }


    /**
     * Performs the same single-choice update as a tap but without notifying selectListener; a
     * position outside the list clears every row.
     */
    public void selectItem(int selectPosition) {
        for (int i = 0; i < dataList.size(); i++) {
            if (i == selectPosition) {
                dataList.get(selectPosition).getNode().setSelecteStatus(true);
            } else {
                dataList.get(i).getNode().setSelecteStatus(false);
            }
        }
        notifyDataSetChanged();
    }

    private static class LeftViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView leafIcon;

        public LeftViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_content);
            leafIcon = itemView.findViewById(R.id.tv_imageview);
        }
    }

}
