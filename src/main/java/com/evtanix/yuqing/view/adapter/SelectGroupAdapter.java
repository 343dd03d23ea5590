/*
 * Lists GroupItems for single selection: each row shows the group name and a current/max count,
 * and the count's end drawable marks it selected, disabled or unselected. Tapping the count
 * toggles that group, clears every other group, then redraws all rows. A group is disabled when it
 * is full, or when its key is LISTED_GROUP and listedAllowed is false. Selection lives in the
 * items' own is_select flags, and setItems does not refresh the list, so the caller must.
 */
package com.evtanix.yuqing.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.GroupItem;
import com.evtanix.yuqing.utils.SafeClickUtil;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class SelectGroupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Null shows no rows.
     */
    private List<GroupItem> items;

    /**
     * Only an explicit false blocks the listed group; null counts as allowed because it is not
     * equal to false.
     */
    private final Boolean listedAllowed;
    private final String listedGroupKey = "LISTED_GROUP";
    public SelectGroupAdapter(Context mContext, List<GroupItem> items, Boolean allowed) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.context = mContext;
        this.items = items;
        this.listedAllowed = allowed;
    }

    public final List<GroupItem> getItems() {
        return this.items;
    }

    public final Context getContext() {
        return this.context;
    }

    public final void setItems(List<GroupItem> list) {
        this.items = list;
    }

    public int getItemCount() {
        List<GroupItem> list = this.items;
        return list == null ? 0 : list.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        List<GroupItem> groupList = this.items;
        if (groupList != null) {
            GroupItem item = groupList.get(position);
            if (item != null) {
                // The cast expects holders made by onCreateViewHolder; any other type would throw
                // ClassCastException.
                AddGroupViewHolder itemView = (AddGroupViewHolder) holder;

                TextView name = itemView.getName();
                if (name != null) {
                    name.setText(item.getGroup_name());
                }
                TextView numbers = itemView.getNumbers();
                if (numbers != null) {
                    // The add_group_numbers format receives current and max, for example 3 and 10.
                    numbers.setText(getContext().getString(R.string.add_group_numbers, new Object[]{Integer.valueOf(item.getCurrent_num()), Integer.valueOf(item.getMax_num())}));
                }
                AppCompatTextView numbersIcon = itemView.getNumbers();
                if (numbersIcon != null) {
                    // Selected is checked first, so a selected group that is also full still shows
                    // the check icon.
                    numbersIcon.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this.getContext(), item.is_select() ? R.drawable.select_group_check : this.isGroupDisabled(item) ? R.drawable.select_group_noenable : R.drawable.select_group_no_check), null);
                }
                TextView numbersState = itemView.getNumbers();
                if (numbersState != null) {
                    numbersState.setEnabled(!this.isGroupDisabled(item));
                }
                AppCompatTextView numbersClick = itemView.getNumbers();
                if (numbersClick != null) {
                    // Items equal to the tapped one are flipped and all others cleared: with A
                    // selected, tapping B leaves only B selected, and tapping B again leaves none.
                    SafeClickUtil.setSafeClickListener(numbersClick, it -> {
                        Intrinsics.checkNotNullParameter(it, "it");
                        List<GroupItem> groupItems = this.getItems();
                        if (groupItems != null) {
                            for (GroupItem groupItem : groupItems) {
                                if (Intrinsics.areEqual(item, groupItem)) {
                                    groupItem.set_select(!groupItem.is_select());
                                } else {
                                    groupItem.set_select(false);
                                }
                            }
                        }
                        // Every row is redrawn because clearing other groups can change any row's
                        // icon.
                        this.notifyDataSetChanged();
                        return Unit.INSTANCE;
                    });
                }
            }
        }
    }

    // 判断分组是否禁用
    private boolean isGroupDisabled(GroupItem item) {
        // For example 10 of 10 members is disabled and 9 of 10 is enabled; a max of 0 disables the
        // group at any count.
        return item.getCurrent_num() >= item.getMax_num() ||
                (Intrinsics.areEqual(item.getGroup_key(), listedGroupKey) && Intrinsics.areEqual(listedAllowed, false));
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflated with attachToRoot false because RecyclerView attaches the row.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_group_add, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "from(mContext).inflate(\n\u2026      false\n            )");
        return new AddGroupViewHolder(view);
    }
}
