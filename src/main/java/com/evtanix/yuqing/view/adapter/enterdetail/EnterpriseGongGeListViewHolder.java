/*
 * Shows one notice group inside a larger list as a header title plus a four-column grid of items.
 * bindData copies the group's items into gonggeList and refreshes the grid. The nested
 * GongGeItemAdapter reads that same list, together with the holder's context and sourceKey, each
 * time it is asked for a count or a bound cell. The inner adapter exists once per holder and is
 * reused across binds, so one holder can show several groups in turn.
 */
package com.evtanix.yuqing.view.adapter.enterdetail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.EnterpriseDetailGongge;
import com.evtanix.yuqing.bean.enterprise.EnterpriseDetailGonggeList;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.view.adapter.EnterPriseGongGeViewHolder;
import com.evtanix.yuqing.zues.widget.adapterview.manager.WrapGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseGongGeListViewHolder extends RecyclerView.ViewHolder {
    private RecyclerView gonggeRecyclerView;
    private TextView headerTitleView;
    private TextView headerMoreView;
    private Context context;
    /**
     * Handed unchanged to every cell holder the grid creates, so all cells of this row share one
     * source value.
     */
    private String sourceKey;

    private GongGeItemAdapter gonggeAdapter;
    /**
     * Shared with the inner adapter and changed only in bindData. Cells never keep their own copy
     * of the items; they index into this list at bind time.
     */
    private List<EnterpriseDetailGongge> gonggeList = new ArrayList<>();

    public EnterpriseGongGeListViewHolder(@NonNull View itemView, String sourceKey) {
        super(itemView);
        this.context = itemView.getContext();
        this.sourceKey = sourceKey;
        gonggeRecyclerView = itemView.findViewById(R.id.gonggelist);
        headerTitleView = itemView.findViewById(R.id.tvHeaderTitle);
        headerMoreView = itemView.findViewById(R.id.tvHeaderMore);

        // Four columns fixed: with 6 items the grid shows one full row of 4 and a second row of 2.
        gonggeRecyclerView.setLayoutManager(new WrapGridLayoutManager(context, 4));
        gonggeAdapter = new GongGeItemAdapter();
        gonggeRecyclerView.setAdapter(gonggeAdapter);
    }

    /**
     * A null argument leaves the row showing its previous title and items; an empty list clears
     * the items.
     */
    public void bindData(EnterpriseDetailGonggeList gongge) {
        if (gongge == null) { return; }
        headerMoreView.setVisibility(View.GONE);
        headerTitleView.setText(gongge.getTitle());
        gonggeList.clear();
        // The items are copied into the holder's own list, so later changes to the caller's list
        // do not reach the grid until the next bindData.
        if(!CommonUtils2.isEmptyCollection(gongge.getList())){
            gonggeList.addAll(gongge.getList());
        }
        // Called on every bind, even when the list was left empty, so the grid redraws from
        // whatever gonggeList now holds.
        gonggeAdapter.notifyDataSetChanged();
    }
    /**
     * Inner, not static, so it can read the outer holder's context, sourceKey and gonggeList
     * without a copy of any of them.
     */
    private class GongGeItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_enterprise_detail_gongge_item, parent, false);
            // The layout is inflated with attachToRoot false because RecyclerView attaches item
            // views itself. The sourceKey goes to each cell's own holder.
            return new EnterPriseGongGeViewHolder(view,sourceKey);
        }

        /**
         * The cast holds because onCreateViewHolder only ever returns EnterPriseGongGeViewHolder.
         */
        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((EnterPriseGongGeViewHolder)holder).bind(gonggeList.get(position));
        }

        @Override
        public int getItemCount() {
            // Returns 0 when the list is null. gonggeList is set at construction and never
            // reassigned here.
            return gonggeList != null ? gonggeList.size() : 0;
        }
    }
}
