/*
 * Adapter for the per-province company rows inside a person search result, each showing a
 * province, its company count and one company name.
 */
package com.evtanix.yuqing.view.adapter.search;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.PersonRelevancesDTO;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.widget.recyclerview.RecyclerAdapter;
import com.evtanix.yuqing.widget.recyclerview.RecyclerViewHolder;

public class SearchBossCompanyAdapter extends RecyclerAdapter<PersonRelevancesDTO> {

    public SearchBossCompanyAdapter() {
        super(R.layout.item_boss_company_item);
    }

    @Override
    protected void bindItem(
            RecyclerViewHolder holder,
            int position,
            PersonRelevancesDTO data) {
        if (data == null){
            return;
        }
        RelativeLayout mProvinceLayout = holder.findView(R.id.province_layout);
        // The minimum width is a third of the first value from getScreenSize; for example, 1080
        // gives 360.
        mProvinceLayout.setMinimumWidth(ScreenUtils.getScreenSize(holder.getContext())[0]/3);
        TextView mProvince = holder.findView(R.id.province_name);
        TextView mNums = holder.findView(R.id.nums);
        TextView mCompany = holder.findView(R.id.company_name);
        // The province text ends with an opening "（共", and the count sits in its own TextView, so
        // the phrase is split across two views.
        mProvince.setText(data.getProvince() + "（共");
        mNums.setText(String.valueOf(data.getCompany_num()));
        mCompany.setText(data.getCompany_name());

        // The extra marker appears only when more than one company is counted; the else branch
        // resets it for recycled rows.
        if (data.getCompany_num() > 1){
            holder.findView(R.id.andsoan).setVisibility(View.VISIBLE);
        }else {
            holder.findView(R.id.andsoan).setVisibility(View.GONE);
        }
    }
}
