/*
 * Keeps its own copy of the identity list. A tap toggles the selected flag on the data item
 * itself, so the selection lives in the items rather than in the views. The getters read that flag
 * back: the selected items in list order, and their names or keys joined with commas.
 */
package com.evtanix.yuqing.view.adapter.identity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.IdentityData;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Grid of identities (item_identity); a tap toggles one, and the listener hears the position.
 */
public class IdentityAdapter extends RecyclerView.Adapter<IdentityAdapter.Holder> {
    private final List<IdentityData> datas = new ArrayList<>();
    private Function1<Integer, Unit> itemClickListener;

    /**
     * Copies the entries into the adapter's own list, so later changes to the caller's list don't
     * show here; a null list leaves the grid empty.
     */
    public void setDatas(List<IdentityData> list) {
        datas.clear();
        if (list != null) datas.addAll(list);
        notifyDataSetChanged();
    }

    public void setItemClickListener(Function1<Integer, Unit> listener) {
        this.itemClickListener = listener;
    }

    public List<IdentityData> getSelectedItems() {
        List<IdentityData> selected = new ArrayList<>();
        for (IdentityData data : datas) {
            if (data.is_select()) selected.add(data);
        }
        return selected;
    }

    /**
     * Names and keys come from the same selected items in the same order, so the nth name pairs
     * with the nth key; two selected items named A and B give "A,B".
     */
    public String getSelectedNames() {
        List<String> names = new ArrayList<>();
        for (IdentityData data : getSelectedItems()) names.add(data.getIdentity_name());
        return TextUtils.join(",", names);
    }

    public String getSelectedKeys() {
        List<String> keys = new ArrayList<>();
        for (IdentityData data : getSelectedItems()) keys.add(data.getIdentity_key());
        return TextUtils.join(",", keys);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_identity, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        IdentityData data = datas.get(position);
        holder.name.setText(data.getIdentity_name());
        if (!TextUtils.isEmpty(data.getIcon())) {
            Glide.with(holder.logo).load(data.getIcon()).into(holder.logo);
        } else {
            // Clearing any pending load and the drawable stops a recycled row from showing the
            // icon of the item it held before.
            Glide.with(holder.logo).clear(holder.logo);
            holder.logo.setImageDrawable(null);
        }
        holder.itemView.setSelected(data.is_select());
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the click happens rather than captured at bind time,
            // because rows can move after binding. A row being removed reports NO_POSITION, and
            // the tap is ignored.
            int index = holder.getAdapterPosition();
            if (index == RecyclerView.NO_POSITION) return;
            IdentityData item = datas.get(index);
            item.set_select(!item.is_select());
            // The item is flipped and redrawn before the listener runs, so the listener already
            // sees the new selection.
            notifyItemChanged(index);
            if (itemClickListener != null) itemClickListener.invoke(index);
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final ImageView logo;
        final TextView name;

        Holder(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.logo);
            name = itemView.findViewById(R.id.name);
        }
    }
}
