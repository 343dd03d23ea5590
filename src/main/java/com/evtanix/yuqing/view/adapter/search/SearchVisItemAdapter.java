/*
 * Shows visit records as avatar-plus-name cells, trimmed to an optional limit and a hard cap of
 * ten. The source type chosen at construction decides between a remote avatar and a local history
 * icon. Delete mode toggles a per-item delete button. Content taps and delete taps both report to
 * the one VisLogActionListener through onItemClick, and content taps are dropped while delete mode
 * is on.
 */
package com.evtanix.yuqing.view.adapter.search;

import android.view.View;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.SearchRecordAndVisLogInfo;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.widget.YqRoundHeadView;
import com.evtanix.yuqing.widget.recyclerview.RecyclerAdapter;
import com.evtanix.yuqing.widget.recyclerview.RecyclerViewHolder;

public class SearchVisItemAdapter extends RecyclerAdapter<SearchRecordAndVisLogInfo.VisitRecordsDTO> {
    private VisLogActionListener<SearchRecordAndVisLogInfo.VisitRecordsDTO> clickListener2;
    private int sourceType;

    public SearchVisItemAdapter(int sourceType) {
        super(R.layout.item_search_vis_log_recycle);
        this.sourceType = sourceType;
    }

    /**
     * limitEnabled starts false, so limitCount (default 6) has no effect until setLimit is called.
     */
    private boolean limitEnabled;
    private int limitCount = 6;
    private boolean deleteMode = false;

    private void bindAvatar(RecyclerViewHolder holder, SearchRecordAndVisLogInfo.VisitRecordsDTO item) {
        YqRoundHeadView yqRoundHeadView = (YqRoundHeadView) holder.findView(R.id.vis_log_avatar);
        // source types 4, 5 and 9 show the local history icon instead of an avatar
        if (sourceType != 4 && sourceType != 5 && sourceType != 9) {
            // The ext display name, when present and non-empty, replaces the raw content as the
            // avatar's name; when ext is null, the icon URL passed is null as well.
            String nameContent = item.getContent();
            if (item.getExt() != null && !CommonUtils2.isEmptyString(item.getExt().getDisplay_name())) {
                nameContent = item.getExt().getDisplay_name();
            }
            yqRoundHeadView.setTextSize(11);
            yqRoundHeadView.setDefaultAvatar(
                    item.getExt() != null ? CommonUtils2.normalizeHttpUrl(item.getExt().getIcon()) : null,
                    nameContent,
                    Boolean.FALSE,
                    R.drawable.bg_defalut_search_name_icon
            );

        } else {
            yqRoundHeadView.setLocalIconRes(R.drawable.icon_history_item);
        }
    }

    private void onItemClick4(int index, SearchRecordAndVisLogInfo.VisitRecordsDTO item, View view) {
        if (!deleteMode) {
            if (clickListener2 != null) {
                clickListener2.onItemClick(index, item);
            }
        }
    }

    private void onDeleteClick(int index, SearchRecordAndVisLogInfo.VisitRecordsDTO item, View view) {

        if (clickListener2 != null) {
            clickListener2.onItemClick(index, item);
        }
    }

    public void setDeleteMode(boolean deleteMode) {
        this.deleteMode = deleteMode;
        // Every row must be rebound because delete_all visibility is set only in bindItem.
        notifyDataSetChanged();
    }

    public void setClickListener(VisLogActionListener<SearchRecordAndVisLogInfo.VisitRecordsDTO> clickListener) {
        this.clickListener2 = clickListener;
    }

    public void setLimit(boolean enabled, int maxCount) {
        this.limitEnabled = enabled;
        this.limitCount = maxCount;
        // Both values affect only getItemCount, so a full refresh is needed for the visible size
        // to change.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int limited;
        if (limitEnabled) {
            // For example, 8 raw items with limit 6 show 6; with the limit off, 15 raw items show
            // 10 after the cap below.
            limited = getRawItemCount() > limitCount ? limitCount : getRawItemCount();
        } else {
            limited = getRawItemCount();
        }
        // 最多只显示 10 个
        final int maxTotal = 10;
        return limited > maxTotal ? maxTotal : limited;
    }


    /**
     * Uncapped count from the base adapter, which the limit logic compares against.
     */
    public int getRawItemCount() {
        return super.getItemCount();
    }

    public boolean isDeleteMode() {
        return deleteMode;
    }

    @Override
    protected void bindItem(RecyclerViewHolder holder, int position, SearchRecordAndVisLogInfo.VisitRecordsDTO item) {
        bindAvatar(holder, item);
        if (item.getExt() != null && !CommonUtils2.isEmptyString(item.getExt().getDisplay_name())) {
            holder.setText(R.id.name, item.getExt().getDisplay_name());
        } else {
            holder.setText(R.id.name, item.getContent());
        }

        holder.findView(R.id.delete_all).setVisibility(deleteMode ? View.VISIBLE : View.GONE);
        // position is captured at bind time, so the index reported is the one from this cell's
        // last bind.
        holder.findView(R.id.vislog_content).setOnClickListener(v -> onItemClick4(position, item, v));
        holder.findView(R.id.delete_all).setOnClickListener(v -> onDeleteClick(position, item, v));
    }
}
