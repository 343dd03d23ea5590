/*
 * Lists one type of saved search condition ("ADVANCED_SEARCH" or the other kind) in pages loaded
 * by SaveFilterPresenter, with pull-to-refresh and load-more. Each item has a subscribe switch
 * that the presenter confirms or, on failure, reverts. An edit mode adds select-all and bulk
 * delete behind a confirm dialog. The pageIndex field is shared by refresh, load-more, the load
 * callbacks and failure handling. When opened with a conditionId, the list scrolls once to that
 * condition as soon as a loaded page contains it.
 */
package com.evtanix.yuqing.view.fragment.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.SearchConditionInfo;
import com.evtanix.yuqing.log.RouterLogger;
import com.evtanix.yuqing.presenter.search.SaveFilterPresenter;
import com.evtanix.yuqing.login.UserSession;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.RateLimiter;
import com.evtanix.yuqing.utils.VipRestrictionUtils;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.view.activity.search.SaveFilterActivity;
import com.evtanix.yuqing.view.activity.search.SearchActivity;
import com.evtanix.yuqing.view.adapter.search.SaveFilterAdapter;
import com.evtanix.yuqing.view.base.BaseMVPFragment;
import com.evtanix.yuqing.view.dialog.CommonAlertDialog;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.zues.widget.adapterview.adapter.ExtendedRecyclerAdapter;
import com.evtanix.yuqing.zues.widget.adapterview.view.SwipRefreshRecyclerView;

import java.util.List;

public class   SaveFilterFragment extends BaseMVPFragment<SaveFilterFragment, SaveFilterPresenter> {
    private SwipRefreshRecyclerView recyclerView;
    /**
     * One-based page number: refresh sets it to 1, loadNextPage pre-increments it, and
     * onLoadFailed steps it back when items remain.
     */
    private int pageIndex = 1;
    private SaveFilterAdapter adapter;
    private TextView deleteView;
    private RelativeLayout editLayout;
    /**
     * Id of the condition to scroll to; it is cleared after the first successful scroll, so later
     * pages and refreshes no longer jump.
     */
    private String conditionId;
    /**
     * Compared with "ADVANCED_SEARCH" to choose the empty image, the host tab index and the search
     * screen to open; a null type takes the non-advanced branch.
     */
    private String type;
    private View footView;
    private TextView allSelectView;

    private ImageView emptyImage;

    /**
     * Selection listener of the adapter. A non-empty selection enables delete in full red and
     * follows allSelected. An empty one disables and dims delete and forces the select-all label
     * off, whatever allSelected says.
     */
    private void updateDeleteButton(List list, boolean allSelected) {
        if (!CommonUtils2.isEmptyCollection(list)) {
            updateSelectAllText(allSelected);
            deleteView.setClickable(true);
            deleteView.setTextColor(ResourceUtils.getColor(R.color.color_E93030, activity));
        } else {
            updateSelectAllText(false);
            deleteView.setClickable(false);
            deleteView.setTextColor(ResourceUtils.getColor(R.color.color_40_E93030, activity));
        }
    }

    /**
     * For non-common members the switch state is read after the tap has already toggled it. The
     * presenter's callback sets it back to the old value when the subscribe request fails; a null
     * item does nothing.
     */
    private void onSubscribeToggle(View v, int position) {
        SearchConditionInfo.ListDTO item = adapter.getItem(position);
        if (UserSession.isCommonMember()) {
            // Revert the switch unless the check returned 204
            VipRestrictionUtils.checkVipWithCallback(activity, "boolean_company_search_subscribe", result -> {
                if (result.code != 204) {
                    if (v instanceof SwitchCompat) {
                        ((SwitchCompat) v).setChecked(!((SwitchCompat) v).isChecked());
                    }
                }
            });
            return;
        }
        if (v instanceof SwitchCompat) {
            if (item != null) {
                boolean isChecked = ((SwitchCompat) v).isChecked();
                getPresenter().subscribeCondition(type, isChecked, item, (success) -> {
                    if (!success) {
                        ((SwitchCompat) v).setChecked(!isChecked);
                    }
                });
            }
        }
    }


    private void reloadData() {
        refresh();
    }

    private void onDeleteClick(View view) {
        showDeleteDialog();
    }

    /**
     * Flips selection based on the current state; for example, with 3 of 5 items checked,
     * isAllChecked is false, so all 5 get selected and the label switches to cancel-all.
     */
    private void onSelectAllClick(View view) {
        boolean selectAll = !adapter.isAllChecked();
        adapter.selectAll(selectAll);
        updateSelectAllText(selectAll);
    }

    /**
     * Passes the pending items and the all-checked flag to the presenter, then closes the dialog;
     * the list changes only when onFilterListLoaded is called.
     */
    private void confirmDelete(CommonAlertDialog dialog, View view) {
        getPresenter().deleteCondition(type, adapter.getPendingItems(), this.adapter.isAllChecked());
        dialog.dismiss();
    }

    /**
     * Arguments are read back by readArguments under the same keys.
     */
    public static SaveFilterFragment newInstance4(String type, String conditionId) {
        SaveFilterFragment fragment = new SaveFilterFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        args.putString("condition_id", conditionId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Smooth scroll that takes 100 divided by densityDpi milliseconds per pixel, about 0.23 ms at
     * 440 dpi. SNAP_TO_ANY scrolls only as far as needed to bring the target into view.
     */
    private void scrollToPosition(int position) {
        RecyclerView.SmoothScroller smoothScroller = new LinearSmoothScroller(activity) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return 100f / displayMetrics.densityDpi;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_ANY;
            }
        };
        smoothScroller.setTargetPosition(position);
        recyclerView.getLayoutManager().startSmoothScroll(smoothScroller);
    }


    /**
     * The two labels mean cancel-select-all and select-all; the icon matches the state.
     */
    private void updateSelectAllText(boolean isAllSelect) {
        if (isAllSelect) {
            allSelectView.setText("取消全选");
            allSelectView.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(activity, R.drawable.zixuan_del_red_checked), null, null, null);
        } else {
            allSelectView.setText("全选");
            allSelectView.setCompoundDrawablesRelativeWithIntrinsicBounds(ContextCompat.getDrawable(activity, R.drawable.zixuan_del_uncheck), null, null, null);
        }
    }


    /**
     * The delete button opens a confirm dialog; only its positive button reaches confirmDelete,
     * and the other only dismisses it.
     */
    private void showDeleteDialog() {
        CommonAlertDialog dialog = CommonAlertDialog.newInstance(getResources().getString(R.string.save_filter_del_dialog_title),
                getResources().getString(R.string.save_filter_del_dialog_msg), R.color.text_two_color_85000000, getResources().getString(R.string.save_filter_del_button),
                R.color.color_F0330D, getResources().getString(R.string.cancel));
        dialog.setListeners((v) -> confirmDelete(dialog, v), (v) -> dialog.dismiss());
        dialog.show(getChildFragmentManager(), "CommonAlertDialog");
    }

    //刷新tab
    private void updateActivityTabs(boolean isDataExist) {
        if (getActivity() instanceof SaveFilterActivity) {
            SaveFilterActivity activity = (SaveFilterActivity) getActivity();
            if (TextUtils.equals(type, "ADVANCED_SEARCH")) {
                activity.updateEditButton(0, isDataExist);
            } else {
                activity.updateEditButton(1, isDataExist);
            }
        }
    }

    /**
     * Builds the list from type and conditionId, so readArguments must run first. Pull-to-refresh
     * goes through reloadData to refresh, and load-more calls loadNextPage.
     */
    private void initRecycler(View view) {
        recyclerView = view.findViewById(R.id.recycleView);
        recyclerView.setOnePageSize(10);
        recyclerView.setLoadMoreListener(() -> loadNextPage());
        recyclerView.getInnerRecyclerView().setClipChildren(false);
        recyclerView.getInnerRecyclerView().setClipToPadding(false);
        emptyImage = view.findViewById(R.id.view3);
        emptyImage.setImageResource(TextUtils.equals(type, "ADVANCED_SEARCH") ? R.drawable.save_advanced_em : R.drawable.save_common_em);
        view.findViewById(R.id.gotoSearch).setOnClickListener(view1 -> onGotoSearchClick(view1));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        footView = LayoutInflater.from(activity).inflate(R.layout.search_recycle_footview, recyclerView, false);
        adapter = new SaveFilterAdapter(type);
        adapter.setConditionId(conditionId);
        adapter.setSelectionListener((itemList, allChecked) -> updateDeleteButton(itemList, allChecked));
        adapter.setItemClickListener((view1, position) -> onSubscribeToggle(view1, position));
        recyclerView.setAdapter(new ExtendedRecyclerAdapter(adapter));
        // The empty view is managed by the recycler widget; its go-to-search button is wired
        // above.
        recyclerView.setEmptyView(view.findViewById(R.id.save_filter_empty_view_id));
        recyclerView.setPullToRefreshEnabled(true);
        recyclerView.setPullToRefreshListener(() -> reloadData());
        recyclerView.finishSetup();
    }

    /**
     * A missing bundle leaves type and conditionId null.
     */
    @Override
    protected void readArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
            conditionId = bundle.getString("condition_id");
        }
    }

    private void loadNextPage() {
        getPresenter().loadConditions(false, type, conditionId, ++pageIndex);
    }

    /**
     * RateLimiter.allow gates repeated taps. The advanced type opens the advanced filter; any
     * other type opens SearchActivity.
     */
    private void onGotoSearchClick(View view) {
        if (RateLimiter.allow()) {
            if (TextUtils.equals(type, "ADVANCED_SEARCH")) {
                AppNavigator.openAdvancedFilter(activity);
            } else {
                startActivity(new Intent(getContext(), SearchActivity.class));
            }
        }
    }

    /**
     * Always resets the select-all label. Delete is clickable only in edit mode, and its color
     * changes only when the activity and its resources are present.
     */
    public void setEditMode(boolean isEdit) {
        updateSelectAllText(false);
        deleteView.setClickable(isEdit);
        if (activity != null && activity.getResources() != null) {
            deleteView.setTextColor(activity.getResources().getColor(isEdit ? R.color.color_E93030 : R.color.color_40_E93030));
        }
        editLayout.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        adapter.setManageMode(isEdit);
    }

    /**
     * A failed first page clears the list, and the host tab's edit button is always disabled. If
     * items remain, pageIndex steps back so the retry requests the same page; for example, a
     * failure on page 3 leaves pageIndex at 2, and the next load-more asks for 3 again.
     */
    public void onLoadFailed() {
        if (recyclerView.hasFooterView(footView)) {
            recyclerView.removeFooterView(footView);
        }
        emptyImage.setImageResource(TextUtils.equals(type, "ADVANCED_SEARCH") ? R.drawable.save_advanced_em : R.drawable.save_common_em);
        recyclerView.finishRefresh();
        recyclerView.finishLoadMore();
        if (pageIndex == 1) {
            adapter.clearData();
        }
        updateActivityTabs(false);
        if (adapter.getItemCount() > 0) {
            --pageIndex;
            recyclerView.showLoadMoreError();
            ToastUtils.showToastRes(R.string.load_failed_reset);
        }
    }

    /**
     * Removes the given items from the list, clears pending selections, leaves edit mode and
     * enables the host tab only if items remain.
     */
    public void onFilterListLoaded(List<SearchConditionInfo.ListDTO> itemList){
        adapter.removeItems(itemList);
        adapter.clearPendingItems();
        setEditMode(false);
        updateActivityTabs(adapter.getItemCount() > 0);
    }

    /**
     * The first page replaces the list and later pages append. The footer is added only when there
     * is no next page.
     */
    public void onFilterPageLoaded(SearchConditionInfo data) {
        if (recyclerView.hasFooterView(footView)) {
            recyclerView.removeFooterView(footView);
        }
        recyclerView.finishRefresh();
        recyclerView.finishLoadMore();
        if (pageIndex == 1) {
            adapter.clearData();
        }
        updateActivityTabs(true);
        recyclerView.setHasMoreItems(data.getNext_page());
        adapter.addItems(data.getList());
        if (!data.getNext_page()) {
            if (!recyclerView.hasFooterView(footView)) {
                recyclerView.addFooterView(footView);
            }
        }
        // 滚动到 conditionId 对应条件的位置
        if (!CommonUtils2.isEmptyCollection(data.getList()) && !CommonUtils2.isEmpty(conditionId)) {
            int position = adapter.findPositionById(conditionId);
            if (position >= 0 && position < adapter.getItemCount()) {
                scrollToPosition(position);
                conditionId = "";
            }
        }
    }

    /**
     * The first load starts from refresh, which also sets pageIndex to 1.
     */
    @Override
    protected void initData() {
        super.initData();
        refresh();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // type and conditionId must be read before initRecycler uses them.
        readArguments();
        View rootView = inflater.inflate(R.layout.fragment_save_filter, container, false);
        allSelectView = rootView.findViewById(R.id.all_select);
        deleteView = rootView.findViewById(R.id.delete);
        // Delete starts disabled and dimmed until a selection exists.
        deleteView.setClickable(false);
        deleteView.setTextColor(ResourceUtils.getColor(R.color.color_40_E93030, activity));
        deleteView.setOnClickListener(view -> onDeleteClick(view));
        allSelectView.setOnClickListener(view -> onSelectAllClick(view));
        editLayout = rootView.findViewById(R.id.edit_layout);
        initRecycler(rootView);
        return rootView;
    }

    /**
     * Restarts at page 1, gives the adapter the current conditionId, leaves edit mode and asks for
     * a refreshing load.
     */
    @Override
    public void refresh() {
        RouterLogger.getInstance().debug(TAG, "refreshData");
        pageIndex = 1;
        if (adapter != null) {
            adapter.setConditionId(conditionId);
        }
        setEditMode(false);
        getPresenter().loadConditions(true, type, conditionId, pageIndex);
    }

    /**
     * The progress bar is toggled only when the view and its container exist.
     */
    @Override
    public void showProgress(boolean isVisible) {
        View rootView = getView();
        if (rootView != null) {
            FrameLayout container = rootView.findViewById(R.id.container);
            if (container != null) {
                super.toggleProgressBar(isVisible, container);
            }
        }
    }

    public boolean hasItems() {
        return this.adapter != null && this.adapter.getItemCount() > 0;
    }
}
