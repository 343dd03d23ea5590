/*
 * Holds the views of one swipeable group row so the adapter can bind it without repeated lookups.
 * Every view is found once in the constructor and handed out through the getters. The swipe layout
 * wraps both the content area and the delete button that a drag uncovers.
 */
package com.evtanix.yuqing.view.adapter.attention;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.widget.swipe.SwipeDragLayout;

/**
 * Row of a follow group or of a group member (item_del_group): its name, the check box or arrow,
 * and the delete button that a swipe uncovers.
 */
public class AttentionGroupHolder extends RecyclerView.ViewHolder {
    private final SwipeDragLayout swipeLayout;
    private final TextView deleteView;
    private final ViewGroup contentView;
    private final TextView nameView;
    private final ImageView indicatorView;

    /**
     * Lookups use the ids of the inflated item_del_group row, so a layout lacking one of these ids
     * leaves that getter returning null.
     */
    public AttentionGroupHolder(View itemView) {
        super(itemView);
        swipeLayout = itemView.findViewById(R.id.group_swipe);
        deleteView = itemView.findViewById(R.id.group_delete);
        contentView = itemView.findViewById(R.id.group_content);
        nameView = itemView.findViewById(R.id.group_name);
        indicatorView = itemView.findViewById(R.id.group_indicator);
    }

    public SwipeDragLayout getSwipeLayout() {
        return swipeLayout;
    }

    public TextView getDeleteView() {
        return deleteView;
    }

    public ViewGroup getContentView() {
        return contentView;
    }

    public TextView getNameView() {
        return nameView;
    }

    public ImageView getIndicatorView() {
        return indicatorView;
    }
}
