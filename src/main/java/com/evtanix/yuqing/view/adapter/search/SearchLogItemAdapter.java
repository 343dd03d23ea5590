/*
 * Lists search-log records in the item_search_log_recycler row layout and can cap how many are
 * shown. RecyclerAdapter holds the items and calls bindItem per visible position, and row clicks
 * go to the listener from setItemClickListener.
 */
package com.evtanix.yuqing.view.adapter.search;

import android.view.View;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.SearchRecordAndVisLogInfo;
import com.evtanix.yuqing.widget.recyclerview.RecyclerAdapter;
import com.evtanix.yuqing.widget.recyclerview.RecyclerViewHolder;

public class SearchLogItemAdapter extends RecyclerAdapter<SearchRecordAndVisLogInfo.SearchRecordsDTO> {

    /**
     * Used only while limitEnabled is true; limitEnabled starts false, so every item shows until
     * updateLimit turns the cap on.
     */
    private int maxCount = 3;
    private boolean limitEnabled;
    private OnVisitRecordClickListener<SearchRecordAndVisLogInfo.SearchRecordsDTO> itemClickListener;

    public SearchLogItemAdapter() {

        super(R.layout.item_search_log_recycler);
    }

    public int getRawItemCount() {
        return super.getItemCount();
    }

    // When the limit is enabled, at most maxCount items are shown
    @Override
    public int getItemCount() {
        // With 5 items and maxCount 3 this returns 3; with 2 items it returns 2.
        if (limitEnabled && super.getItemCount() > maxCount) {
            return maxCount;
        } else {
            return super.getItemCount();
        }
    }

    public void setItemClickListener(OnVisitRecordClickListener<SearchRecordAndVisLogInfo.SearchRecordsDTO> itemClickListener) {

        this.itemClickListener = itemClickListener;
    }

    @Override
    protected void bindItem(RecyclerViewHolder vh, int position, SearchRecordAndVisLogInfo.SearchRecordsDTO item) {

        vh.setText(R.id.name, item.getContent());
        // The listener is checked when the click happens, so rows bound before
        // setItemClickListener still forward clicks once it is set.
        vh.setOnClickListener(R.id.delete_all, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (itemClickListener != null)
                    itemClickListener.onDeleteClick(item);
            }
        });
        vh.setOnClickListener(R.id.searchlog_content, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (itemClickListener != null)
                    itemClickListener.onItemClick(position, item);
            }
        });
    }

    public void updateLimit(boolean limitEnabled, int maxCount) {

        this.limitEnabled = limitEnabled;
        this.maxCount = maxCount;
        // The visible count depends on these fields, so the whole list is refreshed to make the
        // RecyclerView query getItemCount again.
        notifyDataSetChanged();
    }
}
