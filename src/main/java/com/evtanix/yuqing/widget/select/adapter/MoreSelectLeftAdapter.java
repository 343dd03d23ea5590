/*
 * Drives the left-hand category menu of a filter panel as a single-choice list. A tap selects that
 * node only, refreshes the list and passes the position to the inherited selectListener.
 * selectPosition applies the same selection from code without calling the listener. Binding picks
 * colors from the selected flag and shows the leaf icon when isLeafChecked is true.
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

import java.util.List;

/**
 * Description   选择的左侧菜单栏
 */
public class MoreSelectLeftAdapter extends BaseAdapter {
    /**
     * Caches a row's label and leaf icon.
     */
    private static class LeftItemHolder extends RecyclerView.ViewHolder {
        TextView label;
        ImageView leafIcon;

        public LeftItemHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_content);
            leafIcon = itemView.findViewById(R.id.tv_imageview);
        }
    }

    public MoreSelectLeftAdapter(Context context, List<FilterBean> items) {
        super(context, items);
    }

    /**
     * Example with four items: tapping position 2 gives flags [false, false, true, false].
     */
    private void selectItem(int position, View view) {
        for (int j = 0; j < dataList.size(); j++) {
            if (j == position) {
                dataList.get(position).getNode().setSelecteStatus(true);
            } else {
                dataList.get(j).getNode().setSelecteStatus(false);
            }
        }

        notifyDataSetChanged();

        // Called with no null check, so selectListener must be set before any row can be tapped.
        selectListener.onItemSelected(position);
    }

    /**
     * 主动调用选择的时候 再次进行选择  设置为选择状态
     */
    public void selectPosition(int position) {
        // A position outside the list matches no index, which clears every item.
        for (int j = 0; j < dataList.size(); j++) {
            if (j == position) {
                dataList.get(position).getNode().setSelecteStatus(true);
            } else {
                dataList.get(j).getNode().setSelecteStatus(false);
            }
        }
        // No callback here, so callers can move the highlight without starting the onItemSelected
        // flow.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Unlike the other adapters, binding has no try/catch, so a cast or index failure is
        // thrown.
        LeftItemHolder singleHolder = (LeftItemHolder) holder;

        FilterBean bean = dataList.get(position);
        singleHolder.label.setText(bean.getNode().getItemName());
        // Unselected rows get dark text on grey, and the selected row gets highlight text on
        // white.
        if (!bean.getNode().isSelecteStatus()) {
            singleHolder.label.setTextColor(context.getResources().getColor(R.color.text_one_color_D1000000));
            singleHolder.label.setBackgroundColor(context.getResources().getColor(R.color.main_bg_color_f5f5f5));
        } else {
            singleHolder.label.setTextColor(context.getResources().getColor(R.color.color_F0330D));
            singleHolder.label.setBackgroundColor(context.getResources().getColor(R.color.main_front_color_ffffff));
        }

        if (bean.isLeafChecked()) {
            singleHolder.leafIcon.setVisibility(View.VISIBLE);
        } else {
            singleHolder.leafIcon.setVisibility(View.GONE);
        }

        // The whole row is clickable, and the lambda keeps its bound position.
        singleHolder.itemView.setOnClickListener(v -> selectItem(position, v));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates item_mul_left_select without attaching it; RecyclerView adds the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_mul_left_select, parent, false);
        return new LeftItemHolder(view);
    }
}
