/*
 * Shows a numbered list of search-log banner entries, displaying a person name when searchType is
 * 1 and a company name otherwise.
 */
package com.evtanix.yuqing.view.adapter.search;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.SearchBannerInfo;
import com.evtanix.yuqing.widget.recyclerview.RecyclerAdapter;
import com.evtanix.yuqing.widget.recyclerview.RecyclerViewHolder;

public class SearchLogBannerItemAdapter extends RecyclerAdapter<SearchBannerInfo> {

    private int searchType;

    public SearchLogBannerItemAdapter(int searchType) {
        super(R.layout.item_search_banner_log);
        this.searchType = searchType;
    }

    @Override
    protected void bindItem(RecyclerViewHolder holder, int position, SearchBannerInfo item) {
        // The type is fixed per adapter, so all rows show the same kind of name.
        if (searchType == 1) {
            holder.setText(R.id.name, item.getAttributes().getPerson_name());
        } else {
            holder.setText(R.id.name, item.getAttributes().getCorp_name());
        }
        // The number is one-based: position 0 shows "1".
        holder.setText(R.id.number, String.valueOf(position + 1));
        holder.setTextColor(R.id.number, holder.getContext().getResources().getColor(R.color.color_E93030));
    }
}
