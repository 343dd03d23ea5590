/*
 * Shows a one-level, single-choice list of area entries taken from FilterBean items. Tapping a
 * row's label makes that node the only selected one, redraws the whole list and reports the
 * position through the inherited selectListener. Binding reads each node's selected flag to choose
 * text and background colors, and shows the leaf icon when isLeafChecked is true.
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

public class AreaSingleParentAdapter extends BaseAdapter {
    /**
     * Looks up the label and leaf icon once per inflated row, so binding can reuse them without
     * searching the view tree again.
     */
    private static class AreaSingleParentHolder extends RecyclerView.ViewHolder {
        TextView label;
        ImageView leafIcon;

        public AreaSingleParentHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv_content);
            leafIcon = itemView.findViewById(R.id.tv_imageview);
        }
    }

    public AreaSingleParentAdapter(Context context, List<FilterBean> items) {
        super(context, items);
    }

    /**
     * Sets the tapped node's flag and clears all the others, so at most one node is selected
     * afterwards; with three items, tapping position 1 gives flags [false, true, false].
     */
    private void selectItem(int position, View view) {
        for (int j = 0; j<dataList.size(); j++) {
            if (j == position) {
                dataList.get(position).getNode().setSelecteStatus(true);
            } else {
                dataList.get(j).getNode().setSelecteStatus(false);
            }
        }
        // A full refresh is needed because the row that was selected before also changes color,
        // and its position is not tracked.
        notifyDataSetChanged();
        // The listener is optional and runs only after the flags are updated, so it sees the new
        // selection.
        if (selectListener != null) {
            selectListener.onItemSelected(position);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Any exception while binding, such as a failed cast or an index out of range, is printed
        // rather than thrown, and the row may be left partly bound.
        try {
            AreaSingleParentHolder singleHolder = (AreaSingleParentHolder) holder;
            if (dataList != null) {
                FilterBean bean = dataList.get(position);
                singleHolder.label.setText(bean.getNode().getItemName());

                // The paint is used only in the unselected branch, to switch fake bold off.
                TextPaint paint = singleHolder.label.getPaint();
                if (bean.isLeafChecked()) {
                    singleHolder.leafIcon.setVisibility(View.VISIBLE);
                } else {
                    singleHolder.leafIcon.setVisibility(View.GONE);
                }
                // Unselected rows get dark text on a grey background, and the selected row gets
                // highlight-colored text on a white background.
                if (!bean.getNode().isSelecteStatus()) {
                    paint.setFakeBoldText(false);
                    singleHolder.label.setTextColor(context.getResources().getColor(R.color.text_one_color_D1000000));
                    singleHolder.label.setBackgroundColor(context.getResources().getColor(R.color.main_bg_color_f5f5f5));
                } else {
                    singleHolder.label.setTextColor(context.getResources().getColor(R.color.color_F0330D));
                    singleHolder.label.setBackgroundColor(context.getResources().getColor(R.color.main_front_color_ffffff));
                }

                // Only the label is clickable, and the lambda keeps the position it was bound
                // with.
                singleHolder.label.setOnClickListener(v -> selectItem(position, v));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_area_parent, parent, false);
        return new AreaSingleParentHolder(view);
    }
}
