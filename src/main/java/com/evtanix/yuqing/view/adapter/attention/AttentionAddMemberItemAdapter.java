/*
 * Feeds a RecyclerView from one mixed list in which each entry is either a group-member search
 * result or a placeholder for the empty, network-error or business-error state. getItemViewType
 * maps each entry's class to a negative type code. onCreateViewHolder turns that code into the
 * matching holder, and onBindViewHolder reads the same entry again by position to fill the row and
 * attach click handlers. Row taps open the organization's detail page, taps on the add icon go to
 * the listener given to setSearchItemClickListener, and retry buttons run the action carried by
 * the placeholder itself. setItems only swaps the list and does not notify the adapter.
 */
package com.evtanix.yuqing.view.adapter.attention;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.attention.AddGroupMemberData;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.data.firstpage.BusinessErrorData;
import com.evtanix.yuqing.data.firstpage.EmptyData;
import com.evtanix.yuqing.data.firstpage.NetworkErrorData;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.view.adapter.search.ItemClickListener;
import com.evtanix.yuqing.view.viewholder.BusinessErrorHolder;
import com.evtanix.yuqing.view.viewholder.DefaultHolder;
import com.evtanix.yuqing.view.viewholder.EmptyHolder;
import com.evtanix.yuqing.view.viewholder.NetworkErrorHolder;
import com.evtanix.yuqing.widget.errorview.ErrorViewHelper;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

import java.util.Iterator;
import java.util.List;

public final class AttentionAddMemberItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * May be null, which every method treats as an empty list; entries of any class other than
     * ItemsDTO, EmptyData and NetworkErrorData are shown as business errors.
     */
    private List<? extends Object> items;
    /**
     * Stays null until setSearchItemClickListener is called, and add-icon taps before then do
     * nothing.
     */
    private ItemClickListener<AddGroupMemberData.ItemsDTO> searchItemClickListener;

    public AttentionAddMemberItemAdapter(Context mContext, List<? extends Object> items) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.context = mContext;
        this.items = items;
    }

    public final List<Object> getItems() {
        return (List<Object>) this.items;
    }

    public final Context getContext() {
        return this.context;
    }
    /**
     * Scans from the front and stops at the first ItemsDTO, so placeholders never count as
     * members. For example [EmptyData] gives false, [NetworkErrorData, ItemsDTO] gives true, and a
     * null or empty list gives false.
     */
    public final boolean hasMembers() {
        boolean hasMembers = false;
        List<? extends Object> list = this.items;
        if (list != null) {
            Iterator<? extends Object> iterator = list.iterator();
            while (true) {
                if (iterator.hasNext()) {
                    if (iterator.next() instanceof AddGroupMemberData.ItemsDTO) {
                        hasMembers = true;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        return hasMembers;
    }
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        List<? extends Object> list = this.items;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    // -4: member item, -1: empty, -3: network error, -2: business error
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int position) {
        // Any class not matched below, and a null entry, falls through to -2, so
        // onCreateViewHolder builds a business-error holder for it.
        List<? extends Object> list = this.items;
        Object item = list == null ? null : list.get(position);
        if (item instanceof AddGroupMemberData.ItemsDTO) {
            return -4;
        }
        if (item instanceof EmptyData) {
            return -1;
        }
        if (item instanceof NetworkErrorData) {
            return -3;
        }
        return -2;
    }

    public final void setSearchItemClickListener(ItemClickListener<AddGroupMemberData.ItemsDTO> searchItemClickListener) {
        Intrinsics.checkNotNullParameter(searchItemClickListener, "searchItemClickListener");
        this.searchItemClickListener = searchItemClickListener;
    }

    public final void setItems(List<? extends Object> items) {
        this.items = items;
    }

    /**
     * Opens the detail page for the member's org id; the tapped view is not used.
     */
    private final void onOrgClick(
            AttentionAddMemberItemAdapter adapter,
            AddGroupMemberData.ItemsDTO groupSearchDetail,
            View it
    ) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(groupSearchDetail, "groupSearchDetail");
        AppNavigator.openCompanyDetail(adapter.getContext(), groupSearchDetail.getOrg_id());
    }

    /**
     * Forwards the tapped member together with the position that was passed to onBindViewHolder
     * when the row was bound.
     */
    private final void onAddClick(
            AttentionAddMemberItemAdapter adapter,
            int position,
            AddGroupMemberData.ItemsDTO groupSearchDetail,
            View view
    ) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(groupSearchDetail, "groupSearchDetail");
        ItemClickListener<AddGroupMemberData.ItemsDTO> listener = adapter.searchItemClickListener;
        if (listener == null) {
            return;
        }
        listener.onItemClick(position, groupSearchDetail);
    }

    /**
     * Runs the placeholder's own retry action; a value that is not an EmptyData, or an EmptyData
     * with no action, makes the tap a no-op. The two handlers below do the same for
     * BusinessErrorData and NetworkErrorData.
     */
    private final void onEmptyRetryClick(Object data, View view) {
        Object emptyData = null;
        if (data instanceof EmptyData) {
            emptyData = data;
        }
        EmptyData ed = (EmptyData) emptyData;
        if (ed != null) {
            Function0<Unit> onClickAction = ed.getOnClickAction();
            if (onClickAction != null) {
                onClickAction.invoke();
            }
        }
    }

    private final void onBusinessErrorRetryClick(Object data, View view) {
        Object businessErrorData = null;
        if (data instanceof BusinessErrorData) {
            businessErrorData = data;
        }
        BusinessErrorData ed = (BusinessErrorData) businessErrorData;
        if (ed != null) {
            Function0<Unit> onClickAction = ed.getOnClickAction();
            if (onClickAction != null) {
                onClickAction.invoke();
            }
        }
    }

    private final void onNetworkErrorRetryClick(Object data, View view) {
        Object networkErrorData = null;
        if (data instanceof NetworkErrorData) {
            networkErrorData = data;
        }
        NetworkErrorData ned = (NetworkErrorData) networkErrorData;
        if (ned != null) {
            Function0<Unit> onClickAction = ned.getOnClickAction();
            if (onClickAction != null) {
                onClickAction.invoke();
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        final AttentionAddMemberItemAdapter adapter = this;
        List<? extends Object> inlist = this.items;
        // The holder class was chosen from this same entry's view type, so each branch below
        // expects the data class that matches its holder.
        Object item = inlist == null ? null : inlist.get(position);
        if (holder instanceof AttentionAddMemmberHolder) {
            // If the entry is not an ItemsDTO, the member row keeps whatever text and listeners it
            // had from an earlier bind.
            AddGroupMemberData.ItemsDTO groupSearchDetail = item instanceof AddGroupMemberData.ItemsDTO ? (AddGroupMemberData.ItemsDTO) item : null;
            if (groupSearchDetail != null) {
                // Listeners are set again on every bind because a recycled holder would otherwise
                // still act on the member it showed before.
                holder.itemView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public final void onClick(View it) {
                        onOrgClick(adapter, groupSearchDetail, it);
                    }
                });
                AttentionAddMemmberHolder mHolder = (AttentionAddMemmberHolder) holder;
                ImageView addView = mHolder.getAddView();
                if (addView != null) {
                    // Hides the add button for entries already added and shows it otherwise.
                    addView.setVisibility(((AddGroupMemberData.ItemsDTO) item).isAdd() ? View.GONE : View.VISIBLE);
                }
                TextView maxWidthView = mHolder.getNameView();
                if (maxWidthView != null) {
                    // Caps the name width at the screen width less 116 (88 + 28); on a 1080-wide
                    // screen the name may take at most 964 pixels.
                    maxWidthView.setMaxWidth(ScreenUtils.getScreenSize(getContext())[0] - 88 - 28);
                }
                TextView nameView = mHolder.getNameView();
                if (nameView != null) {
                    nameView.setText(((AddGroupMemberData.ItemsDTO) item).getName());
                }
                ImageView addButton = mHolder.getAddView();
                if (addButton != null) {
                    addButton.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public final void onClick(View view) {
                            onAddClick(adapter, position, groupSearchDetail, view);
                        }
                    });
                }
            }
        } else {
            // Placeholder rows find their retry button by the id tvErrorBtn inside the view built
            // by ErrorViewHelper, and each click passes the bound entry to the matching retry
            // handler.
            if (holder instanceof EmptyHolder) {
                ((TextView) holder.itemView.findViewById(R.id.tvErrorBtn)).setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public final void onClick(View it) {
                        onEmptyRetryClick(item, it);
                    }
                });
            } else {
                if (holder instanceof BusinessErrorHolder) {
                    ((TextView) holder.itemView.findViewById(R.id.tvErrorBtn)).setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public final void onClick(View it) {
                            onBusinessErrorRetryClick(item, it);
                        }
                    });
                } else {
                    if (holder instanceof NetworkErrorHolder) {
                        ((TextView) holder.itemView.findViewById(R.id.tvErrorBtn)).setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public final void onClick(View it) {
                                onNetworkErrorRetryClick(item, it);
                            }
                        });
                    } else {
                        boolean isDefault = holder instanceof DefaultHolder;
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view;
        LayoutInflater inflater = LayoutInflater.from(this.context);

        // The codes mirror getItemViewType: -3 and -1 get network-error and empty views from
        // ErrorViewHelper, -4 inflates the member row, and every other code, -2 included, gets a
        // business-error view.
        if (viewType == -3) {
            Context parentContext = parent.getContext();
            Intrinsics.checkNotNullExpressionValue(parentContext, "parent.context");
            view = ErrorViewHelper.create(parentContext, 32, null, parent, null);
            holder = new NetworkErrorHolder(view);
        } else if(viewType == -4){
            // attachToRoot is false because RecyclerView attaches the row to the list itself.
            view = inflater.inflate(R.layout.item_add_group, parent, false);
            Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(\n      …  false\n                )");
            holder = new AttentionAddMemmberHolder(view);
        } else if(viewType != -1) {
            Context parentContext = parent.getContext();
            Intrinsics.checkNotNullExpressionValue(parentContext, "parent.context");
            view = ErrorViewHelper.create(parentContext, 0, null, parent, null);
            holder = new BusinessErrorHolder(view);
        } else {
            Context parentContext = parent.getContext();
            Intrinsics.checkNotNullExpressionValue(parentContext, "parent.context");
            view = ErrorViewHelper.create(parentContext, 18, null, parent, null);
            holder = new EmptyHolder(view);
        }
        return holder;

    }
}
