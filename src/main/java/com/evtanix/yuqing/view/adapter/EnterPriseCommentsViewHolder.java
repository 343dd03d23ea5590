/*
 * Shows a card of comment entries as a two-column grid nested inside an outer RecyclerView row.
 * The constructor finds the header image, the more-button and the inner RecyclerView, and attaches
 * a private Adapter that reads the shared mListData list. bindView refills that list from an
 * EnterpriseCommentsAllInfo and notifies the adapter, so the grid's count and positions follow the
 * most recent bind. Each inner ItemHolder fills one entry's text and images, and on click opens
 * the entry's scheme URL and posts an event through CbasUtils.
 */
package com.evtanix.yuqing.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.EnterpriseCommentsAllInfo;
import com.evtanix.yuqing.cbas.CbasUtils;
import com.evtanix.yuqing.cbas.RazorID;
import com.evtanix.yuqing.utils.Activities;
import com.evtanix.yuqing.utils.YqCommonUtils;
import com.evtanix.yuqing.common2.AppUtils;
import com.evtanix.yuqing.zues.widget.fresco.FrescoThumbnailView;

import java.util.ArrayList;
import java.util.List;

public class EnterPriseCommentsViewHolder extends RecyclerView.ViewHolder {
    private FrescoThumbnailView mIvTitle;
    private Context mContext;
    private RecyclerView recyclerView;
    private Adapter adapter;
    private ImageView mIvMore;
    /**
     * Backing list shared with the inner Adapter; bindView empties and refills this same instance
     * rather than replacing it, so the adapter always reads current data.
     */
    private List<EnterpriseCommentsAllInfo.CommentsInfo> mListData = new ArrayList<>();

    public EnterPriseCommentsViewHolder(@NonNull View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        mIvTitle = itemView.findViewById(R.id.ivComHead);
        recyclerView = itemView.findViewById(R.id.commentRecycle);
        // Span count 2 lays entries out two per row, so five entries take three rows with one
        // entry in the last.
        recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        adapter = new Adapter();
        recyclerView.setAdapter(adapter);
        mIvMore = itemView.findViewById(R.id.ivMore);

    }

    public void bindView(EnterpriseCommentsAllInfo info) {
        // A null info leaves every view exactly as the previous bind left it.
        if (info != null) {
            // Without a scheme URL the more-icon is hidden; otherwise it is shown and opens that
            // URL through Activities.startSchemePage.
            if (YqCommonUtils.isEmpty(info.scheme_url)) {
                mIvMore.setVisibility(View.GONE);
            } else {
                mIvMore.setVisibility(View.VISIBLE);
                mIvMore.setOnClickListener(v -> {
                    Activities.startSchemePage(mContext, info.scheme_url);
                });
            }
            // The header icon is requested at 76 by 24 dp converted to pixels; an empty icon skips
            // the load, so the view keeps what it showed before.
            if (!YqCommonUtils.isEmpty(info.icon)) {
                mIvTitle.loadViewIfNecessary(info.icon, R.color.white, AppUtils.dip2px(mContext, 76f), AppUtils.dip2px(mContext, 24f));
            }
            // Clearing first makes a rebind replace the entries instead of appending to the
            // previous row's list.
            mListData.clear();
            if (!YqCommonUtils.isEmpty(info.list)) {
                mListData.addAll(info.list);
            }
            // Refreshes the grid on every bind, even when the list was left empty.
            adapter.notifyDataSetChanged();
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder {
        private FrescoThumbnailView mIvCorner, mIvHead;
        private TextView mTvContent;
        private View view;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            mIvCorner = itemView.findViewById(R.id.ivCorner);
            mIvHead = itemView.findViewById(R.id.ivHead);
            mTvContent = itemView.findViewById(R.id.tvComment);
            this.view = itemView;
        }

        /**
         * Each field is written only when non-empty, so a recycled row can keep text or images
         * from an earlier entry when the new one lacks them.
         */
        public void bindView(EnterpriseCommentsAllInfo.CommentsInfo info) {
            if (info == null) {
                return;
            }
            if (!YqCommonUtils.isEmpty(info.name)) {
                mTvContent.setText(info.name);
            }
            if (!YqCommonUtils.isEmpty(info.icon)) {
                // The head image is requested at 20 by 20 dp, the corner badge below at 22 by 20
                // dp.
                mIvHead.loadViewIfNecessary(info.icon, R.color.white, AppUtils.dip2px(mContext, 20f), AppUtils.dip2px(mContext, 20f));
            }
            if (!YqCommonUtils.isEmpty(info.icon_corner)) {
                mIvCorner.loadViewIfNecessary(info.icon_corner, R.color.white, AppUtils.dip2px(mContext, 22f), AppUtils.dip2px(mContext, 20f));
            }
            // The click listener is set or cleared on every bind so a recycled row never opens an
            // older entry's URL; a click also posts an event keyed by
            // RazorID.APP_ENTERPRISE_DETAIL_INTRO_DIA.
            if (!YqCommonUtils.isEmpty(info.scheme_url)) {
                view.setOnClickListener(v -> {
                    Activities.startSchemePage(mContext, info.scheme_url);
                    CbasUtils.postSchemeEvent_(RazorID.APP_ENTERPRISE_DETAIL_INTRO_DIA, info.scheme_url);
                });
            } else {
                view.setOnClickListener(null);
            }
        }
    }

    private class Adapter extends RecyclerView.Adapter<ItemHolder> {

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_enterprise_detail_comment_list, parent, false);
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            // position is below mListData.size() because getItemCount reports that size.
            EnterpriseCommentsAllInfo.CommentsInfo info = mListData.get(position);
            if (info != null) {
                holder.bindView(info);
            }
        }

        @Override
        public int getItemCount() {
            return mListData != null ? mListData.size() : 0;
        }
    }
}
