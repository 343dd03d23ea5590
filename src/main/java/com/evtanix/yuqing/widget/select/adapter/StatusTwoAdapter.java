/*
 * Displays second-level status rows with counts, check marks and arrow images, all drawn from each
 * FilterBean node. A tap changes no flags and requests no redraw here. It only hands the position
 * to selectListener when one is set. The shown rows therefore change only when flags are updated
 * elsewhere and the list is redrawn.
 */
package com.evtanix.yuqing.widget.select.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;

import java.util.List;

public class StatusTwoAdapter extends BaseAdapter {
    public StatusTwoAdapter(Context context, List<FilterBean> dataList) {
        super(context, dataList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StatusTwoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_area_parent, parent, false));
    }

    /**
     * Selection flags are left untouched, so a tap alone does not move the check mark.
     */
    private void handleItemClick(int position, View view) {
        if (selectListener != null) {
            selectListener.onItemSelected(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            StatusTwoViewHolder publishTimeTwoViewHolder = (StatusTwoViewHolder) holder;
            if (dataList != null) {
                FilterBean filterBean = dataList.get(position);
                TextPaint paint = publishTimeTwoViewHolder.titleView.getPaint();

                if (filterBean.isLeafChecked()) {
                    publishTimeTwoViewHolder.arrowView.setVisibility(View.VISIBLE);
                } else {
                    publishTimeTwoViewHolder.arrowView.setVisibility(View.GONE);
                }

                // Unselected rows get the default text colour, which is overridden to grey when
                // the count is zero or less. No option is exempt from this, the "all" option
                // included.
                if (!filterBean.getNode().isSelecteStatus()) {
                    paint.setFakeBoldText(false);
                    publishTimeTwoViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_one_color_D1000000));
                    if (filterBean.getNode().getCount() <= 0) {
                        publishTimeTwoViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_three_color_52000000));
                    }
                } else {
                    publishTimeTwoViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_F0330D));
                }
                // A count is shown only when it is positive and the bean is not the "no limit"
                // option. So "Open" with count 12 shows "Open (12)", while "no limit" with count
                // 30 shows only its name.
                if (filterBean.getNode().getCount() > 0 && !SearchFilterUtils.isNoLimitOption(filterBean)) {
                    publishTimeTwoViewHolder.titleView.setText(filterBean.getNode().getItemName() + " (" + filterBean.getNode().getCount() + ")");
                } else {
                    publishTimeTwoViewHolder.titleView.setText(filterBean.getNode().getItemName());
                }

                // The check image follows the same selected flag that chose the text colour.
                if (dataList.get(position).getNode().isSelecteStatus()) {
                    publishTimeTwoViewHolder.checkView.setVisibility(View.VISIBLE);
                } else {
                    publishTimeTwoViewHolder.checkView.setVisibility(View.GONE);
                }

                // The whole item view is the tap target, and it captures the position from this
                // bind.
                publishTimeTwoViewHolder.itemView.setOnClickListener(view -> handleItemClick(position, view));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the title, arrow and check views from item_area_parent, looked up once per holder.
     */
    private static class StatusTwoViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView arrowView;
        ImageView checkView;

        public StatusTwoViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_content);
            arrowView = itemView.findViewById(R.id.tv_imageview);
            checkView = itemView.findViewById(R.id.imageview_check);
        }
    }
}
