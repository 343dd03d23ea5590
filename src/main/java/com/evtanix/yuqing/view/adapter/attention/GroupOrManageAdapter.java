/*
 * Backs a RecyclerView that lists either attention groups or the members of one group, plus
 * placeholder rows for empty, network-error and business-error states, all held in one untyped
 * items list. getItemViewType sorts each item into a view type, onCreateViewHolder builds the
 * matching holder, and onBindViewHolder wires each row's clicks. In edit mode, tapping a row flips
 * its edited flag; the listener then gets the summary from isAllEdited and hasEdited, and
 * getEditedSeqs collects the chosen seq values. Outside edit mode, a tap either opens the row's
 * detail or, past the configured count limit, shows a dialog instead. Swiping a row shows a delete
 * button that must be clicked twice before otherClick is told.
 */
package com.evtanix.yuqing.view.adapter.attention;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.attention.CombinationList;
import com.evtanix.yuqing.bean.attention.GroupMemberData;
import com.evtanix.yuqing.data.firstpage.BusinessErrorData;
import com.evtanix.yuqing.data.firstpage.EmptyData;
import com.evtanix.yuqing.data.firstpage.NetworkErrorData;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.view.activity.attention.GroupManagerActivity;
import com.evtanix.yuqing.view.adapter.search.ItemClickListener;
import com.evtanix.yuqing.view.dialog.vip.VipMsgExpireDialog;
import com.evtanix.yuqing.view.viewholder.BusinessErrorHolder;
import com.evtanix.yuqing.view.viewholder.DefaultHolder;
import com.evtanix.yuqing.view.viewholder.EmptyHolder;
import com.evtanix.yuqing.view.viewholder.NetworkErrorHolder;
import com.evtanix.yuqing.mvp.presenter.GroupLimitConfig;
import com.evtanix.yuqing.widget.errorview.ErrorViewHelper;
import com.evtanix.yuqing.widget.swipe.SwipeDragLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

public final class GroupOrManageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept so bind code can resolve strings, colors and drawables, and so the click handlers can
     * open screens or dialogs from it.
     */
    private final Context context;
    /**
     * View type for the empty-groups placeholder. It must differ from -4, -3 and -2 so that
     * onCreateViewHolder can choose the right holder.
     */
    private final int emptyGroupType;
    /**
     * View type for the empty-members placeholder. It must be kept distinct from every other type
     * code for the same reason.
     */
    private final int emptyMemberType;

    /**
     * May be null. Every caller checks it before use, so with no listener set, edit-state changes
     * only redraw the list.
     */
    private NotifyEditStateListener editStateListener;
    /**
     * Read at bind time to choose between the checkbox look and the arrow look, and at click time
     * to choose between toggling a row and opening it.
     */
    private boolean editMode;

    /**
     * Receives (position, item) only on the second click of a row's delete button.
     */
    private final ItemClickListener<Object> otherClick;

    // Swipe layouts that already carry their SwipeEditCallback.
    private final Set<SwipeDragLayout> swipeListened = Collections.newSetFromMap(new WeakHashMap<SwipeDragLayout, Boolean>());

    /**
     * May be null, which reads as an empty list: getItemCount returns 0 and the edit queries fall
     * back to their empty results.
     */
    private List<? extends Object> items;

    /**
     * Called after each single-row toggle with (isAllEdited(), hasEdited()), and from setAllEdited
     * with both arguments equal.
     */
    public interface NotifyEditStateListener {
        void onEditStateChanged(boolean isAllEdited, boolean hasEdited);
    }

    /**
     * Stores the list reference as given, so later changes to that list show up once the adapter
     * is notified.
     */
    public GroupOrManageAdapter(Context context, ItemClickListener<Object> otherClick, List<? extends Object> list) {
        this.context = context;
        this.otherClick = otherClick;
        this.items = list;
        this.emptyGroupType = -5;
        this.emptyMemberType = -6;
    }

    public final Context getContext() {
        return this.context;
    }

    public final ItemClickListener<Object> getOtherClick() {
        return this.otherClick;
    }

    /**
     * Walks items in order and gathers the seq of every edited group or member row, skipping
     * placeholder items. For example, [edited group seq 7, unedited group seq 9, edited group seq
     * 4] yields [7, 4]. A null list yields an empty list.
     */
    public final List<Integer> getEditedSeqs() {
        ArrayList<Integer> arrayList = new ArrayList<>();
        List<? extends Object> list = this.items;
        if (list != null) {
            Iterator<? extends Object> it = list.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                CombinationList.CombinationListDTO.AppDTO appDTO = next instanceof CombinationList.CombinationListDTO.AppDTO ? (CombinationList.CombinationListDTO.AppDTO) next : null;
                if (appDTO != null && appDTO.isEdited()) {
                    arrayList.add(Integer.valueOf(appDTO.getSeq()));
                }
                GroupMemberData.CodesDTO codesDTO = next instanceof GroupMemberData.CodesDTO ? (GroupMemberData.CodesDTO) next : null;
                if (codesDTO != null && codesDTO.isEdited()) {
                    arrayList.add(codesDTO.getSeq());
                }
            }
        }
        return arrayList;
    }

    /**
     * Returns false at the first group or member row that is not edited. Any other item type
     * passes through the two null checks and is skipped, so [edited row, EmptyGroupData] gives
     * true. A null or empty list also gives true.
     */
    public final boolean isAllEdited() {
        List<? extends Object> list = this.items;
        if (list != null) {
            for (Object obj : list) {
                CombinationList.CombinationListDTO.AppDTO appDTO = obj instanceof CombinationList.CombinationListDTO.AppDTO ? (CombinationList.CombinationListDTO.AppDTO) obj : null;
                if (appDTO == null || appDTO.isEdited()) {
                    GroupMemberData.CodesDTO codesDTO = obj instanceof GroupMemberData.CodesDTO ? (GroupMemberData.CodesDTO) obj : null;
                    if (codesDTO == null || codesDTO.isEdited()) {
                        continue;
                    }
                }
                return false;
            }
            return true;
        }
        return true;
    }

    public final boolean isEditMode() {
        return this.editMode;
    }

    /**
     * Returns true as soon as one group or member row is edited, and false for a null list, an
     * empty list or a list of placeholders only.
     */
    public final boolean hasEdited() {
        List<? extends Object> list = this.items;
        if (list != null) {
            for (Object obj : list) {
                CombinationList.CombinationListDTO.AppDTO appDTO = obj instanceof CombinationList.CombinationListDTO.AppDTO ? (CombinationList.CombinationListDTO.AppDTO) obj : null;
                if (appDTO != null && appDTO.isEdited()) {
                    return true;
                }
                GroupMemberData.CodesDTO codesDTO = obj instanceof GroupMemberData.CodesDTO ? (GroupMemberData.CodesDTO) obj : null;
                if (codesDTO != null && codesDTO.isEdited()) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * RecyclerView never asks for positions at or past this count, so getItemViewType and
     * onBindViewHolder never see a null list.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        List<? extends Object> list = this.items;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    // -4: group or member row, -3: network error, -2: business error
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemViewType(int i) {
        // Type -4 is shared by both row kinds, so one holder layout serves groups and members
        // alike. Any item matching no check, including BusinessErrorData, falls through to -2.
        List<? extends Object> list = this.items;
        Object obj = list == null ? null : list.get(i);
        return (obj instanceof CombinationList.CombinationListDTO.AppDTO || obj instanceof GroupMemberData.CodesDTO) ? -4 : obj instanceof EmptyGroupData ? this.emptyGroupType : obj instanceof EmptyMemberData ? this.emptyMemberType : obj instanceof NetworkErrorData ? -3 : -2;
    }

    /**
     * Branches on the holder's class rather than the view type. Each lambda captures the position
     * and item as they were at bind time, so listeners are set again on every bind.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        List<? extends Object> list = this.items;
        final Object item = list == null ? null : list.get(position);
        // The same holder may be recycled between group and member items. Each bind helper resets
        // the text, color, swipe state and icon, so nothing carries over from a row's previous
        // item.
        if (holder instanceof AttentionGroupHolder) {
            if (item instanceof CombinationList.CombinationListDTO.AppDTO) {
                CombinationList.CombinationListDTO.AppDTO appDTO = (CombinationList.CombinationListDTO.AppDTO) item;
                if (appDTO != null) {
                    bindGroupItem((AttentionGroupHolder) holder, appDTO, position, appDTO);
                }
            } else if (item instanceof GroupMemberData.CodesDTO) {
                GroupMemberData.CodesDTO codesDTO = (GroupMemberData.CodesDTO) item;
                if (codesDTO != null) {
                    bindMemberItem((AttentionGroupHolder) holder, codesDTO, position, codesDTO);
                }
            }
            AttentionGroupHolder attentionGroupHolder = (AttentionGroupHolder) holder;
            SwipeDragLayout swipeLayout = attentionGroupHolder.getSwipeLayout();
            // Set.add returns false for a layout that is already in the weak set, so a recycled
            // row never gains a second SwipeEditCallback. Because the set holds weak keys, a
            // layout can be collected once its view is dropped.
            if (swipeLayout != null && this.swipeListened.add(swipeLayout)) {
                swipeLayout.addListener(new SwipeEditCallback(holder, this));
            }
            final TextView deleteView = attentionGroupHolder.getDeleteView();
            if (deleteView == null) {
                return;
            }
            // The delete listener is replaced on every bind, so it always carries the position and
            // item from the latest bind.
            deleteView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    GroupOrManageAdapter.onDeleteClick(deleteView, GroupOrManageAdapter.this, position, item, view);
                }
            });
            return;
        }
        if (holder instanceof EmptyHolder) {
            // The retry handler acts only when the bound item is an EmptyData with a non-null
            // action. Otherwise the click does nothing.
            View itemView = holder.itemView;
            int buttonId = R.id.tvErrorBtn;
            TextView retryButton = (TextView) itemView.findViewById(buttonId);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    GroupOrManageAdapter.onEmptyRetryClick(item, view);
                }
            });
            return;
        }
        if (holder instanceof BusinessErrorHolder) {
            TextView retryButton = (TextView) holder.itemView.findViewById(R.id.tvErrorBtn);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    GroupOrManageAdapter.onBusinessErrorRetryClick(item, view);
                }
            });
            return;
        }
        if (holder instanceof NetworkErrorHolder) {
            TextView retryButton = (TextView) holder.itemView.findViewById(R.id.tvErrorBtn);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    GroupOrManageAdapter.onNetworkErrorRetryClick(item, view);
                }
            });
            return;
        }
        if (holder instanceof DefaultHolder) {
            // nothing to bind for default rows
        }
    }

    // First click asks for confirmation, the second one deletes the item
    private static void onDeleteClick(final TextView deleteView, GroupOrManageAdapter adapter, int i, Object obj, View view) {
        // The button's current text is the only state. If it does not match
        // save_filter_del_button, the click just switches it to that text. If it matches, the row
        // is handed to otherClick and the text goes back to del_str. A null text counts as the
        // first click.
        CharSequence text = deleteView.getText();
        boolean z = false;
        if (text != null && text.equals(adapter.getContext().getString(R.string.save_filter_del_button))) {
            z = true;
        }
        if (z) {
            // The callback runs before the text is reset. Any removal of the row is therefore left
            // to the otherClick implementation.
            adapter.getOtherClick().onItemClick(i, obj);
            deleteView.setText(adapter.getContext().getString(R.string.del_str));
            return;
        }
        deleteView.setText(adapter.getContext().getString(R.string.save_filter_del_button));
    }

    /**
     * Each of the three retry handlers checks the item's class and its action. A wrong item type
     * or a null action means the click does nothing.
     */
    private static void onEmptyRetryClick(Object obj, View view) {
        Function0<Unit> onClickAction;
        EmptyData emptyData = obj instanceof EmptyData ? (EmptyData) obj : null;
        if (emptyData == null || (onClickAction = emptyData.getOnClickAction()) == null) {
            return;
        }
        onClickAction.invoke();
    }

    private static void onBusinessErrorRetryClick(Object obj, View view) {
        Function0<Unit> onClickAction;
        BusinessErrorData businessErrorData = obj instanceof BusinessErrorData ? (BusinessErrorData) obj : null;
        if (businessErrorData == null || (onClickAction = businessErrorData.getOnClickAction()) == null) {
            return;
        }
        onClickAction.invoke();
    }

    private static void onNetworkErrorRetryClick(Object obj, View view) {
        Function0<Unit> onClickAction;
        NetworkErrorData networkErrorData = obj instanceof NetworkErrorData ? (NetworkErrorData) obj : null;
        if (networkErrorData == null || (onClickAction = networkErrorData.getOnClickAction()) == null) {
            return;
        }
        onClickAction.invoke();
    }

    /**
     * appDTO and appDTO2 are the same object, passed twice by onBindViewHolder. The returned Unit,
     * or null when the indicator view is missing, is ignored by the caller.
     */
    private Unit bindGroupItem(AttentionGroupHolder attentionGroupHolder, final CombinationList.CombinationListDTO.AppDTO appDTO, final int i, final CombinationList.CombinationListDTO.AppDTO appDTO2) {
        ViewGroup contentView = attentionGroupHolder.getContentView();
        if (contentView != null) {
            // The click handler captures this bind's position, which decides whether the tap
            // counts as past the group limit.
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    GroupOrManageAdapter.onGroupItemClick(GroupOrManageAdapter.this, appDTO, i, view);
                }
            });
        }
        TextView nameView = attentionGroupHolder.getNameView();
        if (nameView != null) {
            nameView.setText(appDTO2.getType_name());
        }
        // Rows beyond the allowed group count are greyed out
        if (i + 1 > GroupLimitConfig.getMaxGroupCount()) {
            // Position is zero-based, so with a limit of 3 the rows at positions 0 to 2 keep the
            // normal color, and position 3 gives 4 > 3 and is greyed. Both branches set a color
            // because holders are recycled.
            TextView limitedNameView = attentionGroupHolder.getNameView();
            if (limitedNameView != null) {
                limitedNameView.setTextColor(this.context.getResources().getColor(R.color.text_three_color_52000000));
            }
        } else {
            TextView normalNameView = attentionGroupHolder.getNameView();
            if (normalNameView != null) {
                normalNameView.setTextColor(this.context.getResources().getColor(R.color.text_one_color_D1000000));
            }
        }
        // Edit mode turns off swiping so that a tap only toggles selection. The indicator then
        // shows the checked or unchecked icon from the edited flag instead of the arrow.
        if (this.editMode) {
            SwipeDragLayout swipeLayout = attentionGroupHolder.getSwipeLayout();
            if (swipeLayout != null) {
                swipeLayout.setSwipeEnable(false);
            }
            if (appDTO2.isEdited()) {
                ImageView checkedIcon = attentionGroupHolder.getIndicatorView();
                if (checkedIcon == null) {
                    return null;
                }
                checkedIcon.setImageResource(R.drawable.zixuan_del_red_checked);
                return Unit.INSTANCE;
            }
            ImageView uncheckedIcon = attentionGroupHolder.getIndicatorView();
            if (uncheckedIcon == null) {
                return null;
            }
            uncheckedIcon.setImageResource(R.drawable.zixuan_del_uncheck);
            return Unit.INSTANCE;
        }
        // Outside edit mode, swiping is turned back on so the delete button can be reached, and
        // the indicator shows the arrow.
        SwipeDragLayout swipeLayout = attentionGroupHolder.getSwipeLayout();
        if (swipeLayout != null) {
            swipeLayout.setSwipeEnable(true);
        }
        ImageView arrowIcon = attentionGroupHolder.getIndicatorView();
        if (arrowIcon == null) {
            return null;
        }
        arrowIcon.setImageResource(R.drawable.arrow_right_more);
        return Unit.INSTANCE;
    }

    /**
     * The same limit test as in bindGroupItem decides between the dialog and the detail screen, so
     * greyed rows open the dialog instead.
     */
    private static void onGroupItemClick(GroupOrManageAdapter adapter, CombinationList.CombinationListDTO.AppDTO groupSearchDetail, int i, View view) {
        if (adapter.isEditMode()) {
            // After toggling, the listener gets the recomputed summary and the whole list is
            // redrawn, so the row's checkbox icon follows its flag.
            groupSearchDetail.setEdited(!groupSearchDetail.isEdited());
            NotifyEditStateListener notifyEditStateListener = adapter.editStateListener;
            if (notifyEditStateListener != null) {
                notifyEditStateListener.onEditStateChanged(adapter.isAllEdited(), adapter.hasEdited());
            }
            adapter.notifyDataSetChanged();
        } else if (i + 1 > GroupLimitConfig.getMaxGroupCount()) {
            Context context = adapter.getContext();
            // The dialog is shown only when the adapter's context is a FragmentActivity. With any
            // other context, the tap over the limit does nothing.
            FragmentActivity fragmentActivity = context instanceof FragmentActivity ? (FragmentActivity) context : null;
            if (fragmentActivity != null) {
                // The Kotlin default-argument stub is called with mask 1, so the dialog's first
                // parameter takes its default. The member path instead passes 1 explicitly.
                VipMsgExpireDialog.Companion.newInstance$default(VipMsgExpireDialog.Companion, 0, 1, null).show(fragmentActivity.getSupportFragmentManager(), "VipMsgExpireDialog");
            }
        } else {
            // The alarm flag passed on is true only when is_alarm equals exactly 1.
            GroupManagerActivity.launcher.start(adapter.getContext(), groupSearchDetail.getType_name(), groupSearchDetail.getIs_alarm() == 1, groupSearchDetail.getSeq());
        }
    }

    /**
     * This mirrors bindGroupItem, but uses the member limit and a different name source.
     */
    private Unit bindMemberItem(AttentionGroupHolder attentionGroupHolder, final GroupMemberData.CodesDTO codesDTO, final int i, final GroupMemberData.CodesDTO codesDTO2) {
        ViewGroup contentView = attentionGroupHolder.getContentView();
        if (contentView != null) {
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View view) {
                    GroupOrManageAdapter.onMemberItemClick(GroupOrManageAdapter.this, codesDTO, i, view);
                }
            });
        }
        TextView nameView = attentionGroupHolder.getNameView();
        if (nameView != null) {
            // The full name is preferred, and the short name is used only when the full name is
            // null.
            String full_name = codesDTO2.getFull_name();
            if (full_name == null) {
                full_name = codesDTO2.getName();
            }
            nameView.setText(full_name);
        }
        // Rows beyond the allowed member count are greyed out
        if (i + 1 > GroupLimitConfig.getMaxMemberCount()) {
            TextView limitedNameView = attentionGroupHolder.getNameView();
            if (limitedNameView != null) {
                limitedNameView.setTextColor(this.context.getResources().getColor(R.color.text_three_color_52000000));
            }
        } else {
            TextView normalNameView = attentionGroupHolder.getNameView();
            if (normalNameView != null) {
                normalNameView.setTextColor(this.context.getResources().getColor(R.color.text_one_color_D1000000));
            }
        }
        if (this.editMode) {
            SwipeDragLayout swipeLayout = attentionGroupHolder.getSwipeLayout();
            if (swipeLayout != null) {
                swipeLayout.setSwipeEnable(false);
            }
            if (codesDTO2.isEdited()) {
                ImageView checkedIcon = attentionGroupHolder.getIndicatorView();
                if (checkedIcon == null) {
                    return null;
                }
                checkedIcon.setImageResource(R.drawable.zixuan_del_red_checked);
                return Unit.INSTANCE;
            }
            ImageView uncheckedIcon = attentionGroupHolder.getIndicatorView();
            if (uncheckedIcon == null) {
                return null;
            }
            uncheckedIcon.setImageResource(R.drawable.zixuan_del_uncheck);
            return Unit.INSTANCE;
        }
        SwipeDragLayout swipeLayout = attentionGroupHolder.getSwipeLayout();
        if (swipeLayout != null) {
            swipeLayout.setSwipeEnable(true);
        }
        ImageView arrowIcon = attentionGroupHolder.getIndicatorView();
        if (arrowIcon == null) {
            return null;
        }
        arrowIcon.setImageResource(R.drawable.arrow_right_more);
        return Unit.INSTANCE;
    }

    /**
     * Same three-way choice as onGroupItemClick. Within the limit, a tap outside edit mode opens
     * the organisation detail for the member's orgid.
     */
    private static void onMemberItemClick(GroupOrManageAdapter adapter, GroupMemberData.CodesDTO groupSearchDetail, int i, View view) {
        if (adapter.isEditMode()) {
            groupSearchDetail.setEdited(!groupSearchDetail.isEdited());
            NotifyEditStateListener notifyEditStateListener = adapter.editStateListener;
            if (notifyEditStateListener != null) {
                notifyEditStateListener.onEditStateChanged(adapter.isAllEdited(), adapter.hasEdited());
            }
            adapter.notifyDataSetChanged();
        } else if (i + 1 > GroupLimitConfig.getMaxMemberCount()) {
            Context context = adapter.getContext();
            FragmentActivity fragmentActivity = context instanceof FragmentActivity ? (FragmentActivity) context : null;
            if (fragmentActivity != null) {
                VipMsgExpireDialog.Companion.newInstance(1).show(fragmentActivity.getSupportFragmentManager(), "VipMsgExpireDialog");
            }
        } else {
            AppNavigator.openOrgDetail(adapter.getContext(), groupSearchDetail.getOrgid());
        }
    }

    /**
     * Each placeholder type goes to ErrorViewHelper with its own code argument. Only type -4
     * inflates item_del_group for an AttentionGroupHolder, and any unknown type falls to the
     * business-error holder.
     */
    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(this.context);
        return viewType == this.emptyGroupType ? new EmptyHolder(ErrorViewHelper.create(parent.getContext(), 20, null, parent, null)) : viewType == this.emptyMemberType ? new EmptyHolder(ErrorViewHelper.create(parent.getContext(), 21, null, parent, null)) : viewType == -3 ? new NetworkErrorHolder(ErrorViewHelper.create(parent.getContext(), 32, null, parent, null)) : viewType == -4 ? new AttentionGroupHolder(inflater.inflate(R.layout.item_del_group, parent, false)) : new BusinessErrorHolder(ErrorViewHelper.create(parent.getContext(), 0, null, parent, null));
    }

    /**
     * Sets the flag on every group and member row and leaves placeholders untouched. The list is
     * always redrawn, even when notifyListener is false, so the icons match the new flags.
     */
    public final void setAllEdited(boolean edited, boolean notifyListener) {
        List<? extends Object> list = this.items;
        if (list != null) {
            for (Object obj : list) {
                CombinationList.CombinationListDTO.AppDTO appDTO = obj instanceof CombinationList.CombinationListDTO.AppDTO ? (CombinationList.CombinationListDTO.AppDTO) obj : null;
                if (appDTO != null) {
                    appDTO.setEdited(edited);
                }
                GroupMemberData.CodesDTO codesDTO = obj instanceof GroupMemberData.CodesDTO ? (GroupMemberData.CodesDTO) obj : null;
                if (codesDTO != null) {
                    codesDTO.setEdited(edited);
                }
            }
        }
        // The listener gets (edited, edited): true means every row and at least one row are
        // selected, false means none. It gets (true, true) even for an empty list.
        if (notifyListener) {
            // The listener values are taken from the argument, not recomputed through isAllEdited
            // or hasEdited.
            NotifyEditStateListener notifyEditStateListener = this.editStateListener;
            if (notifyEditStateListener != null) {
                notifyEditStateListener.onEditStateChanged(edited, edited);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Kotlin default-argument stub. Bit 2 set in the mask means the caller omitted notifyListener,
     * which then defaults to true.
     */
    public static void setAllEdited$default(GroupOrManageAdapter groupOrManageAdapter, boolean edited, boolean notifyListener, int mask, Object marker) {
        // Other mask bits are ignored, and edited is always taken as passed.
        if ((mask & 2) != 0) {
            notifyListener = true;
        }
        groupOrManageAdapter.setAllEdited(edited, notifyListener);
    }

    /**
     * Only swaps the reference and does not notify RecyclerView, so the caller must refresh the
     * view afterward.
     */
    public final void setItems(List<? extends Object> list) {
        this.items = list;
    }

    /**
     * Every selection is cleared on each switch. The listener is told only when entering edit
     * mode, where it gets (false, false). Leaving edit mode redraws silently.
     */
    public final void setEditMode(boolean z) {
        this.editMode = z;
        setAllEdited(false, z);
    }

    public final void setEditStateListener(NotifyEditStateListener notifyEditStateListener) {
        this.editStateListener = notifyEditStateListener;
    }

    /**
     * Holds the holder from the first bind of its layout. Since a RecyclerView holder keeps its
     * own itemView, the holder and layout stay paired across rebinds.
     */
    public static final class SwipeEditCallback implements SwipeDragLayout.SwipeDragListener {
        final RecyclerView.ViewHolder holder;
        final GroupOrManageAdapter adapter;

        SwipeEditCallback(RecyclerView.ViewHolder holder, GroupOrManageAdapter adapter) {
            this.holder = holder;
            this.adapter = adapter;
        }

        @Override // com.evtanix.yuqing.widget.swipe.SwipeDragLayout.SwipeDragListener
        public void onSwipeStart(SwipeDragLayout layout) {
            // Resets the delete text to del_str when a swipe starts, and again when it ends. A
            // first delete click that was left pending therefore never carries into a new swipe,
            // and the next click starts the two-step sequence over. The cast is sound because this
            // callback is only attached inside the AttentionGroupHolder branch.
            TextView deleteView = ((AttentionGroupHolder) this.holder).getDeleteView();
            if (deleteView == null) {
                return;
            }
            deleteView.setText(this.adapter.getContext().getString(R.string.del_str));
        }

        @Override // com.evtanix.yuqing.widget.swipe.SwipeDragLayout.SwipeDragListener
        public void onSwipeEnd(SwipeDragLayout layout) {
            TextView deleteView = ((AttentionGroupHolder) this.holder).getDeleteView();
            if (deleteView == null) {
                return;
            }
            deleteView.setText(this.adapter.getContext().getString(R.string.del_str));
        }

        @Override // com.evtanix.yuqing.widget.swipe.SwipeDragLayout.SwipeDragListener
        public void onSwiping(SwipeDragLayout layout, float offset, float fraction) {
        }
    }
}
