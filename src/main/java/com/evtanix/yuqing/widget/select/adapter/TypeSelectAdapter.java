/*
 * Shows type filter buttons for FilterBean items in RecyclerAdapter's data list as a single-select
 * group, with an optional cap on how many leading positions can be chosen. Binding writes the name
 * with any positive count in brackets and colours the text from the selected flag, the cap and the
 * grey-empty setting. In icon mode it marks the selected item with a check drawable instead of
 * accent text. A tap within the cap makes that item the only selected one, redraws all items and
 * passes the position to clickListener if set. setAllSelected bypasses the single-select rule by
 * writing one flag to every item.
 */
package com.evtanix.yuqing.widget.select.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.widget.callback.FilterResultListener;
import com.evtanix.yuqing.widget.recyclerview.RecyclerAdapter;
import com.evtanix.yuqing.widget.recyclerview.RecyclerViewHolder;

import java.util.List;

public class TypeSelectAdapter extends RecyclerAdapter<FilterBean> {

    private FilterResultListener callback;
    private int selectType;
    /**
     * Turned on only by setMaxVisiblePosition. It makes selected items show the check drawable and
     * unselected ones have their drawables cleared.
     */
    private boolean showIcon = false;
    /**
     * Positions whose 1-based index exceeds this value are drawn grey when unselected and ignore
     * taps; Integer.MAX_VALUE means no cap.
     */
    private int maxVisiblePosition = Integer.MAX_VALUE;// 从1开始计
    /**
     * When true, unselected items with a count of zero or less are greyed, except the "all"
     * option.
     */
    private boolean grayEmptyEnabled = false;

    public TypeSelectAdapter(FilterResultListener callback, int selectType) {
        super(R.layout.item_type_select);
        this.callback = callback;
        this.selectType = selectType;
    }


    /**
     * Taps beyond the cap return before any flag changes. Otherwise the tapped item becomes the
     * only selected one, and the position goes to clickListener after the redraw.
     */
    private void handleItemClick(boolean isOverMax, int position, View view) {
        if (isOverMax) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            if (i == position) {
                data.get(position).getNode().setSelecteStatus(true);
            } else {
                data.get(i).getNode().setSelecteStatus(false);
            }
        }
        notifyDataSetChanged();
        if (clickListener != null) {
            clickListener.onPositionClick(position);
        }
    }

    @Override
    protected void bindItem(RecyclerViewHolder holder, int position, FilterBean filterBean) {
        TextView btnView = (TextView) holder.findView(R.id.tv_content);

        if (filterBean.getNode().getCount() > 0) {
            btnView.setText(filterBean.getNode().getItemName() + " (" + filterBean.getNode().getCount() + ")");
        } else {
            btnView.setText(filterBean.getNode().getItemName());
        }

        // With maxVisiblePosition 3, position 2 is the third item and allowed, while position 3
        // gives 4 > 3 and is over the cap.
        boolean isOverMax = ((position + 1) > maxVisiblePosition);
        if (!filterBean.getNode().isSelecteStatus()) {
            if (showIcon) {
                // Drawables are cleared only in icon mode, since only icon mode ever sets them.
                btnView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
            }

            if (isOverMax) {
                btnView.setTextColor(holder.getContext().getResources().getColor(R.color.text_three_color_52000000));
            } else {
                btnView.setTextColor(holder.getContext().getResources().getColor(R.color.text_one_color_D1000000));
            }
            // This check runs last, so it overrides the cap colour for empty items.
            if (grayEmptyEnabled && filterBean.getNode().getCount() <= 0 && !SearchFilterUtils.isAllOption(filterBean)) {
                btnView.setTextColor(holder.getContext().getResources().getColor(R.color.text_three_color_52000000));
            }
        } else {
            // Selected items are never greyed, even when they are over the cap or have no count.
            if (showIcon) {
                btnView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(holder.getContext(),
                        R.drawable.icon_modal_red_check), null);
                btnView.setTextColor(holder.getContext().getResources().getColor(R.color.text_one_color_D1000000));
            } else {
                btnView.setTextColor(holder.getContext().getResources().getColor(R.color.color_F0330D));
            }
        }

        holder.setOnClickListener(R.id.tv_content, view -> handleItemClick(isOverMax, position, view));
    }

    /**
     * 全选和全不选
     */
    public void setAllSelected(boolean isAllSelected) {
        // Returns without redrawing when data is null. Otherwise every item, including ones over
        // the cap, gets the same flag.
        List<FilterBean> data = this.data;
        if (data == null) {
            return;
        }
        for (FilterBean filterBean : data) {
            filterBean.getNode().setSelecteStatus(isAllSelected);
        }
        notifyDataSetChanged();
    }

    /**
     * Takes effect only at the next bind, since no redraw is requested here.
     */
    public void setGrayEmptyEnabled(boolean grayEmptyEnabled) {
        this.grayEmptyEnabled = grayEmptyEnabled;
    }

    /**
     * Setting a cap also switches icon mode on, and nothing shown here switches it off. Because
     * num counts from 1, a value of 0 puts every item over the cap. The change applies at the next
     * bind.
     */
    public void setMaxVisiblePosition(int num) {
        showIcon = true;
        maxVisiblePosition = num;
    }
}
