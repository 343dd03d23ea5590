/*
 * RecyclerView adapter for the options under one parent filter, using the parentFilter, dataList,
 * context and selectListener it inherits from BaseAdapter. An option that already holds selected
 * children uses a second layout that shows the joined names, a count and a close button. A tap
 * first passes through selectRule and a restriction check. In a multiple-choice parent, an option
 * that has a more value is handed to moreListener. Any other tap toggles selection under
 * multiple-choice or single-choice rules. Every change ends with a redraw and a call to
 * selectListener with the position.
 */
package com.evtanix.yuqing.widget.select.adapter.mix;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.widget.callback.FilterEventListener;
import com.evtanix.yuqing.widget.callback.FilterPairListener;
import com.evtanix.yuqing.widget.select.adapter.BaseAdapter;

public class MixThreeItemSelectAdapter extends BaseAdapter {

    /**
     * Receives the parent filter and the option when a multiple-choice option with a more value is
     * tapped; no selection flag changes in that case.
     */
    private FilterPairListener moreListener;
    /**
     * Consulted on each tap through canSelect and on each bind through isEditable.
     */
    private FilterEventListener selectRule;

    public MixThreeItemSelectAdapter(Context context, FilterBean parentFilter, FilterPairListener mListener, FilterEventListener selectRule) {
        super(context, parentFilter);
        this.moreListener = mListener;
        this.selectRule = selectRule;
    }

    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        TextView contentText;
        RelativeLayout contentLayout;
        TextView numberText;
        ImageView closeButton;

        public ItemViewHolder(View itemView) {
            super(itemView);
            contentText = (TextView) itemView.findViewById(R.id.btn_content);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.content_layout_more);
            numberText = (TextView) itemView.findViewById(R.id.right_number);
            closeButton = (ImageView) itemView.findViewById(R.id.close_button);
        }
    }

    /**
     * Closing resets the option entirely: it clears the selected flag and empties its child list,
     * which switches the row back to view type 0 on the next redraw.
     */
    private void onCloseClick(FilterBean item, int position, View view) {
        item.getNode().setSelecteStatus(false);
        item.getChildList().clear();
        notifyDataSetChanged();
        if (selectListener != null) {
            selectListener.onItemSelected(position);
        }
    }

    private void onItemClick(boolean isRestrict, FilterBean item, int position, View view) {
        // When canSelect returns true for the parent, the tap is ignored with no state change.
        if (this.selectRule.canSelect(parentFilter)) {
            return;
        }
        // Restricted options show a toast and keep their state.
        if (isRestrict) {
            ToastUtils.showToastRes(R.string.mix_keyword_not_support_more_1);
            return;
        }
        if (parentFilter.getNode().isMultiple()) {
            if (!CommonUtils2.isEmptyValue(item.getNode().getMore())) {
                moreListener.onFilterPair(parentFilter, item);
                return;
            }
            // Choosing the no-limit option clears the others; choosing any other option clears no-limit
            if (SearchFilterUtils.isNoLimitOption(dataList.get(0))) {
                // The reset only runs when index 0 is the no-limit option; the loop starts at 1 so
                // that the toggle below decides index 0 itself.
                if (SearchFilterUtils.isNoLimitOption(dataList.get(position))) {
                    for (int i = 1; i < dataList.size(); i++) {
                        dataList.get(i).getNode().setSelecteStatus(false);
                        if (!CommonUtils2.isEmptyValue(dataList.get(i).getNode().getMore())) {
                            dataList.get(i).getChildList().clear();
                        }
                    }
                } else {
                    dataList.get(0).getNode().setSelecteStatus(false);
                }
            }
            // For [no-limit, A, B] with A and B selected, tapping index 0 clears A and B and then
            // flips no-limit on, while tapping A afterwards clears index 0 and flips A off.
            dataList.get(position).getNode().setSelecteStatus(!dataList.get(position).getNode().isSelecteStatus());
            notifyDataSetChanged();
            if (selectListener != null) selectListener.onItemSelected(position);
        } else {
            // Single choice: for a tap at 2 in three options, indexes 0 and 1 are cleared and 2 is
            // flipped, so tapping the selected option leaves none selected.
            for (int i = 0; i < dataList.size(); i++) {
                if (i == position) {
                    dataList.get(position).getNode().setSelecteStatus(!dataList.get(position).getNode().isSelecteStatus());
                } else {
                    dataList.get(i).getNode().setSelecteStatus(false);
                }
            }
            notifyDataSetChanged();
            if (selectListener != null) selectListener.onItemSelected(position);
        }
    }

    // Type 1 marks items that already hold selected children
    @Override
    public int getItemViewType(int position) {
        // Any exception, such as an out-of-range position, falls back to the plain type 0.
        try {
            return !CommonUtils2.isEmptyList(dataList.get(position).getChildList()) ? 1 : 0;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        try {
            FilterBean item = dataList.get(position);
            ItemViewHolder itemViewHolder = (ItemViewHolder) viewHolder;
            if (!CommonUtils2.isEmptyList(item.getChildList())) {
                // The label is a prefix followed by the names that
                // SearchFilterUtils.joinSelectedNames builds from the child list.
                itemViewHolder.contentText.setText("  已选：" + SearchFilterUtils.joinSelectedNames(item.getChildList()));
                itemViewHolder.closeButton.setVisibility(View.VISIBLE);
                int num = item.getChildList().size();
                itemViewHolder.numberText.setVisibility(num == 0 ? View.GONE : View.VISIBLE);
                itemViewHolder.numberText.setText(String.valueOf(num));
                itemViewHolder.closeButton.setOnClickListener(view -> {
                    onCloseClick(item, position, view);
                });
            } else {
                itemViewHolder.closeButton.setVisibility(View.GONE);
                itemViewHolder.contentText.setText(item.getNode().getItemName());
                itemViewHolder.numberText.setVisibility(View.GONE);
            }
            if (!item.getNode().isSelecteStatus()) {
                // A fresh drawable is built on each bind, and an unselected option uses the same
                // grey for stroke and fill.
                GradientDrawable gd = new GradientDrawable();
                gd.setCornerRadius(context.getResources().getDimension(R.dimen.btn_corner_radius));
                gd.setStroke(2, context.getResources().getColor(R.color.more_item_no_select_bg_f5f5f5));
                gd.setColor(context.getResources().getColor(R.color.more_item_no_select_bg_f5f5f5));
                itemViewHolder.contentText.setTextColor(context.getResources().getColor(R.color.text_one_color_D1000000));
                itemViewHolder.contentLayout.setBackground(gd); // 背景色
            } else {
                GradientDrawable gd = new GradientDrawable();
                gd.setCornerRadius(context.getResources().getDimension(R.dimen.btn_corner_radius));
                gd.setStroke(2, context.getResources().getColor(R.color.more_item_select_stroke_f0330d)); // 边框宽度和颜色
                gd.setColor(context.getResources().getColor(R.color.more_item_select_bg_FEFAF5)); // 背景色
                itemViewHolder.contentText.setTextColor(context.getResources().getColor(R.color.color_F0330D));
                itemViewHolder.contentLayout.setBackground(gd); // 背景色
            }
            // Restricted means the rule is editable, the option does not support more, and the
            // parent's value equals "range". The result is captured for the click handler below.
            boolean isRestrict = this.selectRule.isEditable() && !item.getNode().isSupportMore()
                    && TextUtils.equals(parentFilter.getNode().getValue(), "range");
            // This runs after the selection styling and decides the final text color of restricted options.
            if (isRestrict) {
                itemViewHolder.contentText.setTextColor(context.getResources().getColor(R.color.text_three_color_52000000));
            } else if (!item.getNode().isSelecteStatus()) {
                itemViewHolder.contentText.setTextColor(context.getResources().getColor(R.color.text_one_color_D1000000));
            }
            // The handler keeps the isRestrict value and position of this bind, so a tap uses the
            // state as it was drawn.
            itemViewHolder.contentLayout.setOnClickListener(view -> {
                onItemClick(isRestrict, item, position, view);
            });
        } catch (Exception e) {
            // A failure while binding is only printed, which can leave the row partly bound.
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Type 0 uses the plain layout and any other type uses the layout with a count and a close
        // button. Both layouts are read by the same ItemViewHolder, so each must contain every id
        // it looks up.
        if (i == 0) {
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mul_item, viewGroup, false));
        }
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.item_mix_three_item, viewGroup, false));
    }
}
