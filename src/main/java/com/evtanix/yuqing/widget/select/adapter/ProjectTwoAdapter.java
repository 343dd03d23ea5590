/*
 * Shows a multi-select list of FilterBean rows in which the "all" and "no limit" options act as
 * exclusive choices. Binding colours the title from the node's selected flag, shows a check image
 * on selected rows and an arrow on leaf-checked beans, and highlights keyword matches in the name.
 * A tap anywhere on the row updates the flags in the shared dataList and redraws every row. It
 * then reports the position to selectListener, which must be set before the first tap.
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

public class ProjectTwoAdapter extends BaseAdapter {
    public ProjectTwoAdapter(Context context, List<FilterBean> dataList) {
        super(context, dataList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ProjectTwoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_area_parent, parent, false));
    }

    /**
     * Takes the bean captured at bind time together with its position. Flags are written on that
     * bean directly, and the position is only passed on to the listener.
     */
    private void handleItemClick(FilterBean filterBean, int position, View view) {
        // 全部和不限为单选模式
        if (SearchFilterUtils.isAllOption(filterBean) || SearchFilterUtils.isNoLimitOption(filterBean)) {
            // Tapping an exclusive option that is already selected clears every row, leaving
            // nothing selected. Tapping it while it is unselected makes it the only selected row.
            boolean isSelect = filterBean.getNode().isSelecteStatus();
            if (!isSelect) {
                // Every row is cleared, including an "all" option at index 0. The tapped
                // option is set explicitly afterwards.
                for (int i = 0; i < dataList.size(); i++) {
                    dataList.get(i).getNode().setSelecteStatus(false);
                }
                filterBean.getNode().setSelecteStatus(true);
            } else {
                for (int i = 0; i < dataList.size(); i++) {
                    dataList.get(i).getNode().setSelecteStatus(false);
                }
            }
        } else {
            // A regular option first drops an "all" option found at index 0, then toggles its own
            // flag. For example, with "all" selected, tapping option 2 gives all=false and 2=true.
            // A "no limit" row is not touched on this path.
            if (SearchFilterUtils.isAllOption(dataList.get(0))) {
                dataList.get(0).getNode().setSelecteStatus(false);
            }
            Boolean isselect = filterBean.getNode().isSelecteStatus();
            filterBean.getNode().setSelecteStatus(!isselect);
        }
        // Every row is redrawn because the exclusive paths change flags on rows other than the
        // tapped one.
        notifyDataSetChanged();
        selectListener.onItemSelected(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        try {
            ProjectTwoViewHolder areaTwoViewHolder = (ProjectTwoViewHolder) holder;
            if (dataList != null) {
                FilterBean filterBean = dataList.get(position);
                TextPaint paint = areaTwoViewHolder.titleView.getPaint();

                if (filterBean.isLeafChecked()) {
                    areaTwoViewHolder.arrowView.setVisibility(View.VISIBLE);
                } else {
                    areaTwoViewHolder.arrowView.setVisibility(View.GONE);
                }
                // Unselected rows reset fake bold to false; selected rows leave the paint's bold
                // flag unchanged.
                if (!filterBean.getNode().isSelecteStatus()) {
                    paint.setFakeBoldText(false);
                    areaTwoViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.text_one_color_D1000000));
                } else {
                    areaTwoViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.color_F0330D));
                }
                // The name is always shown with keyword highlighting, and no count is appended in
                // this adapter.
                areaTwoViewHolder.titleView.setText(SpanUtils.highlight(R.color.color_F0330D, keyword, filterBean.getNode().getItemName()));

                // The check image follows the same selected flag that picked the text colour
                // above.
                if (dataList.get(position).getNode().isSelecteStatus()) {
                    areaTwoViewHolder.checkView.setVisibility(View.VISIBLE);
                } else {
                    areaTwoViewHolder.checkView.setVisibility(View.GONE);
                }

                // The whole item view, not only the title, is the tap target here.
                areaTwoViewHolder.itemView.setOnClickListener(view -> handleItemClick(filterBean, position, view));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds the title, arrow and check views from item_area_parent, looked up once per holder.
     */
    private static class ProjectTwoViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        ImageView arrowView;
        ImageView checkView;

        public ProjectTwoViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_content);
            arrowView = itemView.findViewById(R.id.tv_imageview);
            checkView = itemView.findViewById(R.id.imageview_check);
        }
    }
}
