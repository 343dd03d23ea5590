/*
 * Lists the middle level of an area picker, where a row is either a parent with children or a
 * selectable leaf. Parent rows act as single selection: a tap makes a parent the only selected
 * row. Leaf rows toggle as in a multi-selection list, and the all entry either selects itself
 * alone or clears everything. Binding sets the background, text colour, check icon and
 * isLeafChecked marker from each FilterBean and its node. After each tap the flags in dataList are
 * rewritten, the whole list is redrawn and the position goes to the SelectListener, which has to
 * be set before any tap.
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

public class AreaTwoAdapter extends BaseAdapter {

    public AreaTwoAdapter(Context context, List<FilterBean> dataList) {
        super(context, dataList);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new AreaTwoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_area_parent, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        try {
            AreaTwoViewHolder content2ViewHolder = (AreaTwoViewHolder) holder;
            if (!CommonUtils2.isEmptyCollection(dataList)) {
                if (dataList.size() > position) {
                    FilterBean dataBean = dataList.get(position);
                    TextPaint textPaint = content2ViewHolder.title.getPaint();
                    // The marker icon follows the bean's isLeafChecked flag, whatever the row's
                    // own selection state.
                    if (dataBean.isLeafChecked()) {
                        content2ViewHolder.icon.setVisibility(View.VISIBLE);
                    }else {
                        content2ViewHolder.icon.setVisibility(View.GONE);
                    }

                    if (dataBean.getNode().isSelecteStatus() == false) {
                        textPaint.setFakeBoldText(false);
                        content2ViewHolder.title.setTextColor(context.getResources().getColor(R.color.text_one_color_D1000000));
                        // An unselected row with node children gets the grey background; a
                        // childless one stays white. This test uses the node's child count, while
                        // the check icon below uses the display children.
                        if (dataBean.getNode().getChildCount() > 0) {
                            content2ViewHolder.title.setBackgroundColor(context.getResources().getColor(R.color.main_bg_color_f5f5f5));
                        }else{
                            content2ViewHolder.title.setBackgroundColor(context.getResources().getColor(R.color.main_front_color_ffffff));
                        }

                    } else {
                        content2ViewHolder.title.setBackgroundColor(context.getResources().getColor(R.color.main_front_color_ffffff));
                        content2ViewHolder.title.setTextColor(context.getResources().getColor(R.color.color_F0330D));

                    }
                    content2ViewHolder.title.setText(SpanUtils.highlightKeyword(R.color.color_F0330D, keyword, dataBean.getNode().getItemName()));
                    // Rows with display children never show the check icon; a leaf shows it only
                    // while it is selected.
                    if (!CommonUtils2.isEmptyCollection(dataBean.getDisplayChildren())) {
                        content2ViewHolder.checkIcon.setVisibility(View.GONE);

                    } else {
                        if (dataList.get(position).getNode().isSelecteStatus()) {
                            content2ViewHolder.checkIcon.setVisibility(View.VISIBLE);
                        } else {
                            content2ViewHolder.checkIcon.setVisibility(View.GONE);
                        }
                    }
                    // The captured bean and position are what onItemClick receives; the whole row
                    // is the tap target.
                    content2ViewHolder.itemView.setOnClickListener(v -> {
                        onItemClick(dataBean, position, v);
                    });
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    private void onItemClick(FilterBean item, int position, View v) {
        if (SearchFilterUtils.isAllOption(item)) {
            if (!item.getNode().isSelecteStatus()) {
                // The loop starts at 1 because index 0 is treated as the all entry.
                for (int i = 1; i < dataList.size(); i++) {
                    dataList.get(i).getNode().setSelecteStatus(false);
                }
                item.getNode().setSelecteStatus(true);
            } else {
                // 如果已经选中，再次点击取消所有选中
                for (int i = 0; i < dataList.size(); i++) {
                    dataList.get(i).getNode().setSelecteStatus(false);
                }
            }
        } else {
            // With [All, North, X, Y], where only North has children, tapping North selects North
            // alone and clears any leaves. Tapping X afterwards clears index 0 only if it is the
            // all entry and turns X on, so North stays selected as well.
            if (!CommonUtils2.isEmptyCollection(item.getDisplayChildren())) {
                // 点击的是父节点，只选中当前项，取消其它所有项
                for (int i = 0; i < dataList.size(); i++) {
                    if (i == position) {
                        dataList.get(position).getNode().setSelecteStatus(true);
                    } else {
                        dataList.get(i).getNode().setSelecteStatus(false);
                    }
                }
            } else {
                if (SearchFilterUtils.isAllOption(dataList.get(0))) {
                    dataList.get(0).getNode().setSelecteStatus(false);
                }
                // A second tap on a selected leaf clears it.
                item.getNode().setSelecteStatus(!item.getNode().isSelecteStatus());
            }
        }
        // Every row is redrawn, because a parent tap can change all the flags.
        notifyDataSetChanged();
        selectListener.onItemSelected(position);
    }



    private static class AreaTwoViewHolder extends RecyclerView.ViewHolder {
        ImageView checkIcon;
        ImageView icon;
        TextView title;
        public AreaTwoViewHolder(View inflate) {
            super(inflate);
            title = inflate.findViewById(R.id.tv_content);
            icon = inflate.findViewById(R.id.tv_imageview);
            checkIcon = inflate.findViewById(R.id.imageview_check);
        }
    }

}
