/*
 * Lists the push records of one saved search condition. onPreInit reads the condition and its type
 * from the "ConditionData" and "ConditionType" extras written by Companion.launch. trackPage then
 * fills the header texts, creates the ConditionPushRecordViewModel, gives it the condition id and
 * observes its loading and record LiveData. Records arrive page by page: onResume reloads page 1
 * with the progress bar, and the list's load-more callback fetches the next page. The shared page
 * field tells onRecordsLoaded and renderRecords whether a response replaces the list or is
 * appended to it.
 */
package com.evtanix.yuqing.view.activity.search;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.PushRecord;
import com.evtanix.yuqing.bean.search.PushRecordList;
import com.evtanix.yuqing.bean.search.SearchConditionInfo;
import com.evtanix.yuqing.databinding.ActivityPushRecordBinding;
import com.evtanix.yuqing.utils.NightModeUtils;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.utils.SpanUtils;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.view.adapter.ColorItemDecoration;
import com.evtanix.yuqing.view.adapter.search.SearchPushAdapter;
import com.evtanix.yuqing.view.base.BaseActivity;
import com.evtanix.yuqing.view.base.BaseBindingActivity;
import com.evtanix.yuqing.view.base.TitleViewKt;
import com.evtanix.yuqing.zues.utils.systembar.SystemBarUtils;
import com.evtanix.yuqing.zues.widget.adapterview.adapter.ExtendedRecyclerAdapter;
import com.evtanix.yuqing.zues.widget.adapterview.view.SwipRefreshRecyclerView;

import kotlin.Unit;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class ConditionPushRecordActivity extends BaseBindingActivity<ActivityPushRecordBinding> {
    /**
     * start and outside callers go through this holder's launch.
     */
    public static final Companion Companion = new Companion(null);

    private ActivityPushRecordBinding binding;
    private SearchPushAdapter pushAdapter;
    private SearchConditionInfo.ListDTO condition;
    private ConditionPushRecordViewModel viewModel;
    /**
     * Both views are inflated in initRecycler. The header holds the total text, and the footer is
     * added once a response reports no next page.
     */
    private View footView;
    private View headerView;
    /**
     * One-based page counter. Load-more advances it and onResume resets it to 1 before
     * requesting the first page again.
     */
    private int page = 1;
    /**
     * Holds "ADVANCED_SEARCH" or another type string, and is empty when the extra is missing.
     */
    private String conditionType;

    public static final void start(Context context, SearchConditionInfo.ListDTO condition, String mType) {
        Companion.launch(context, condition, mType);
    }

    @Override
    protected int applyStatusBarStyle() {
        SystemBarUtils.setLightStatusBar(this, NightModeUtils.isNightMode(this));
        return 1;
    }

    @Override
    public ActivityPushRecordBinding getBinding() {
        ActivityPushRecordBinding inflated;
        inflated = ActivityPushRecordBinding.inflate(this.getLayoutInflater());
        // The inflated binding is also kept in the field, which the rest of the class reads.
        return binding = inflated;
    }


    @Override
    protected void onPreInit() {
        super.onPreInit();
        Intent intent = getIntent();
        Serializable conditionData = intent != null ? intent.getSerializableExtra("ConditionData") : null;
        // Anything that is not a ListDTO, including a missing extra, leaves condition null, and
        // the code below then passes null along.
        condition = conditionData instanceof SearchConditionInfo.ListDTO ? (SearchConditionInfo.ListDTO) conditionData : null;
        Intent intent2 = getIntent();
        String type = intent2 != null ? intent2.getStringExtra("ConditionType") : null;
        if (type == null) {
            type = "";
        }
        conditionType = type;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // viewModel stays null until trackPage creates it, so a resume before that skips the load.
        // Resetting page to 1 makes the response replace the list, and true shows the progress
        // bar.
        ConditionPushRecordViewModel it = viewModel;
        if (it != null) {
            page = 1;
            it.loadRecords(page, true);
        }

    }


    @Override
    protected void trackPage() {
        super.trackPage();
        initViews();
        showTitle(R.string.push_record_list);
        TitleViewKt.setGoHomeVisible(this, false);//隐藏主页
        TextView conditionContent = binding == null ? null : binding.conditionContent;
        if (conditionContent != null) {
            conditionContent.setText(SearchFilterUtils.buildShowText(condition == null ? null : condition.getContent()));
        }
        this.viewModel = new ViewModelProvider(this).get(ConditionPushRecordViewModel.class);
        TextView conditionTitle = binding == null ? null : binding.conditionTitle;
        if (conditionTitle != null) {
            conditionTitle.setText(condition == null ? null : condition.getTitle());
        }
        TextView conditionLabel = binding == null ? null : binding.conditionLabel;
        if (conditionLabel != null) {
            // Only the exact type "ADVANCED_SEARCH" shows advanced_search; any other value,
            // including the empty default, shows common_search.
            conditionLabel.setText(ResourceUtils.getString(TextUtils.equals(conditionType, "ADVANCED_SEARCH") ? R.string.advanced_search : R.string.common_search));
        }
        ConditionPushRecordViewModel model = this.viewModel;
        if (model != null) {
            // The id must be set before any loadRecords call, because every request reads it.
            model.setConditionId(condition == null ? null : condition.getCondition_id());
        }

        ConditionPushRecordViewModel it = this.viewModel;
        if (it != null) {
            LiveData loadingState = it.getLoadingState();
            if (loadingState != null) {
                // Each loading value is passed to showProgressBarDefaults.
                loadingState.observe(this, (Observer<Boolean>) loading -> onLoadingChanged(ConditionPushRecordActivity.this, loading));
            }
        }
        it = viewModel;
        if (it != null) {
            LiveData recordList = it.getRecordList();
            if (recordList != null) {
                recordList.observe(this, (Observer<PushRecordList>) records -> onRecordsLoaded(ConditionPushRecordActivity.this, records));
            }
        }
        initRecycler();
    }

    private void initRecycler() {
        // The adapter starts with a null item list; renderRecords fills it.
        pushAdapter = new SearchPushAdapter(requireContext(), null, condition);
        ActivityPushRecordBinding binding3 = binding;
        if (binding3 != null) {
            SwipRefreshRecyclerView recycleView = binding3.recycleView;
            if (recycleView != null) {
                recycleView.addItemDecoration(new ColorItemDecoration(requireContext(), 10));
                LayoutInflater layoutInflater = getLayoutInflater();
                footView = layoutInflater != null ? layoutInflater.inflate(R.layout.search_recycle_footview, recycleView, false) : null;
                headerView = getLayoutInflater().inflate(R.layout.header_batch_query, recycleView, false);
                // Pull-to-refresh is off, so only load-more and onResume fetch records.
                recycleView.setPullToRefreshEnabled(false);
                recycleView.setLoadMoreListener(() -> loadNextPage(ConditionPushRecordActivity.this));
                recycleView.setLayoutManager(new LinearLayoutManager(requireContext()));
                recycleView.setAdapter(new ExtendedRecyclerAdapter(pushAdapter));
                if (headerView != null) {
                    recycleView.addHeaderView(headerView);
                }
            }

        }
    }


    /**
     * The page is advanced before the request, so when the response arrives page already names the
     * page it belongs to. After page 1 is shown, reaching the end requests page 2. Mask 2 leaves
     * load at false, so load-more shows no progress bar.
     */
    private static final void loadNextPage(ConditionPushRecordActivity activity) {
        ++activity.page;
        ConditionPushRecordViewModel conditionPushRecordViewModel = activity.viewModel;
        if (conditionPushRecordViewModel != null) {
            ConditionPushRecordViewModel.loadRecords$default(conditionPushRecordViewModel, activity.page, false, 2, null);
        }

    }

    private static final void onLoadingChanged(ConditionPushRecordActivity activity, Boolean loading) {
        BaseActivity.showProgressBarDefaults(activity, loading, null, 2, null);
    }

    private static final void onRecordsLoaded(ConditionPushRecordActivity activity, PushRecordList itemInfo) {
        // Only the first page makes the list container visible and writes the total into the
        // header.
        if (activity.page == 1) {
            View recycleLayout = null;
            if (activity.binding != null) {
                recycleLayout = activity.binding.recycleLayout;
            }
            if (recycleLayout != null) {
                recycleLayout.setVisibility(View.VISIBLE);
            }

            activity.showTotal(itemInfo);
        }
        activity.renderRecords(itemInfo);
    }

    private final void showTotal(PushRecordList itemInfo) {
        TextView total = null;
        if (headerView != null) {
            total = headerView.findViewById(R.id.total);
        }
        if (total != null) {
            // The total fills the push_record_num format and is drawn in the given color.
            total.setText(SpanUtils.colorText(getString(R.string.push_record_num, new Object[]{itemInfo.getTotal()}), R.color.color_F0330D));
        }

    }

    private final void renderRecords(PushRecordList itemInfo) {
        List<PushRecord> pushRecord = itemInfo.getList();
        int showFoot = 1;
        // True when the response list is null or empty.
        boolean empty = pushRecord != null && !pushRecord.isEmpty() ? false : true;
        if (empty) {
            Collection itemData = null;
            if (pushAdapter != null) {
                itemData = pushAdapter.getItems();
            }
            // empty is reused here and now means the adapter already holds items. An empty
            // response on top of existing items leaves the list as it is. Only when the adapter is
            // empty too is the footer removed and scene 22 shown, for example when page 1 returns
            // [].
            empty = itemData != null && !itemData.isEmpty();
            if (!empty) {
                boolean properCount = false;
                if (binding != null) {
                    SwipRefreshRecyclerView recycleView = binding.recycleView;
                    if (recycleView != null) {
                        properCount = recycleView.containsFootView(footView);
                    }
                }

                if (properCount) {
                    if (binding != null) {
                        SwipRefreshRecyclerView recycleView = binding.recycleView;
                        if (recycleView != null) {
                            recycleView.removeFootView(footView);
                        }
                    }
                }
                BaseActivity.showSceneDefaults(this, 22, null, null, null, 14, null);
            }
        } else {
            // Later pages append: current items are copied and the new ones added, so 10 existing
            // plus 10 new gives 20. Page 1 replaces the list.
            if (page != 1) {
                SearchPushAdapter adapter = pushAdapter;
                if (adapter != null) {
                    List resultItems = new ArrayList();
                    SearchPushAdapter currentAdapter = pushAdapter;
                    if (null != currentAdapter) {
                        List currentItems = currentAdapter.getItems();
                        if (currentItems != null) {
                            resultItems.addAll(currentItems);
                        }
                    }

                    Unit unit = Unit.INSTANCE;
                    resultItems.addAll(pushRecord);
                    adapter.setItems(resultItems);
                }
            } else {
                SearchPushAdapter adapter = pushAdapter;
                if (adapter != null) {
                    adapter.setItems(pushRecord);
                }
            }
        }
        if (binding != null) {
            SwipRefreshRecyclerView recycleView = binding.recycleView;
            if (recycleView != null) {
                Boolean nextPage = itemInfo.getNext_page();
                // A missing next_page counts as false, which stops load-more.
                recycleView.setHasMoreItems(nextPage == null ? false : nextPage);
            }
        }

        // Only an explicit FALSE adds the footer, and only when it is not already attached, so
        // repeated last-page responses add it once. showFoot starts at 1 and drops to 0 when the
        // footer is present.
        if (Intrinsics.areEqual(itemInfo.getNext_page(), Boolean.FALSE)) {
            empty = false;
            if (binding != null) {
                SwipRefreshRecyclerView recycleView = binding.recycleView;
                if (recycleView != null) {
                    empty = recycleView.containsFootView(footView);
                }
            }

            if (empty) {
                showFoot = 0;
            }

            if (showFoot != 0 && footView != null) {
                if (binding != null) {
                    SwipRefreshRecyclerView recycleView = binding.recycleView;
                    if (recycleView != null) {
                        recycleView.addFootView(footView);
                    }
                }
            }
        }
        if (binding != null) {
            SwipRefreshRecyclerView tempSwipRefreshRecyclerView = binding.recycleView;
            // Load-more is finished on every path through this method, empty or not.
            if (tempSwipRefreshRecyclerView != null) tempSwipRefreshRecyclerView.finishLoadMore();
        }
        RecyclerView.Adapter recyclerAdapter = pushAdapter;
        if (recyclerAdapter != null) {
            // A full refresh follows setItems, since it may have replaced or appended items.
            recyclerAdapter.notifyDataSetChanged();
        }
    }


    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * A null context does nothing. Without a condition both extras are left out, so the
         * activity falls back to a null condition and an empty type.
         */
        public final void launch(Context context, SearchConditionInfo.ListDTO condition, String mType) {
            if (context != null) {
                Intent intent = new Intent(context, ConditionPushRecordActivity.class);
                if (condition != null) {
                    intent.putExtra("ConditionData", condition);
                    intent.putExtra("ConditionType", mType);
                }
                Unit unit = Unit.INSTANCE;
                context.startActivity(intent);
            }

        }
    }
}
