/*
 * Shows a multi-select checklist of FilterBean rows with an optional "all" option that mirrors the
 * other rows. Binding sets the name with keyword highlighting and picks a checked or unchecked
 * icon from the node's selected flag. A tap on the name layout toggles flags in the shared
 * dataList and keeps an "all" row at index 0 in step with the rest. It then redraws all rows and
 * reports the position to selectListener.
 */
package com.evtanix.yuqing.widget.select.adapter;

import android.content.Context;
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

public class SelectMoreThreeAdapter extends BaseAdapter {
    public SelectMoreThreeAdapter(Context context, List<FilterBean> dataList){
        super(context,dataList);
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SelectMoreThreeViewHolder(LayoutInflater.from(context).inflate(R.layout.select_more_item_three, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception during binding is swallowed without logging.
        try {
            SelectMoreThreeViewHolder selectMoreThreeViewHolder = (SelectMoreThreeViewHolder) holder;
            // Returns early on an empty list or a position past its end, leaving a recycled row
            // showing whatever it held before.
            if (CommonUtils2.isEmptyCollection(dataList) || dataList.size() <= position) {
                return;
            }
            FilterBean filterBean = dataList.get(position);
            // This plain name is replaced by the highlighted version below, so only the later text
            // is shown.
            selectMoreThreeViewHolder.nameView.setText(filterBean.getNode().getItemName());
            if (filterBean.getNode().isSelecteStatus()) {
                selectMoreThreeViewHolder.addView.setImageResource(R.drawable.zixuan_del_red_checked);
            } else {
                selectMoreThreeViewHolder.addView.setImageResource(R.drawable.zixuan_del_uncheck);
            }
            selectMoreThreeViewHolder.nameView.setText(SpanUtils.highlight(R.color.color_F0330D, keyword, filterBean.getNode().getItemName()));
            selectMoreThreeViewHolder.nameLayout.setOnClickListener(view -> {
                handleItemClick(filterBean, position, view);
            });
        }catch (Exception e){

        }
    }

    private void handleItemClick(FilterBean filterBean, int position, View view) {
        boolean isAll = SearchFilterUtils.isAllOption(filterBean);
        // Tapping an unselected "all" option selects every row, itself included. Tapping it while
        // it is selected clears every row.
        if (isAll){
            if (!filterBean.getNode().isSelecteStatus()){
                for (int i =0;i<dataList.size(); i++){
                    dataList.get(i).getNode().setSelecteStatus(true);
                }
            } else {
                for (int i =0;i<dataList.size(); i++){
                    dataList.get(i).getNode().setSelecteStatus(false);
                }
            }
        } else {
            // A regular tap toggles only that row. An "all" row at index 0 is then selected only
            // if every row from index 1 on is selected. For example, with rows all, A, B and A
            // selected, tapping B selects B and therefore "all". Tapping A afterwards clears A and
            // "all".
            dataList.get(position).getNode().setSelecteStatus(!dataList.get(position).getNode().isSelecteStatus());
            if (!dataList.isEmpty() && SearchFilterUtils.isAllOption(dataList.get(0))){
                boolean isSelectAll = true;
                for (int i = 1; i < dataList.size(); i++){
                    if (!dataList.get(i).getNode().isSelecteStatus()){
                        isSelectAll = false;
                        break;
                    }
                }
                dataList.get(0).getNode().setSelecteStatus(isSelectAll);
            }
        }
        // All rows are redrawn because the "all" paths and the sync step may change rows other
        // than the tapped one.
        notifyDataSetChanged();
        selectListener.onItemSelected(position);
    }

    /**
     * Holds the name text, the check icon and the name layout that receives taps.
     */
    private static class SelectMoreThreeViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView addView;
        View nameLayout;

        public SelectMoreThreeViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            addView = itemView.findViewById(R.id.add);
            nameLayout = itemView.findViewById(R.id.name_layout);
        }
    }
}
