/*
 * Shows the children of one PushSettingChildData as rows, each with a title and an on/off switch.
 * setData swaps in the parent, and getItemCount and onBindViewHolder read its children list by
 * position. onCreateViewHolder inflates item_push_settings into a PushSettingViewHolder. A tap on
 * a switch is passed to the ItemClickListener with that row's child data, and the adapter does not
 * change any flag itself. When the parent's type is PUSH_ALL, a switch shows on only if system
 * notifications are also enabled.
 */
package com.evtanix.yuqing.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.PushSettingChildData;
import com.evtanix.yuqing.push.manager.PushUtils;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class PushSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Parent whose children become the rows; while null the list is empty.
     */
    private PushSettingChildData selectedData;
    /**
     * May be null, in which case switch taps are ignored.
     */
    private ItemClickListener<PushSettingChildData> itemClickListener;

    public PushSettingAdapter(Context mContext, ItemClickListener<PushSettingChildData>  itemClickListener) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.context = mContext;
        this.itemClickListener = itemClickListener;
    }

    public final Context getContext() {
        return this.context;
    }


    public final void setData(PushSettingChildData pushSettingChildData){
        this.selectedData = pushSettingChildData;
        // A full refresh is needed because the new parent can have a different number of children.
        notifyDataSetChanged();
    }

    public int getItemCount() {
        List<PushSettingChildData> children;
        PushSettingChildData pushSettingChildData = this.selectedData;
        // Returns 0 when there is no parent or its children list is null; a parent with 3 children
        // gives 3 rows.
        if (pushSettingChildData == null || (children = pushSettingChildData.getChildren()) == null) {
            return 0;
        }
        return children.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // Stays null and only serves as the type compared below when no parent is set, so that
        // comparison then fails.
        PushSettingChildData childData = null;
        PushSettingChildData data;
        if(selectedData!=null){
            List<PushSettingChildData> children = selectedData.getChildren();
            if(children != null){
                // position is in range because getItemCount reported this same children list's
                // size.
                data = children.get(position);
            }else{
                data = null;
            }
        }else {
            data = null;
        }

        // Holders of any other type are left unbound.
        PushSettingViewHolder pushSettingViewHolder = holder instanceof PushSettingViewHolder ? (PushSettingViewHolder) holder : null;
        if (pushSettingViewHolder != null) {
            PushSettingViewHolder viewHolder = pushSettingViewHolder;


            TextView title = viewHolder.getTitle();
            if (title != null) {
                title.setText(data == null ? null : data.getTitle());
            }
            SwitchCompat switchView = viewHolder.getSwitch();
            if (switchView != null) {
                // PUSH_ALL 类型还需系统通知权限已开启才显示为打开
                if(Intrinsics.areEqual(selectedData!=null?selectedData.getType():childData, "PUSH_ALL")){
                    if (PushUtils.areNotificationsEnabled2(this.getContext())) {
                        if(data!=null){
                            // Only a flag equal to true checks the switch; a false or null flag
                            // leaves it off.
                            switchView.setChecked(Intrinsics.areEqual(data.getFlag(), true));
                        }else{
                            switchView.setChecked(false);
                        }
                    }else {
                        switchView.setChecked(false);
                    }
                }else {
                    if(data!=null){
                        switchView.setChecked(Intrinsics.areEqual(data.getFlag(), true));
                    }else{
                        switchView.setChecked(false);
                    }
                }

            }
            SwitchCompat button = viewHolder.getSwitch();
            if (button != null) {
                // The listener is set again on every bind so a reused row reports its current
                // data, not the item it showed before.
                button.setOnClickListener(v -> onSwitchClick(PushSettingAdapter.this, viewHolder, data, v));
            }
        }
    }

    /**
     * Forwards the holder's switch view and the row's child data, which may be null, to the
     * adapter's listener if one is set.
     */
    private static final void onSwitchClick(PushSettingAdapter adapter, PushSettingViewHolder holder, PushSettingChildData data, View it) {
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        Intrinsics.checkNotNullParameter(holder, "$this_apply");
        ItemClickListener<PushSettingChildData> itemClickListener = adapter.itemClickListener;
        if (itemClickListener != null) {
            itemClickListener.onItemClick(holder.getSwitch(),data);
        }
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        LayoutInflater inflater = LayoutInflater.from(this.context);
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View mView = inflater.inflate(R.layout.item_push_settings, parent, false);
        Intrinsics.checkNotNullExpressionValue(mView, "inflater.inflate(\n      \u2026rent, false\n            )");
        return new PushSettingViewHolder(mView);
    }
}
