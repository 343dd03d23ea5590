/*
 * Renders distance choices as single-selection chips. Each bind builds a rounded background from
 * the node's selection flag. A tap or selectById rewrites every flag so that at most one item is
 * selected, then redraws the list. Taps are reported through clickListener when it is set.
 */
package com.evtanix.yuqing.widget.select.adapter;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.widget.callback.FilterResultListener;
import com.evtanix.yuqing.widget.recyclerview.RecyclerAdapter;
import com.evtanix.yuqing.widget.recyclerview.RecyclerViewHolder;

public class DistanceSelectAdapter extends RecyclerAdapter<FilterBean> {
    public DistanceSelectAdapter(FilterResultListener listener){
        super(R.layout.item_distance_select);
    }



    @Override
    protected void bindItem(RecyclerViewHolder holder, int position, FilterBean item) {
        holder.setText(R.id.tv_content, item.getNode().getItemName());
        // An unselected chip gets a 2px stroke in the same colour as its fill, so no border shows;
        // a selected chip gets a 3px accent stroke on a tinted fill.
        if (item.getNode().isSelecteStatus() == false) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(holder.getContext().getResources().getDimension(R.dimen.btn_corner_radius));
            gradientDrawable.setStroke(2, holder.getContext().getResources().getColor(R.color.sub_bg_color_f5f5f5));
            gradientDrawable.setColor(holder.getContext().getResources().getColor(R.color.sub_bg_color_f5f5f5));
            holder.setTextColor(R.id.tv_content, holder.getContext().getResources().getColor(R.color.text_one_color_D1000000));
            holder.setBackground(R.id.tv_content, gradientDrawable);
        }else {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setCornerRadius(holder.getContext().getResources().getDimension(R.dimen.btn_corner_radius));
            gradientDrawable.setStroke(3, holder.getContext().getResources().getColor(R.color.color_F0330D));
            gradientDrawable.setColor(holder.getContext().getResources().getColor(R.color.color_10_F0330D));

            holder.setTextColor(R.id.tv_content, holder.getContext().getResources().getColor(R.color.color_F0330D));
            holder.setBackground(R.id.tv_content, gradientDrawable);
        }

        // The captured position is refreshed on each rebind, and notifyDataSetChanged after each
        // tap forces that rebind.
        holder.setOnClickListener(R.id.tv_content, v -> onItemClick(position, v));
    }


    private void onItemClick(int position, View v) {
        // Only the tapped index stays selected; for example, tapping index 2 of 4 clears indices
        // 0, 1 and 3.
        for (int i = 0; i < data.size(); i++) {
            if (i == position) {
                data.get(position).getNode().setSelecteStatus(true);
            } else {
                data.get(i).getNode().setSelecteStatus(false);
            }
        }
        notifyDataSetChanged();

        if (clickListener != null) {
            clickListener.onPositionClick(position);
        }
    }
    // 查找 itemId 数值等于给定距离的项并标记为选中，其余取消选中
    public void selectById(double distance) {
        // -1 means no match, and then the loop below deselects every item.
        int targetIndex = -1;

        for (int i = 0; i < data.size(); i++) {
            // Each itemId is parsed as a double, so "5" and "5.0" both match 5.0; a non-numeric
            // itemId throws NumberFormatException. Only the first match is used.
            if (Double.parseDouble(data.get(i).getNode().getItemId()) == distance) {
                targetIndex = i;
                break;
            }

        }

        for (int j = 0; j < data.size(); j++) {
            // Unlike onItemClick, this method does not notify clickListener.
            data.get(j).getNode().setSelecteStatus(j == targetIndex);
        }

        notifyDataSetChanged();
    }



}
