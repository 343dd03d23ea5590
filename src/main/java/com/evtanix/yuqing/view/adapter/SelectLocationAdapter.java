/*
 * Shows PoiInfo search results as rows with a name and an address, using view binding on the
 * item_location_item layout. The base CommonRecyclerViewAdapter gets the layout and the item
 * listener, and this class fills in each row in bindView. A name or address that is null or empty
 * hides its view instead of showing blank text.
 */
package com.evtanix.yuqing.view.adapter;

import android.content.Context;
import android.view.View;

import com.baidu.mapapi.search.core.PoiInfo;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.databinding.ItemLocationItemBinding;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.zues.widget.adapterview.adapter.CommonRecyclerViewAdapter;
import com.evtanix.yuqing.zues.widget.adapterview.AdapterItemListener;

import kotlin.jvm.internal.Intrinsics;

public final class SelectLocationAdapter extends CommonRecyclerViewAdapter<PoiInfo> {
    private final Context context;

    public SelectLocationAdapter(Context context, AdapterItemListener<PoiInfo> adapterItemListener) {
        super(R.layout.item_location_item, adapterItemListener);
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    /**
     * Left empty; all binding happens in bindView.
     */
    @Override
    public void bindData(CommonRecyclerViewAdapter.ViewHolder holder, PoiInfo poiInfo) {
    }

    @Override
    public void bindView(CommonRecyclerViewAdapter.ViewHolder holder, PoiInfo poiInfo, int position) {
        if (holder != null) {
            // The binding is built from the row's existing view on each bind, not inflated again.
            ItemLocationItemBinding binding = ItemLocationItemBinding.bind(holder.itemView);
            Intrinsics.checkNotNullExpressionValue(binding, "bind(it.itemView)");
            // A null poiInfo leaves the row's views as they were last bound.
            if (poiInfo != null) {
                // Both branches set visibility because rows are reused.
                if (CommonUtils2.isNullOrEmpty(poiInfo.address)) {
                    binding.address.setVisibility(View.GONE);
                } else {
                    binding.address.setVisibility(View.VISIBLE);
                    binding.address.setText(poiInfo.address);
                }
                if (CommonUtils2.isNullOrEmpty(poiInfo.name)) {
                    binding.name.setVisibility(View.GONE);
                } else {
                    binding.name.setVisibility(View.VISIBLE);
                    binding.name.setText(poiInfo.name);
                }
            }
        }
    }
}
