/*
 * Binds each risk entry of a row's horizontal list into item_search_risk_item. Name and detail
 * fall back to "--" when empty, and the count view appears only for totals above zero. The
 * container opens the entry's scheme URL through AppNavigator when one is present.
 */
package com.evtanix.yuqing.view.adapter.search;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.SearchRiskInfo;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.widget.recyclerview.RecyclerAdapter;
import com.evtanix.yuqing.widget.recyclerview.RecyclerViewHolder;

public class SearchRiskItemAdapter extends RecyclerAdapter<SearchRiskInfo.RiskInfoDTO> {
    public SearchRiskItemAdapter() {
        super(R.layout.item_search_risk_item);
    }

    @Override
    protected void bindItem(final RecyclerViewHolder holder, int position, SearchRiskInfo.RiskInfoDTO item) {
        // A null item returns early, so no view in the row is updated.
        if (item == null) {
            return;
        }
        TextView tvRiskName = (TextView) holder.findView(R.id.tvRiskName);
        TextView tvRiskCount = (TextView) holder.findView(R.id.tvRiskCount);
        TextView tvRiskDesc = (TextView) holder.findView(R.id.tvRiskDesc);
        LinearLayout llRiskInfo = (LinearLayout) holder.findView(R.id.llRiskInfo);
        // Clickability follows whether a scheme URL exists; the lambda reads the URL from the
        // captured item at click time.
        if (!CommonUtils2.isEmptyString(item.getScheme_url())) {
            llRiskInfo.setClickable(true);
            llRiskInfo.setOnClickListener(view -> AppNavigator.openScheme(holder.getContext(), item.getScheme_url()));
        } else {
            llRiskInfo.setClickable(false);
        }
        if (!CommonUtils2.isEmptyString(item.getName())) {
            tvRiskName.setText(item.getName());
        } else {
            tvRiskName.setText("--");
        }
        if (!CommonUtils2.isEmptyString(item.getDetail())) {
            tvRiskDesc.setText(item.getDetail());
        } else {
            tvRiskDesc.setText("--");
        }
        // Zero or negative totals hide the count, so total 0 gives GONE, while total 5 shows the
        // value formatted by CommonUtils2.formatCountCapped999.
        if (item.getTotal() > 0) {
            tvRiskCount.setVisibility(View.VISIBLE);
            tvRiskCount.setText(CommonUtils2.formatCountCapped999(item.getTotal()));
        }else{
            tvRiskCount.setVisibility(View.GONE);
        }
    }
}
