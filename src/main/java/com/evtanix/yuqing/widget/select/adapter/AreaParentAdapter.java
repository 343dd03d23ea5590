/*
 * Lists the top level of an area picker as a single-selection column. Each bind reads the
 * selection from the FilterBean's node: the selected row gets accent text on a white background,
 * others plain text on grey, and a marker icon appears whenever the bean reports isLeafChecked. A
 * tap rewrites the selection flags across the whole dataList, redraws every row and reports the
 * position through the SelectListener inherited from BaseAdapter, which must be set before the
 * first tap.
 */
package com.evtanix.yuqing.widget.select.adapter;

import android.content.Context;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.SpanUtils;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;

import java.util.List;

public class AreaParentAdapter extends BaseAdapter {
    public AreaParentAdapter(Context context, List<FilterBean> dataList) {
        super(context, dataList);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new AreaParentViewHolder(LayoutInflater.from(context).inflate(R.layout.item_area_parent, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        // Any exception while binding is printed, and the row keeps whatever it showed before.
        try {
            AreaParentViewHolder content2ViewHolder = (AreaParentViewHolder) holder;
            if (!CommonUtils2.isEmptyCollection(dataList)) {
                // A position past the end of the list leaves that row unbound.
                if (dataList.size() > position) {
                    FilterBean dataBean = dataList.get(position);
                    TextPaint textPaint = content2ViewHolder.title.getPaint();
                    if (dataBean.isLeafChecked()) {
                        content2ViewHolder.icon.setVisibility(View.VISIBLE);
                    }else {
                        content2ViewHolder.icon.setVisibility(View.GONE);
                    }

                    if (dataBean.getNode().isSelecteStatus() == false) {
                        textPaint.setFakeBoldText(false);
                        content2ViewHolder.title.setTextColor(context.getResources().getColor(R.color.text_one_color_D1000000));
                        content2ViewHolder.title.setBackgroundColor(context.getResources().getColor(R.color.main_bg_color_f5f5f5));
                    } else {
                        content2ViewHolder.title.setTextColor(context.getResources().getColor(R.color.color_F0330D));
                        content2ViewHolder.title.setBackgroundColor(context.getResources().getColor(R.color.main_front_color_ffffff));

                    }
                    // The item name is highlighted wherever it contains the current keyword.
                    content2ViewHolder.title.setText(SpanUtils.highlightKeyword(R.color.color_F0330D, keyword, dataBean.getNode().getItemName()));

                    // The lambda captures the bound position; notifyDataSetChanged after each tap
                    // binds the rows again, so the captured value is refreshed.
                    content2ViewHolder.title.setOnClickListener(v -> {
                        onItemClick(position, v);
                    });
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void onItemClick(int position, View v) {
        FilterBean item = dataList.get(position);
        // With [All, East, West] and West selected, tapping All clears index 1 onward and selects
        // All. The loop starts at 1 because it treats index 0 as the all entry's slot.
        if (SearchFilterUtils.isAllOption(item)) {
            // 如果点击的是“全部”，清除其它所有项的选中状态
            for (int i = 1; i < dataList.size(); i++) {
                dataList.get(i).getNode().setSelecteStatus(false);
            }
            item.getNode().setSelecteStatus(true);
        } else {
            // 选中当前项，取消其它所有项的选中状态
            for (int i = 0; i < dataList.size(); i++) {
                if (i == position) {
                    dataList.get(position).getNode().setSelecteStatus(true);
                } else {
                    dataList.get(i).getNode().setSelecteStatus(false);
                }
            }
        }
        // A full refresh is used because every row's highlight may have changed.
        notifyDataSetChanged();
        selectListener.onItemSelected(position);
    }



    private static class AreaParentViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView icon;
        public AreaParentViewHolder(View inflate) {
            super(inflate);
            title = inflate.findViewById(R.id.tv_content);
            icon = inflate.findViewById(R.id.tv_imageview);
        }
    }

}
