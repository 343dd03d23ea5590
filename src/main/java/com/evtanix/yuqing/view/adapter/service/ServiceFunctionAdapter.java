/*
 * Binds a list of service items into RecyclerView cells, each showing an icon and a label, and
 * handles taps on them. onCreateViewHolder inflates one ItemServiceFunctionBinding per cell.
 * onBindViewHolder fills the label and icon from the item at that position and attaches a click
 * listener. onItemClicked then posts an event, opens the item's scheme URL and reports the click.
 * setDatas replaces the whole item list at once and forces a full rebind.
 */
package com.evtanix.yuqing.view.adapter.service;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.bean.ServiceDataItems;
import com.evtanix.yuqing.databinding.ItemServiceFunctionBinding;
import com.evtanix.yuqing.common.util.event.EventBus;
import com.evtanix.yuqing.data.events.MessageEvent;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.widget.image.ImageLoader;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class ServiceFunctionAdapter extends RecyclerView.Adapter<ServiceFunctionAdapter.ViewHolder> {
    /**
     * Read by getItemCount and onBindViewHolder. setDatas swaps this reference and does not copy
     * the list, so the adapter shares the caller's list.
     */
    private List<ServiceDataItems> datas = CollectionsKt.emptyList();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ItemServiceFunctionBinding binding = ItemServiceFunctionBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(\n               \u2026      false\n            )");
        return new ViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // position comes from RecyclerView and stays below getItemCount, which is datas.size().
        ServiceDataItems data = datas.get(position);
        holder.getBinding().tvLabel.setText(data.getLabel());
        ImageLoader.INSTANCE.loadWithFallback(
                holder.getBinding().ivIcon,
                data.getIcon(),
                data.getIcon_dark(),
                R.drawable.service_nodate
        );
        // The lambda captures this bind's data, so a recycled holder gets a new listener on every
        // bind and never acts on the item it showed before.
        holder.itemView.setOnClickListener(v -> onItemClicked(data, holder, v));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public final void setDatas(List<ServiceDataItems> data) {
        Intrinsics.checkNotNullParameter(data, "datas");
        this.datas = data;
        // notifyDataSetChanged rebinds every visible cell; no per-item difference is computed.
        notifyDataSetChanged();
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final ItemServiceFunctionBinding binding;

        public ViewHolder(ItemServiceFunctionBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(ServiceFunctionAdapter.this, "this$0");
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        public final ItemServiceFunctionBinding getBinding() {
            return this.binding;
        }
    }

    /**
     * Runs the click side effects in a fixed order: the EventBus post carrying the item, then
     * navigation through SchemeJumper using the cell view's Context, then the analytics report of
     * the same scheme URL.
     */
    private static final void onItemClicked(ServiceDataItems data, ViewHolder holder, View view) {
        Intrinsics.checkNotNullParameter(data, "$data");
        Intrinsics.checkNotNullParameter(holder, "$holder");
        EventBus.post(new MessageEvent(7, data));
        AppNavigator.openScheme(holder.itemView.getContext(), data.getScheme_url());
        EventTracker.trackDeepLink(data.getScheme_url());
    }
}
