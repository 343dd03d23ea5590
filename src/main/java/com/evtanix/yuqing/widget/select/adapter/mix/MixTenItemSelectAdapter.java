/*
 * Shows the entries of a multi-level filter as chips and applies taps to them. The chip at
 * position 0 is a single toggle that clears all the others. Every other chip opens
 * TwoSelectFilterViewDialog on a clone of its bean. applySelection then writes the returned items
 * onto the bean's children and sets the yes/no flag and the chip's selected state. Each path
 * redraws the list and reports the tapped position through the inherited selectListener, and
 * filterEventListener gates every tap through canSelect.
 */
package com.evtanix.yuqing.widget.select.adapter.mix;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.view.dialog.TwoSelectFilterViewDialog;
import com.evtanix.yuqing.widget.callback.FilterEventListener;
import com.evtanix.yuqing.widget.select.adapter.BaseAdapter;

import java.util.List;

/**
 * 多级联动筛选项
 */

public class MixTenItemSelectAdapter extends BaseAdapter {

    private FilterEventListener filterEventListener;

    /**
     * The listener is kept for the canSelect gate and is passed to the dialog.
     */
    public MixTenItemSelectAdapter(final Context context, final FilterBean filterBean, FilterEventListener listener) {
        super(context, filterBean);
        this.filterEventListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        try {
            FilterBean filterBean = dataList.get(position);
            TenItemViewHolder rightHolder = ((TenItemViewHolder) holder);
            //设置标题
            rightHolder.contentView.setText(filterBean.getNode().getItemName());
            //显示右边的箭头
            if (!SearchFilterUtils.isUnlimited(filterBean)) {
                // Every chip that isUnlimited rejects shows the arrow. The else branch clears an
                // arrow left over from an earlier bind of a reused holder.
                rightHolder.contentView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(context, R.drawable.arrow_triangle_down), null);
            } else {
                rightHolder.contentView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            //设置文字特色
            if (!filterBean.getNode().isSelecteStatus()) {
                // Unselected chips have matching stroke and fill; selected chips get their own
                // stroke, fill and text color.
                GradientDrawable item_bg = new GradientDrawable();
                item_bg.setCornerRadius(context.getResources().getDimension(R.dimen.btn_corner_radius));// 圆角
                item_bg.setStroke(2, context.getResources().getColor(R.color.more_item_no_select_bg_f5f5f5));//边框
                item_bg.setColor(context.getResources().getColor(R.color.more_item_no_select_bg_f5f5f5));
                rightHolder.contentView.setTextColor(context.getResources().getColor(R.color.text_one_color_D1000000));
                rightHolder.layoutMore.setBackground(item_bg);
            } else {
                GradientDrawable item_bg = new GradientDrawable();
                item_bg.setCornerRadius(context.getResources().getDimension(R.dimen.btn_corner_radius));// 圆角
                item_bg.setStroke(2, context.getResources().getColor(R.color.more_item_select_stroke_f0330d));//边框
                item_bg.setColor(context.getResources().getColor(R.color.more_item_select_bg_FEFAF5));
                rightHolder.contentView.setTextColor(context.getResources().getColor(R.color.color_F0330D));
                rightHolder.layoutMore.setBackground(item_bg);
            }

            //设置点击事件
            rightHolder.layoutMore.setOnClickListener(v -> {
                // Taps are caught on layoutMore, the chip's container, rather than on the text
                // view.
                onItemClick(position, filterBean, v);
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the same item_mul_item chip layout as MixSixChildItemSelectAdapter.
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_mul_item, parent, false);
        return new TenItemViewHolder(convertView);
    }

    private static class TenItemViewHolder extends RecyclerView.ViewHolder {

        TextView contentView;
        TextView numberView;//选中个数
        RelativeLayout layoutMore;

        public TenItemViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.btn_content);
            layoutMore = itemView.findViewById(R.id.content_layout_more);
            numberView = itemView.findViewById(R.id.right_number);
        }
    }

    private void onItemClick(int position, FilterBean filterBean, View v) {
        // A true canSelect result for parentFilter ends the tap with no change.
        if (filterEventListener.canSelect(parentFilter)) {
            return;
        }

        //第一个为单选，其他多选
        if (position == 0) {
            //清空其他的item选项
            for (int i = 1; i < dataList.size(); i++) {
                // Position 0 is chosen by index, not by isUnlimited, so clearSelection runs on
                // every chip from 1 to the end.
                SearchFilterUtils.clearSelection(dataList.get(i));
            }

            // Example: with chips 1 and 2 selected, tapping chip 0 clears both and then flips chip
            // 0 on, leaving it the only choice. A second tap on chip 0 turns it off.
            dataList.get(position).getNode().setSelecteStatus(!dataList.get(position).getNode().isSelecteStatus()); //筛选项点击就更新其值
            notifyDataSetChanged();

            if (selectListener != null) {
                selectListener.onItemSelected(position);
            }

            return;
        }

        //多选框
        showFilterDialog(filterBean, position, dataList);
    }

    private void showFilterDialog(FilterBean filterBean, int position, List<FilterBean> dataList) {
        // The second argument is true here, where the child adapter passes false. The dialog edits
        // the clone, and filterBean changes only in applySelection.
        TwoSelectFilterViewDialog twoSelectFilterViewDialog = TwoSelectFilterViewDialog.newInstance(SearchFilterUtils.cloneFilterBean(filterBean), true);
        twoSelectFilterViewDialog.setSelectConfig(filterEventListener);

        twoSelectFilterViewDialog.setOnResultListener(selectedResult -> applySelection(filterBean, dataList, position, selectedResult));

        // No dialog is shown unless the context is an AppCompatActivity.
        if (context != null && context instanceof AppCompatActivity) {
            twoSelectFilterViewDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "twoSelectFilterViewDialog");
        }
    }

    private void applySelection(FilterBean filterBean, List<FilterBean> dataList, int position, List<FilterBean> selectedList) {

        //多选框多要置空原先的选择
        SearchFilterUtils.resetFilters(filterBean.getChildList());
        // Example: results with values X and Y mark every child whose value equals X or Y after
        // the reset cleared them all. Result values with no matching child are dropped.
        if (!CommonUtils2.isEmptyCollection(selectedList)) {
            for (FilterBean filter : selectedList) {
                for (FilterBean item : filterBean.getChildList()) {
                    if (TextUtils.equals(item.getNode().getValue(), filter.getNode().getValue())) {
                        item.getNode().setSelecteStatus(true);
                    }
                }
            }

            // The yes/no flag follows only the first returned item. It is true when that item's
            // name equals the literal "有" and false for any other first item; an empty result sets
            // it false in the else branch.
            filterBean.getNode().setYesOrNo(TextUtils.equals(selectedList.get(0).getNode().getItemName(), "有"));

        } else {
            filterBean.getNode().setYesOrNo(false);
        }

        //多选状态
        filterBean.getNode().setSelecteStatus(!CommonUtils2.isEmptyCollection(selectedList));

        //判断当前是否-不限,排除
        if (SearchFilterUtils.isUnlimited(dataList.get(0))) {
            // Chip 0 is deselected only when it is an unlimited entry and the result is non-empty.
            if (!CommonUtils2.isEmptyCollection(selectedList)) {
                dataList.get(0).getNode().setSelecteStatus(false);//取消不限
            }
        }

        // Full redraw, because chip 0 may have changed along with the tapped chip.
        notifyDataSetChanged();  //更新当前item
        // Reports the position captured when the dialog was opened.
        if (selectListener != null) {
            selectListener.onItemSelected(position);
        }
    }
}
