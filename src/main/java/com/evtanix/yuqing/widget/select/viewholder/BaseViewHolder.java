/*
 * Base holder for filter rows. The constructor finds the title view and keeps the edit callback.
 * bind stores the view type, position and FilterBean for subclasses, then shows the node's item
 * name with a vip icon when SearchFilterUtils marks the filter as vip.
 */
package com.evtanix.yuqing.widget.select.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.widget.filter.listener.EditListener;
import com.evtanix.yuqing.common2.ScreenUtils;

/**
 * 基础ViewHolder
 *
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Supplied when the holder is created and kept for subclasses to use.
     */
    public EditListener callback;
    public Context context;
    public int position;
    public FilterBean filterBean;
    public int viewType;

    public TextView titleView;

    public BaseViewHolder(@NonNull View itemView, EditListener callback) {
        super(itemView);
        this.context = itemView.getContext();
        this.titleView = itemView.findViewById(R.id.keyword_title);
        this.callback = callback;
    }

    /**
     * A null bean returns at once, so a recycled holder keeps its previous row's fields and text.
     * For view type 7 the vip icon sits above the title, for every other type it sits to the
     * right. The 4 dp padding is only added when the icon is shown.
     */
    public void bind(int viewType, int position, FilterBean filterBean) {
        if (null == filterBean) {
            return;
        }
        this.viewType = viewType;
        this.position = position;
        this.filterBean = filterBean;
        titleView.setText(filterBean.getNode().getItemName());
        if (viewType == 7){
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, SearchFilterUtils.isVipFilter(filterBean) ? ContextCompat.getDrawable(context, R.drawable.vip) : null, null, null);
        }else{
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, SearchFilterUtils.isVipFilter(filterBean) ? ContextCompat.getDrawable(context, R.drawable.vip) : null, null);
        }
        titleView.setCompoundDrawablePadding(SearchFilterUtils.isVipFilter(filterBean) ? ScreenUtils.dpToPx(context, 4.0F) : 0);
    }

}
