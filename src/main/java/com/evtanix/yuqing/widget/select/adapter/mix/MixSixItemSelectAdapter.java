/*
 * Binds rows that each pair a yes/no radio choice with a grid of child chips for the same
 * FilterBean. Each bind builds a fresh MixSixChildItemSelectAdapter for the row's children. A
 * change of radio button and a pick inside the child grid both end in applyYesNo. applyYesNo
 * stores the current radio choice on the node and reports the row's position through the inherited
 * selectListener.
 */
package com.evtanix.yuqing.widget.select.adapter.mix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.utils.filter.SearchParamHelper;
import com.evtanix.yuqing.widget.callback.FilterEventListener;
import com.evtanix.yuqing.widget.select.adapter.BaseAdapter;

/**
 * 具备是否型和二级联动筛选项
 */

public class MixSixItemSelectAdapter extends BaseAdapter {

    private FilterEventListener filterEventListener;

    public MixSixItemSelectAdapter(final Context context, final FilterBean filterBean, FilterEventListener listener) {
        super(context, filterBean);
        this.filterEventListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        try {
            FilterBean filterBean = dataList.get(position);
            SixItemViewHolder rightHolder = ((SixItemViewHolder) holder);
            //设置主标题
            rightHolder.titleView.setText(filterBean.getNode().getItemName());
            // Puts the drawable from getVipBadgeDrawable at the end of the title. The 4 dp gap is
            // added only for filters that isSvipFilter accepts; otherwise the padding is 0.
            rightHolder.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, SearchParamHelper.getVipBadgeDrawable(context, filterBean), null);
            rightHolder.titleView.setCompoundDrawablePadding(SearchFilterUtils.isSvipFilter(filterBean) ? ScreenUtils.dp2px(context, 4.0F) : 0);
            //设置是否
            rightHolder.yesButton.setText(filterBean.getNode().getYesName());
            rightHolder.noButton.setText(filterBean.getNode().getNoName());
            // The listener is replaced before check() below. A reused holder therefore never
            // writes this row's choice into the previous row's bean. Restoring the stored choice
            // can still run applyYesNo and notify selectListener during binding when the checked
            // button changes.
            rightHolder.radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
                onYesNoChecked(filterBean, position, group, checkedId);
            });
            rightHolder.radioGroup.check(filterBean.getNode().isYesOrNo() ? R.id.yes_six : R.id.no_six);
            //设置子项
            GridLayoutManager layoutManager = new GridLayoutManager(context, filterBean.getNode().getColNum());
            BaseAdapter adapter = new MixSixChildItemSelectAdapter(context, filterBean, filterEventListener);
            // A pick in the child grid re-reads the radio group's current button, so the row
            // reports again with its yes/no choice unchanged.
            adapter.setSelectListener(pos -> {
                onChildSelected(filterBean, position, rightHolder, pos);
            });

            rightHolder.selectList.setLayoutManager(layoutManager); //将RecyclerView设置为网格类型
            rightHolder.selectList.setAdapter(adapter);
        } catch (Exception e) {

        }
    }

    /**
     * Only checkedId is used; the group argument is ignored.
     */
    private void onYesNoChecked(final FilterBean filterBean, final int position, RadioGroup group, int checkedId) {
        applyYesNo(filterBean, position, checkedId);
    }

    /**
     * 子项设置
     */
    private void onChildSelected(final FilterBean filterBean, final int position, SixItemViewHolder rightHolder, int pos) {
        applyYesNo(filterBean, position, rightHolder.radioGroup.getCheckedRadioButtonId());
    }

    /**
     * 当前组设置
     */
    private void applyYesNo(FilterBean filterBean, int position, int checkedId) {
        // Any id other than yes_six counts as "no", including -1 when nothing is checked.
        boolean isYesOrNo = checkedId == R.id.yes_six;
        //设置选择是否
        filterBean.getNode().setYesOrNo(isYesOrNo);
        if (selectListener != null) {
            selectListener.onItemSelected(position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View convertView = LayoutInflater.from(context).inflate(R.layout.item_mix_six_item, parent, false);
        return new SixItemViewHolder(convertView);
    }

    private static class SixItemViewHolder extends RecyclerView.ViewHolder {


        TextView titleView;
        RadioButton yesButton;
        RadioButton noButton;
        RecyclerView selectList;
        RadioGroup radioGroup;


        public SixItemViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.keyword_title);
            yesButton = itemView.findViewById(R.id.yes_six);
            noButton = itemView.findViewById(R.id.no_six);
            selectList = itemView.findViewById(R.id.rv_select);
            radioGroup = itemView.findViewById(R.id.radio_six);
        }
    }
}
