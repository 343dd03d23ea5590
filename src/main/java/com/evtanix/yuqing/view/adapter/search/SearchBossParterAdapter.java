/*
 * Adapter for the horizontal partner strip in a person search result. Each row shows a partner's
 * avatar, name, enterprise and cooperation count, and a tap records a tracking event and then
 * opens the partner's link.
 */
package com.evtanix.yuqing.view.adapter.search;

import android.widget.TextView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.bean.search.SearchBossInfo;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.widget.YqRoundHeadView;
import com.evtanix.yuqing.widget.recyclerview.RecyclerAdapter;
import com.evtanix.yuqing.widget.recyclerview.RecyclerViewHolder;

public class SearchBossParterAdapter extends RecyclerAdapter<SearchBossInfo.ListDTO.PartnersDTO.ListBossDTO> {

    public SearchBossParterAdapter() {
        super(R.layout.item_search_boss_parter);
    }

    @Override
    protected void bindItem(
            RecyclerViewHolder holder,
            int position,
            SearchBossInfo.ListDTO.PartnersDTO.ListBossDTO item) {
        if (item == null){
            return;
        }

        bindAvatar(holder, item);

        TextView mNameTv = holder.findView(R.id.parter_name);
        mNameTv.setText(item.getObject_name());
        TextView mNumbersTv = holder.findView(R.id.numbs);
        mNumbersTv.setText(String.valueOf(item.getCooperation_times()));

        TextView companyTv = holder.findView(R.id.company);
        companyTv.setText(item.getEnterprise_name());

        // The click listener is adapter-wide, so each bound row replaces it with an equivalent
        // lambda. The click uses the index it is given, and the captured holder only supplies a
        // Context.
        setOnItemClickListener(index -> onItemClick3(holder, index));

    }

    private void bindAvatar(RecyclerViewHolder holder, SearchBossInfo.ListDTO.PartnersDTO.ListBossDTO item) {
        if (item == null){
            return;
        }
        YqRoundHeadView mParterAvatar = holder.findView(R.id.boss_avatar);
        mParterAvatar.setDefaultAvatar(
                CommonUtils2.normalizeHttpUrl(item.getObject_image()),
                item.getObject_name(),
                false,
                R.drawable.bg_defalut_search_name_icon);
    }

    /**
     * Tracks the click before navigating. The id comes from getItem at the tapped index, and
     * openWebUrlIfValid decides whether anything opens.
     */
    private void onItemClick3(RecyclerViewHolder holder, int position) {
        EventTracker.trackClickById(TrackingKeys.BOSS_PARTNERS);
        AppNavigator.openWebUrlIfValid(holder.getContext(), getItem(position).getObject_id());
    }
}
