/*
 * Searches for members to add to the group given by the "group_seq" extra, showing results in a
 * paged list. Typed text, debounced by 300 ms, the search button and the Enter key each reset page
 * to 1 and call the presenter's search with the page and text. Scrolling to load more increments
 * page instead. The presenter answers through onDataLoaded, onListLoaded and refreshItem, which
 * update the adapter, the footer and the about-company label. Page 1 replaces the list and later
 * pages append to it. onResume focuses the search box once, and touches outside the search layout
 * drop focus and hide the keyboard.
 */
package com.evtanix.yuqing.view.activity.attention;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.attention.AddGroupMemberData;
import com.evtanix.yuqing.common.KeyboardUtils;
import com.evtanix.yuqing.mvp.presenter.AddGroupMembersPresenter;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.view.adapter.attention.AttentionAddMemberItemAdapter;
import com.evtanix.yuqing.view.adapter.attention.MyAttentionItemDecoration;
import com.evtanix.yuqing.view.base.BaseMVPActivity;
import com.evtanix.yuqing.view.customview.YQSearchLayout;
import com.evtanix.yuqing.zues.widget.adapterview.adapter.ExtendedRecyclerAdapter;
import com.evtanix.yuqing.zues.widget.adapterview.view.SwipRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

public final class AddGroupMembersActivity extends BaseMVPActivity<AddGroupMembersActivity, AddGroupMembersPresenter> {
    public static final Companion Companion = new Companion();
    /**
     * A footer text that onListLoaded fills with the total description.
     */
    private TextView showAllView;
    /**
     * Inflated once and then added or removed as the list footer; the hasFooterView checks stop it
     * being added twice.
     */
    private View footView;
    /**
     * A 1-based page number shared by the search triggers and the result callbacks; onListLoaded's
     * else branch steps it back by one.
     */
    private int page = 1;
    private AppCompatEditText searchEditText;
    private TextView searchButton;
    private YQSearchLayout searchLayout;
    /**
     * Makes the automatic focus happen only on the first onResume that finds the search box.
     */
    private boolean needFocus = true;
    private TextView aboutCompanyView;
    private SwipRefreshRecyclerView recyclerView;
    private AttentionAddMemberItemAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_group_member;
    }

    @Override
    protected void initData() {
        AddGroupMembersPresenter presenter = getPresenter();
        if (presenter != null){
            // If the intent carries no group_seq, -1 is passed.
            presenter.setGroupSeq(getIntent().getIntExtra("group_seq", -1));
        }
    }

    @Override
    protected void initViews() {
        AddGroupMembersActivity activity = AddGroupMembersActivity.this;
        findViewById(R.id.imgBack).setOnClickListener(it -> activity.finish());
        searchLayout = (YQSearchLayout)findViewById(R.id.tv_search);
        searchEditText = searchLayout == null ? null : searchLayout.getSearchEditText();
        if (searchEditText != null) {
        searchEditText.setHint(getString(R.string.addgroupmember_hint));
        }
        searchButton = findViewById(R.id.search_button);
        if (searchButton != null) {
            // Explicit searches pass true so the keyboard closes; the debounced search passes
            // false so typing can continue.
            searchButton.setOnClickListener(it -> {
                page = 1;
                requestData(true);
            });
        }
        if (searchLayout != null){
            // Runs 300 ms after typing settles; the search button is shown only while there is
            // text, and each change restarts from page 1.
            searchLayout.startDebounceCollection(text -> {
                if (searchButton != null) {
                    searchButton.setVisibility(TextUtils.isEmpty(text)?View.GONE:View.VISIBLE);
                }
                page = 1;
                requestData(false);
                return Unit.INSTANCE;}, 300L);
        }
        if (searchEditText != null) {
            // The key listener fires on both key down and key up, so acting only on the Enter
            // release searches once per press; returning true consumes it.
            searchEditText.setOnKeyListener((v, keyCode, event) -> {
                boolean isEnter = keyCode == KeyEvent.KEYCODE_ENTER;
                boolean isIdle = event.getAction() == KeyEvent.ACTION_UP;
                if (isEnter && isIdle) {
                    page = 1;
                    requestData(true);
                    return true;
                }
                return false;
            });
        }
        setupRecyclerView();
    }

    private void setupRecyclerView() {
        aboutCompanyView = findViewById(R.id.about_company_view);
        if (aboutCompanyView != null){
            // Starts hidden; onDataLoaded shows it when the total is above zero.
            aboutCompanyView.setVisibility(View.GONE);
        }
        recyclerView = findViewById(R.id.recycleView);
        if (recyclerView != null){
            recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
            recyclerView.addItemDecoration(new MyAttentionItemDecoration(requireContext()));
            // Inflating with the list as parent but attachToRoot false gives the footer proper
            // layout params without attaching it.
            footView = LayoutInflater.from(requireContext()).inflate(R.layout.search_recycle_footview, recyclerView, false);
            // Only the show_all_data text in the footer is used, so the description view is
            // hidden.
            View footDesc = footView == null ? null : footView.findViewById(R.id.foot_desc);
            if (footDesc != null){
                footDesc.setVisibility(View.GONE);
            }
            showAllView = footView == null ? null : (TextView)footView.findViewById(R.id.show_all_data);
            adapter = new AttentionAddMemberItemAdapter(requireContext(), null);
            if (adapter != null) adapter.setSearchItemClickListener((position, rec) -> {
                AddGroupMembersPresenter presenter = getPresenter();
                if (presenter != null){
                    presenter.onMemberClick(position, rec);
                }
                });
            recyclerView.setAdapter(new ExtendedRecyclerAdapter(adapter));
            // Pull-to-refresh is off; paging happens only through load more, which requests the
            // next page.
            recyclerView.setPullToRefreshEnabled(false);
            recyclerView.setLoadMoreListener(() -> {
                page++;
                requestData(false);
            });
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        AddGroupMembersPresenter presenter = getPresenter();
        if (presenter != null){
            presenter.onResume();
        }
        if(needFocus){
            // Kept in a local so the delayed keyboard call uses the same view; returning early
            // leaves needFocus true, so a later resume tries again.
            AppCompatEditText et = searchEditText;
            if (et == null){
                return;
            }
            et.requestFocus();
            et.postDelayed(() -> KeyboardUtils.showKeyboard(et), 500L);
            needFocus = false;
        }
    }

    private void requestData(boolean hideKeyboard){
        if (hideKeyboard){
            if (searchEditText != null){
                searchEditText.clearFocus();
            }
            KeyboardUtils.hideKeyboard(searchEditText);
        }
        AddGroupMembersPresenter presenter = getPresenter();
        if (presenter != null){
            // Sends the current page together with the whole search text, so every page request
            // repeats the same query.
            presenter.search(page, String.valueOf(searchEditText == null ? null : searchEditText.getText()));
        }
    }

    public final void onDataLoaded(AddGroupMemberData data) {
        // The footer is removed first and added back below only when no further pages remain.
        if (recyclerView != null && recyclerView.hasFooterView(footView)){
            recyclerView.removeFooterView(footView);
        }
        if(aboutCompanyView!= null) {
            if (data.getTotal() > 0){
                aboutCompanyView.setVisibility(View.VISIBLE);
            }else {
                aboutCompanyView.setVisibility(View.GONE);
            }
        }
        // A first page clears old results, and later pages append, e.g. two pages of 20 items give
        // 40 rows.
        if (page == 1){
            if (adapter != null) adapter.setItems(null);
        }
        if (adapter != null) {
            List list = new ArrayList<AddGroupMemberData.ItemsDTO>();
            if (adapter != null && adapter.getItems() != null){
                list.addAll(adapter.getItems());
            }
            list.addAll(data.getItems());
            adapter.setItems(list);
        }
        int total = data.getTotal();
        // More pages exist while the reported total exceeds the rows shown, e.g. with a total of
        // 45 and 40 rows shown, load more stays on; at 45 it stops and the footer appears.
        boolean hasMoreItems = adapter != null && total > adapter.getItemCount();
        if (!hasMoreItems){
            // Adds the footer only when the list exists and does not already show it.
            if (!(recyclerView == null || recyclerView.hasFooterView(footView))){
                if (footView != null){
                    recyclerView.addFooterView(footView);
                }
            }
        }
        if(recyclerView!= null) recyclerView.setHasMoreItems(hasMoreItems);
        // Ends the load-more spinner so the next load more can be triggered.
        if(recyclerView!= null) recyclerView.finishLoadMore();
        if (adapter != null) adapter.notifyDataSetChanged();
    }

    public final void setAboutCompanyVisible(boolean visible) {
        if (aboutCompanyView!= null) {
            aboutCompanyView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public final void onListLoaded(List<? extends Object> mutableList, String totalDesc) {
        // Footer state is reset first; it is added again only in the branch that has a total
        // description.
        boolean footViewAdded = recyclerView != null && recyclerView.hasFooterView(footView);
        if (footViewAdded){
            if(recyclerView!= null) recyclerView.removeFooterView(footView);
        }

        if (recyclerView != null) recyclerView.finishLoadMore();
        if (recyclerView != null) recyclerView.finishRefresh();
        if (adapter != null) {
            if (page == 1){
                adapter.setItems(null);
            }
            // With no members yet, the given list simply becomes the content; otherwise the call
            // is treated as a failed load more.
            if (!adapter.hasMembers()){
                setAboutCompanyVisible(false);
                adapter.setItems(mutableList);
                adapter.notifyDataSetChanged();
            }else {
                if (!TextUtils.isEmpty(totalDesc) && footView != null) {
                    if (recyclerView != null && !recyclerView.hasFooterView(footView)){
                        recyclerView.addFooterView(footView);
                    }
                    if (showAllView != null) showAllView.setText(totalDesc);
                }
                if (recyclerView != null) recyclerView.setLoadMoreFailed();
                // This undoes the page++ from load more, so retrying asks for the same page again.
                page--;
                ToastUtils.show(R.string.load_failed_reset);
            }
        }
    }


    /**
     * Redraws a single row after the presenter changes that item, e.g. after a member is clicked.
     */
    public final void refreshItem(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * 触摸屏幕时，如果没触摸自己的layout,并且layout中有焦点的控件取消其焦点
     * @param event the dispatched touch event
     * @return true if the event was handled, false otherwise.
     *
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On each touch down, if an EditText has focus, the search layout's on-screen rectangle is
        // compared with the raw screen coordinates of the touch; a touch outside it clears the
        // focus and hides the keyboard.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (view instanceof EditText) {
                if (searchLayout != null) {
                    Rect rect = new Rect();
                    if(searchLayout!= null) searchLayout.getGlobalVisibleRect(rect);
                    boolean containsPoint = rect.contains((int) event.getRawX(), (int) event.getRawY());
                    if (!containsPoint) {
                        ((EditText) view).clearFocus();
                        KeyboardUtils.hideKeyboard(view);
                    }
                }
            }
        }
        // The event is always passed on, so the touched views still get it.
        return super.dispatchTouchEvent(event);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Stores group_seq under the key that initData reads, which falls back to -1 when it is
         * missing.
         */
        public final void start(Context context, Integer group_seq) {
            Intent intent = new Intent(context, AddGroupMembersActivity.class);
            intent.putExtra("group_seq", group_seq);
            context.startActivity(intent);
        }
    }
}
