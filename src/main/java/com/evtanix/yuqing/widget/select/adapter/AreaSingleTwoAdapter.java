/*
 * Renders the second level of a cascading area picker as a list with a check mark on the selected
 * entry. Unlike the parent-level list, a tap changes no flags and does not refresh. It only passes
 * the position to the inherited selectListener, which must update the nodes and refresh the list
 * if the change is to show.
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

import java.util.List;

/**
 * Description  多级  级联 区域选择 二级adapter
 */
public class AreaSingleTwoAdapter extends BaseAdapter {
    /**
     * Caches the label, the leaf icon and the check icon of one row.
     */
    private static class AreaSingleTwoHolder extends RecyclerView.ViewHolder {
        TextView label;
        ImageView leafIcon;
        ImageView checkIcon;

        public AreaSingleTwoHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_content);
            leafIcon = itemView.findViewById(R.id.tv_imageview);
            checkIcon = itemView.findViewById(R.id.imageview_check);
        }
    }

    public AreaSingleTwoAdapter(Context context, List<FilterBean> items) {
        super(context, items);
    }

    /**
     * Does nothing when no listener is set, so a tap then has no visible effect.
     */
    private void selectItem(int position, View view) {
        if (selectListener != null) {
            selectListener.onItemSelected(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            AreaSingleTwoHolder singleHolder = (AreaSingleTwoHolder) holder;
            if (dataList != null) {
                FilterBean bean = dataList.get(position);

                // The paint is used only to clear fake bold on unselected rows.
                TextPaint paint = singleHolder.label.getPaint();

                if (bean.isLeafChecked()) {
                    singleHolder.leafIcon.setVisibility(View.VISIBLE);
                } else {
                    singleHolder.leafIcon.setVisibility(View.GONE);
                }

                // The text color follows the node's selected flag: dark when unselected, highlight
                // color when selected.
                if (!bean.getNode().isSelecteStatus()) {
                    paint.setFakeBoldText(false);
                    singleHolder.label.setTextColor(context.getResources().getColor(R.color.text_one_color_D1000000));
                } else {
                    singleHolder.label.setTextColor(context.getResources().getColor(R.color.color_F0330D));
                }
                singleHolder.label.setText(bean.getNode().getItemName());
                // The check icon reads the same selected flag, so a selected row shows both the
                // highlight color and the check mark.
                if (dataList.get(position).getNode().isSelecteStatus()) {
                    singleHolder.checkIcon.setVisibility(View.VISIBLE);
                } else {
                    singleHolder.checkIcon.setVisibility(View.GONE);
                }
                // The whole row is clickable here, not just the label.
                singleHolder.itemView.setOnClickListener(v -> selectItem(position, v));
            }
        } catch (Exception e) {
            // A bind failure is printed instead of crashing the list.
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the same row layout as the parent level, and the check icon is looked up in it by
        // imageview_check.
        View view = LayoutInflater.from(context).inflate(R.layout.item_area_parent, parent, false);
        return new AreaSingleTwoHolder(view);
    }
}
