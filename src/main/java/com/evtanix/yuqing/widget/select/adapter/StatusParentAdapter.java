/*
 * Shows a single-select list of status FilterBean rows with counts in brackets. Taps rewrite the
 * selection flags in the shared dataList, redraw all rows and then report the position to
 * selectListener if one is set. Binding greys out unselected rows with no count, except the "all"
 * option. For each selected row it posts a message to the handler given at construction, so the
 * handler's owner learns the selected position every time that row is drawn.
 */
package com.evtanix.yuqing.widget.select.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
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

public class StatusParentAdapter extends BaseAdapter {

    /**
     * Receives one message for every bind of a selected row, so it must be non-null whenever a
     * selected row is drawn.
     */
    private Handler handler;

    public StatusParentAdapter(Context context, List<FilterBean> dataList, Handler handler) {
        super(context, dataList);
        this.handler = handler;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new StatusParentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_area_parent, parent, false));
    }

    /**
     * Position 0 acts as a reset. The whole list is passed to SearchFilterUtils.resetFilters, and
     * row 0 is then marked selected whatever kind of option it is. Any other position becomes the
     * only selected row, with every other flag cleared.
     */
    private void handleItemClick(int position, View view) {
        FilterBean filterBean = dataList.get(position);
        if (position == 0) {
            SearchFilterUtils.resetFilters(dataList);
            filterBean.getNode().setSelecteStatus(true);
        } else {
            for (int i = 0; i < dataList.size(); i++) {
                if (i == position) {
                    dataList.get(position).getNode().setSelecteStatus(true);
                } else {
                    dataList.get(i).getNode().setSelecteStatus(false);
                }
            }
        }
        notifyDataSetChanged();

        // The listener is optional here; with none set, the tap only updates flags and redraws.
        if (selectListener != null) {
            selectListener.onItemSelected(position);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            StatusParentViewHolder statusParentViewHolder = (StatusParentViewHolder) holder;
            if (dataList != null) {
                FilterBean filterBean = dataList.get(position);
                // A positive count is shown in brackets, so "Open" with count 12 shows "Open
                // (12)". A count of zero or less shows the bare name.
                if (filterBean.getNode().getCount() > 0) {
                    statusParentViewHolder.titleView.setText(filterBean.getNode().getItemName() + " (" + filterBean.getNode().getCount() + ")");
                } else {
                    statusParentViewHolder.titleView.setText(filterBean.getNode().getItemName());
                }
                TextPaint paint = statusParentViewHolder.titleView.getPaint();
                if (filterBean.isLeafChecked()) {
                    statusParentViewHolder.arrowView.setVisibility(View.VISIBLE);
                } else {
                    statusParentViewHolder.arrowView.setVisibility(View.GONE);
                }

                // Unselected rows first get default text on grey. The later colour call wins for
                // rows with no count that are not the "all" option, so an unselected "Closed" with
                // count 0 ends up grey.
                if (!filterBean.getNode().isSelecteStatus()) {
                    paint.setFakeBoldText(false);
                    statusParentViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_one_color_D1000000));
                    statusParentViewHolder.titleView.setBackgroundColor(context.getResources().getColor(R.color.main_bg_color_f5f5f5));
                    if (filterBean.getNode().getCount() <= 0 && !SearchFilterUtils.isAllOption(filterBean)) {
                        statusParentViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_three_color_52000000));
                    }
                } else {
                    statusParentViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_F0330D));
                    statusParentViewHolder.titleView.setBackgroundColor(context.getResources().getColor(R.color.main_front_color_ffffff));
                    // The message carries what 1 and the boxed position as obj. It is sent on
                    // every bind of a selected row, so scrolling back or a notifyDataSetChanged
                    // sends it again for the same position.
                    Message message = new Message();
                    message.obj = position;
                    message.what = 1;
                    handler.sendMessage(message);
                }
                // The title text, not the whole row, is the tap target, and it captures the
                // position from this bind.
                statusParentViewHolder.titleView.setOnClickListener(view -> handleItemClick(position, view));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the title and arrow views from item_area_parent, looked up once per holder.
     */
    private static class StatusParentViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView arrowView;

        public StatusParentViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_content);
            arrowView = itemView.findViewById(R.id.tv_imageview);
        }
    }
}
