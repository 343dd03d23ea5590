/*
 * Shows a single-select list of FilterBean rows, where each row's title text is also its tap
 * target. Binding reads each bean's node. A selected node gets accent text on a white background,
 * and an unselected one gets default text on a grey background. Leaf-checked beans also show the
 * arrow image. A tap rewrites the selection flags in the shared dataList, redraws the whole list
 * and then reports the tapped position to selectListener, which must be set before the first tap.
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
import com.evtanix.yuqing.utils.SpanUtils;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;

import java.util.List;

public class ProjectParentAdapter extends BaseAdapter {
    public ProjectParentAdapter(Context context, List<FilterBean> dataList) {
        super(context, dataList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProjectParentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_area_parent, parent, false));
    }

    /**
     * When the tapped bean is the "all" option, the loop clears rows from index 1 onward and then
     * sets the tapped bean, so a row at index 0 keeps its flag unless it is the tapped one.
     * Otherwise every row is cleared except the tapped position. For example, tapping position 2
     * in a list of four leaves the flags false, false, true, false.
     */
    private void handleItemClick(int position, View view) {
        FilterBean filterBean = dataList.get(position);
        if (SearchFilterUtils.isAllOption(filterBean)) {
            for (int i = 1; i < dataList.size(); i++) {
                FilterBean filterBean1 = dataList.get(i);
                filterBean1.getNode().setSelecteStatus(false);
            }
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
        // A full redraw is needed because flags of rows other than the tapped one may have
        // changed.
        notifyDataSetChanged();
        // The listener is told after the flags are written, so it reads the new selection from
        // dataList.
        selectListener.onItemSelected(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding is caught and printed, and the row is left as far as it got.
        // Examples are a position past the end of dataList or a holder of another type.
        try {
            ProjectParentViewHolder areaParentViewHolder = (ProjectParentViewHolder) holder;
            if (dataList != null) {
                FilterBean filterBean = dataList.get(position);
                TextPaint paint = areaParentViewHolder.titleView.getPaint();
                if (filterBean.isLeafChecked()) {
                    areaParentViewHolder.arrowView.setVisibility(View.VISIBLE);
                } else {
                    areaParentViewHolder.arrowView.setVisibility(View.GONE);
                }

                // Only the unselected branch turns fake bold off; the selected branch leaves the
                // paint's bold flag as it was.
                if (!filterBean.getNode().isSelecteStatus()) {
                    paint.setFakeBoldText(false);
                    areaParentViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_one_color_D1000000));
                    areaParentViewHolder.titleView.setBackgroundColor(context.getResources().getColor(R.color.main_bg_color_f5f5f5));
                } else {
                    areaParentViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_F0330D));
                    areaParentViewHolder.titleView.setBackgroundColor(context.getResources().getColor(R.color.main_front_color_ffffff));
                }
                // A positive count is appended in brackets, so name "A" with count 5 shows "A
                // (5)". Otherwise the name is shown with keyword matches highlighted in the accent
                // colour. The count label and the highlighting therefore never appear together.
                if (filterBean.getNode().getCount() > 0) {
                    areaParentViewHolder.titleView.setText(filterBean.getNode().getItemName() + " (" + filterBean.getNode().getCount() + ")");
                } else {
                    areaParentViewHolder.titleView.setText(SpanUtils.highlight(R.color.color_F0330D, keyword, filterBean.getNode().getItemName()));
                }
                // The click listener captures the position from this bind and is replaced each
                // time the row is rebound.
                areaParentViewHolder.titleView.setOnClickListener(view -> handleItemClick(position, view));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the title and arrow views, looked up once from item_area_parent when the holder is
     * created.
     */
    private static class ProjectParentViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView arrowView;

        public ProjectParentViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_content);
            arrowView = itemView.findViewById(R.id.tv_imageview);
        }
    }
}
