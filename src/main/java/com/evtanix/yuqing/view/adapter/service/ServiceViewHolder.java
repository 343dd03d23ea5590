/*
 * Looks up a service group's title and nested grid once, when the row is created. The adapter then
 * binds the row through these two getters.
 */
package com.evtanix.yuqing.view.adapter.service;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;

/** One row of ServiceViewAdapter (service_function_layout): the group title above its grid of items. */
public final class ServiceViewHolder extends RecyclerView.ViewHolder {
    private final TextView titleView;
    private final RecyclerView recyclerView;

    public ServiceViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_service_title);
        recyclerView = itemView.findViewById(R.id.rv_service_function);
    }

    public TextView getTitleView() {
        return titleView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
