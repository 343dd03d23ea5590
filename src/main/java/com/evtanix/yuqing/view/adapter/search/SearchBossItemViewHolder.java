/*
 * Binds one person search result: name, avatar, a vertical per-province company list and a
 * horizontal partner strip, and each nested list gets a new adapter on every bind. bind fills the
 * name and avatar, then the companies, then the partners. Name taps, top-area taps and company-row
 * taps all forward the item to ItemActionListener, while the partner footer opens the person's
 * page through AppNavigator. Each nested section hides itself and its header when its total is
 * zero, or when the partners object is absent.
 */
package com.evtanix.yuqing.view.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.PersonRelevancesDTO;
import com.evtanix.yuqing.bean.search.SearchBossInfo;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.widget.YqRoundHeadView;
import com.evtanix.yuqing.widget.recyclerview.RecyclerAdapter;
import com.evtanix.yuqing.zues.widget.adapterview.view.ExtendedRecyclerView;

public class SearchBossItemViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private final ItemActionListener listener;

    public SearchBossItemViewHolder(View view, ItemActionListener listener) {
        super(view);
        this.listener = listener;
        this.context = itemView.getContext();
    }

    /**
     * item must be non-null here, because getPsnl_name runs before bindAvatar's null check and
     * both nested binders dereference item directly.
     */
    public void bind(SearchBossInfo.ListDTO item, int position, String keyword) {
        TextView mNameTv = itemView.findViewById(R.id.risk_name);
        mNameTv.setText(item.getPsnl_name());
        CommonUtils2.enableCopyOnLongClick(mNameTv);
        mNameTv.setOnClickListener(v -> onRiskNameClick(position, item, v));
        bindAvatar(item);
        bindCompanies(item, keyword);
        itemView.findViewById(R.id.top_layout).setOnClickListener(v -> onTopLayoutClick(position, item, v));
        bindPartners(item, keyword);
    }

    private void bindAvatar(SearchBossInfo.ListDTO item) {
        if (item == null){
            return;
        }
        YqRoundHeadView avatar = itemView.findViewById(R.id.boss_avatar);
        avatar.setDefaultAvatar(
                CommonUtils2.normalizeHttpUrl(item.getPsnl_image()),
                item.getPsnl_name(),
                false,
                R.drawable.bg_defalut_search_name_icon);
    }

    private void bindPartners(SearchBossInfo.ListDTO item, String keyword) {
        ExtendedRecyclerView partnersView = itemView.findViewById(R.id.recyclerView2);
        // A null partners object and a total of zero both hide the section. getTotal, not the list
        // size, sets the shown count and decides the footer.
        if (item.getPartners() != null && item.getPartners().getTotal() > 0) {
            partnersView.setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.part_layout).setVisibility(View.VISIBLE);
            TextView mParts = itemView.findViewById(R.id.parts);
            mParts.setText(String.valueOf(item.getPartners().getTotal()));
            partnersView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
            // A new adapter replaces the previous one on each bind, so no rows carry over from the
            // item this holder showed before.
            RecyclerAdapter<SearchBossInfo.ListDTO.PartnersDTO.ListBossDTO> itemAdapter = new SearchBossParterAdapter();
            partnersView.setAdapter(itemAdapter);
            itemAdapter.addItemsWithTag(item.getPartners().getList(), keyword);
            // Add a single footer that opens the person's page when there are more than five partners
            if (item.getPartners().getTotal() > 5) {
                // The footer is attached to the recycled ExtendedRecyclerView, not to the new
                // adapter, so this check stops a rebind from adding a second one. For example,
                // totals of 8 and then 12 on the same holder still give one footer.
                if (partnersView.getFooterViewCount() == 0) {
                    View footer = LayoutInflater.from(context).inflate(R.layout.item_footer_boss_partner, partnersView, false);
                    footer.setOnClickListener(v -> openPersonDetail(item, v));
                    partnersView.addFooterViewAt(footer, -1, 0);
                }
            }
        } else {
            partnersView.setVisibility(View.GONE);
            itemView.findViewById(R.id.part_layout).setVisibility(View.GONE);
        }
    }

    private void bindCompanies(SearchBossInfo.ListDTO item, String keyword) {
        ExtendedRecyclerView provinceView = itemView.findViewById(R.id.company_province);
        // getCompany_total_num decides visibility and the header number, while the rows come from
        // getPerson_relevances, so the number shown is a total rather than a row count.
        if (item.getCompany_total_num() > 0) {
            provinceView.setVisibility(View.VISIBLE);
            itemView.findViewById(R.id.numbers_layout).setVisibility(View.VISIBLE);
            TextView mNumbers = itemView.findViewById(R.id.numbers);
            mNumbers.setText(String.valueOf(item.getCompany_total_num()));
            provinceView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
            RecyclerAdapter<PersonRelevancesDTO> mAdapter = new SearchBossCompanyAdapter();
            provinceView.setAdapter(mAdapter);
            // onItemAction receives the tapped company-row index, not this holder's position,
            // together with the outer person item.
            mAdapter.setOnItemClickListener(position -> onCompanyClick(item, position));
            mAdapter.addItemsWithTag(item.getPerson_relevances(), keyword);
        } else {
            provinceView.setVisibility(View.GONE);
            itemView.findViewById(R.id.numbers_layout).setVisibility(View.GONE);
        }
    }

    /**
     * Passes the person's id and name to the navigator; the View argument is not used.
     */
    private void openPersonDetail(SearchBossInfo.ListDTO item, View v) {
        AppNavigator.openWebPageWithPair(context, item.getIfind_psnl_id(), item.getPsnl_name());
    }


    private void onCompanyClick(SearchBossInfo.ListDTO item, int position) {
        if (listener != null){
            listener.onItemAction(position, item);
        }
    }

    private void onRiskNameClick(int position, SearchBossInfo.ListDTO item, View v) {
        if (listener != null){
            listener.onItemAction(position, item);
        }
    }

    private void onTopLayoutClick(int position, SearchBossInfo.ListDTO item, View v) {
        if (listener != null){
            listener.onItemAction(position, item);
        }
    }
}
