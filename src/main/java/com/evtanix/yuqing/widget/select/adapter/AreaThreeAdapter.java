/*
 * Lists the deepest level of an area picker as a multi-selection column with an all entry. Binding
 * shows a check icon and accent text for each selected row, based on the flag on each FilterBean
 * node. A tap applies the all-versus-individual rules to the flags in dataList, redraws the whole
 * list and passes the position to the SelectListener, which has to be set before the first tap.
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

public class AreaThreeAdapter extends BaseAdapter {

    public AreaThreeAdapter(Context context, List<FilterBean> dataList) {
        super(context, dataList);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new AreaThreeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_area_child, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        try {
            AreaThreeViewHolder content2ViewHolder = (AreaThreeViewHolder) holder;
            if (!CommonUtils2.isEmptyCollection(dataList)) {
                // A position past the end of the list leaves the row unbound, and any exception
                // while binding is printed.
                if (dataList.size() > position) {
                    FilterBean dataBean = dataList.get(position);
                    TextPaint textPaint = content2ViewHolder.title.getPaint();

                    if (dataBean.getNode().isSelecteStatus() == false) {
                        textPaint.setFakeBoldText(false);
                        content2ViewHolder.checkIcon.setVisibility(View.GONE);
                        content2ViewHolder.title.setTextColor(context.getResources().getColor(R.color.text_one_color_D1000000));

                    } else {
                        content2ViewHolder.checkIcon.setVisibility(View.VISIBLE);
                        content2ViewHolder.title.setTextColor(context.getResources().getColor(R.color.color_F0330D));

                    }
                    content2ViewHolder.title.setText(SpanUtils.highlightKeyword(R.color.color_F0330D, keyword, dataBean.getNode().getItemName()));

                    // The whole row is the tap target, and the bean captured here is the one
                    // passed to onItemClick.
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
        // With [All, A, B] and A selected, tapping All clears A and B and selects All; tapping All
        // again clears everything, so nothing is selected.
        if (SearchFilterUtils.isAllOption(item)) {
            // 当前点击项为“全部”
            if (!item.getNode().isSelecteStatus()) {
                // 如果当前“全部”不是选中状态，则取消其它所有项
                for (int i = 1; i < dataList.size(); i++) {
                    dataList.get(i).getNode().setSelecteStatus(false);
                }
                // 并选中当前“全部”
                item.getNode().setSelecteStatus(true);
            } else {
                // 如果“全部”已经选中，再次点击则清空所有选中
                for (int i = 0; i < dataList.size(); i++) {
                    dataList.get(i).getNode().setSelecteStatus(false);
                }
            }
        } else {
            // 当前点击项不是“全部”，只切换当前项的选中状态
            // 同时取消“全部”的选中状态（如果第一项是“全部”）
            if (SearchFilterUtils.isAllOption(dataList.get(0))) {
                dataList.get(0).getNode().setSelecteStatus(false);
            }

            // Because this toggles, a second tap on a selected row clears it.
            item.getNode().setSelecteStatus(!item.getNode().isSelecteStatus());
        }
        notifyDataSetChanged();
        // The listener is called without a null check, so setSelectListener must come first.
        selectListener.onItemSelected(position);
    }


    private static class AreaThreeViewHolder extends RecyclerView.ViewHolder {
        ImageView checkIcon;
        TextView title;
        public AreaThreeViewHolder(View inflate) {
            super(inflate);
            checkIcon = inflate.findViewById(R.id.imageview_check);
            title = inflate.findViewById(R.id.tv_content);
        }
    }

}
