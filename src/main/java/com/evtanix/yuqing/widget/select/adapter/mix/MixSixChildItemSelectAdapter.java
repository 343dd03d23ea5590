/*
 * Lays out the child options of one filter group as tappable chips in a grid and applies taps to
 * the shared FilterBean list. Binding paints each chip by its selected state and shows a count of
 * chosen sub-items. Chips that have children also get a down arrow. A tap on a leaf chip toggles
 * it in place, keeping the leading unlimited chip exclusive of the others. A tap on a chip with
 * children opens TwoSelectFilterViewDialog, and when the dialog reports a result, applySelection
 * writes it onto the real children. Both paths redraw the list and report the tapped position
 * through the inherited selectListener.
 */
package com.evtanix.yuqing.widget.select.adapter.mix;

import android.content.Context;
import android.graphics.drawable.Drawable;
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

public class MixSixChildItemSelectAdapter extends BaseAdapter {

    private FilterEventListener filterEventListener;

    /**
     * The listener is kept for the canSelect gate in onItemClick and is handed to the dialog.
     */
    public MixSixChildItemSelectAdapter(final Context context, final FilterBean filterBean, FilterEventListener listener) {
        super(context, filterBean);
        this.filterEventListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        try {
            FilterBean filterBean = dataList.get(position);
            ChildItemViewHolder rightHolder = ((ChildItemViewHolder) holder);
            //设置标题
            rightHolder.contentView.setText(filterBean.getNode().getItemName());
            //选中的子项个数
            int selected = 0;
            // No count is taken when an unlimited entry is selected. Example: with 5 children and
            // 4 selected, the count equals size minus one and is zeroed, so no badge shows; 2 of 5
            // selected shows "2".
            if (!SearchFilterUtils.isUnlimitedSelected(filterBean)) {
                for (FilterBean item : filterBean.getChildList()) {
                    if (item.getNode().isSelecteStatus()) {
                        selected++;
                    }
                }
                //选中个数等于子项数减一时不显示个数
                if (selected == (filterBean.getChildList().size() - 1)) {
                    selected = 0;
                }
            }
            // A count of 0 hides the badge. The text is still set, so a reused holder never keeps
            // an older number.
            rightHolder.numberView.setVisibility(selected > 0 ? View.VISIBLE : View.GONE);
            rightHolder.numberView.setText(String.valueOf(selected)); //选中的子项个数
            //显示右边的箭头
            Drawable rightDrawable = CommonUtils2.isEmptyCollection(filterBean.getChildList()) ? null : ContextCompat.getDrawable(context, R.drawable.show_history_down);
            rightHolder.contentView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, rightDrawable, null);
            //设置文字特色
            if (!filterBean.getNode().isSelecteStatus()) {
                // Unselected chips use one color for both stroke and fill, so the 2 px border
                // blends in. Selected chips get their own stroke, fill and text color.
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
            rightHolder.contentView.setOnClickListener(v -> {
                // The listener sits on contentView, so only taps that reach the text view start
                // onItemClick.
                onItemClick(filterBean, position, v);
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onItemClick(final FilterBean filterBean, final int position, View view) {
        // When canSelect returns true for the inherited parentFilter, the tap is ignored and
        // nothing changes.
        if (filterEventListener.canSelect(parentFilter)) {
            return;
        }

        if (CommonUtils2.isEmptyCollection(filterBean.getChildList())) { //单选
            // Read before any reset below, so the final toggle flips the state the tapped item had
            // at the moment of the tap.
            final boolean selected = dataList.get(position).getNode().isSelecteStatus();
            //当前为-不限，判断选择的是否为-不限
            if (SearchFilterUtils.isUnlimited(dataList.get(0))) {
                // Example: with item 0 unlimited, tapping item 3 clears item 0 and then selects
                // item 3. Tapping an unselected item 0 resets the whole list and then sets item 0,
                // leaving it the only selection; tapping it while selected leaves everything off.
                if (SearchFilterUtils.isUnlimited(dataList.get(position))) {
                    //将所有item级联置为false
                    SearchFilterUtils.resetFilters(dataList);
                } else {//点击其他item，则 置空第一个item
                    dataList.get(0).getNode().setSelecteStatus(false);
                }
            }
            dataList.get(position).getNode().setSelecteStatus(!selected); //筛选项点击就更新其值
            // Redraws every row, because the tap can change item 0 as well as the tapped item.
            notifyDataSetChanged();
            if (selectListener != null) {
                selectListener.onItemSelected(position);
            }

            return;
        }

        //多选框
        //dataList为受影响的其他关联item，filterBean为当前 MultiFilterBean，position为点击item对应的position，
        showFilterDialog(dataList, filterBean, position);
    }

    private void showFilterDialog(final List<FilterBean> multiDataList, final FilterBean filterBean, final int position) {
        // The dialog gets the result of cloneFilterBean rather than filterBean itself. The beans
        // in this list are written only in applySelection.
        TwoSelectFilterViewDialog twoSelectFilterViewDialog = TwoSelectFilterViewDialog.newInstance(SearchFilterUtils.cloneFilterBean(filterBean), false);
        twoSelectFilterViewDialog.setSelectConfig(filterEventListener);

        twoSelectFilterViewDialog.setOnResultListener(selectedResult -> {
            applySelection(filterBean, multiDataList, position, selectedResult);
        });

        // Without an AppCompatActivity context there is no fragment manager, so no dialog shows
        // and the tap has no visible effect.
        if (context != null && context instanceof AppCompatActivity) {
            twoSelectFilterViewDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "twoSelectFilterViewDialog");
        }
    }

    /**
     * 多选框结果设置
     */
    private void applySelection(FilterBean filterBean, List<FilterBean> dataList, int position, List<FilterBean> selectedList) {
        //多选框多要置空原先的选择
        SearchFilterUtils.resetFilters(filterBean.getChildList());

        //设置当前item选中状态
        for (FilterBean filter : selectedList) {
            // Matching is by node value with TextUtils.equals. Example: results A and C against
            // children A, B and C leave A and C selected after the reset above cleared all three;
            // a result value with no matching child is dropped.
            for (FilterBean item : filterBean.getChildList()) {
                if (TextUtils.equals(item.getNode().getValue(), filter.getNode().getValue())) {
                    item.getNode().setSelecteStatus(true);
                }
            }
        }
        //判断当前是否-不限,排除
        if (SearchFilterUtils.isUnlimited(dataList.get(0))) {
            // Item 0 is deselected only when the result is non-empty; an empty result leaves it as
            // it was.
            if (!CommonUtils2.isEmptyCollection(selectedList)) {
                dataList.get(0).getNode().setSelecteStatus(false);//取消不限
            }
        }

        // 更新当前item信息
        filterBean.getNode().setSelecteStatus(!CommonUtils2.isEmptyCollection(selectedList));
        // A full redraw covers both this chip and a possibly changed item 0.
        notifyDataSetChanged();  //更新当前item
        // Reports the chip's position in this list, as captured when the dialog was opened.
        if (selectListener != null) {
            selectListener.onItemSelected(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_mul_item, parent, false);
        return new ChildItemViewHolder(convertView);
    }

    /**
     * Holder for one chip; the three views are looked up once here and reused on every bind.
     */
    private static class ChildItemViewHolder extends RecyclerView.ViewHolder {

        TextView contentView;
        TextView numberView;//选中个数
        RelativeLayout layoutMore;

        public ChildItemViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.btn_content);
            layoutMore = itemView.findViewById(R.id.content_layout_more);
            numberView = itemView.findViewById(R.id.right_number);
        }
    }
}
