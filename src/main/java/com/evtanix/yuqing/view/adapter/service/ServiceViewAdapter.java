/*
 * Renders a list of service groups, where each row shows the group name above a nested four-column
 * grid of that group's items. onBindViewHolder reads the group at the position, sets the title and
 * builds a new ServiceFunctionAdapter for the row's inner RecyclerView. setDatas replaces all
 * groups and rebinds. groups may be null, and the adapter then treats the list as empty.
 */
package com.evtanix.yuqing.view.adapter.service;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.util.List;

public final class ServiceViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Null until setDatas is called. getItemCount returns 0 in that state, so no rows are bound.
     */
    private List<com.evtanix.yuqing.bean.ServiceListData> groups;

    public ServiceViewAdapter(Context context) {
        super();
        Intrinsics.checkNotNullParameter(context, "mContext");
        this.context = context;
    }

    public final Context getContext() {
        return this.context;
    }

    public final void setDatas(List<com.evtanix.yuqing.bean.ServiceListData> groups) {
        this.groups = groups;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View inflate = LayoutInflater.from(this.context).inflate(
                R.layout.service_function_layout,
                parent,
                false
        );
        Intrinsics.checkNotNullExpressionValue(inflate, "from(mContext).inflate(\n…      false\n            )");
        // Every row uses the same service_function_layout and viewType is ignored, which is why
        // onBindViewHolder can cast any holder to ServiceViewHolder.
        return new ServiceViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        List<com.evtanix.yuqing.bean.ServiceListData> groups = this.groups;
        if (groups == null) return 0;
        return groups.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        List<com.evtanix.yuqing.bean.ServiceListData> list = this.groups;
        com.evtanix.yuqing.bean.ServiceListData data = list == null ? null : list.get(position);
        ServiceViewHolder serviceViewHolder = (ServiceViewHolder) holder;
        TextView titleView = serviceViewHolder.getTitleView();
        if (titleView != null) {
            titleView.setText(data == null ? null : data.getGroup_name());
        }
        RecyclerView recyclerView = serviceViewHolder.getRecyclerView();
        // If the row has no inner RecyclerView, only the title is bound.
        if (recyclerView == null) {
            return;
        }
        // A new GridLayoutManager with span count 4 and a new inner adapter are made on every
        // bind, so a recycled row never keeps the previous group's items. For example, a group
        // with 6 items fills one line of 4 and a second line of 2.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        ServiceFunctionAdapter serviceFunctionAdapter = new ServiceFunctionAdapter();
        // A group without an item list gets the CollectionsKt.emptyList() fallback instead of passing null on to
        // setDatas.
        List<com.evtanix.yuqing.bean.ServiceDataItems> items = data == null ? null : data.getList();
        if (items == null) {
            items = CollectionsKt.emptyList();
        }
        serviceFunctionAdapter.setDatas(items);
        Unit unit = Unit.INSTANCE;
        // The adapter is attached last, so the inner list already holds its data when the grid
        // sees it.
        recyclerView.setAdapter(serviceFunctionAdapter);
    }
}
