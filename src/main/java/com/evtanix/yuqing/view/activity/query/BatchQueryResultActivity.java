/*
 * Shows the outcome of a batch enterprise lookup for one uploaded file. It first shows a confirm
 * panel with the file's name and size. After a membership check, it shows a paged result list with
 * a summary header, an end-of-list footer and an export button. The file arrives as an intent
 * extra read in onPreInit, and its id goes both to the view model and to the filter params used
 * for export. Every page request goes through the view model's loadPage, and responses come back
 * through its batchInfo LiveData to the observer, where the shared pageNo field decides whether
 * rows replace or extend the adapter's data.
 */
package com.evtanix.yuqing.view.activity.query;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.BatchListInfo;
import com.evtanix.yuqing.bean.HxFile;
import com.evtanix.yuqing.bean.search.FilterData;
import com.evtanix.yuqing.bean.search.SearchConditionInfo;
import com.evtanix.yuqing.bean.search.SearchEnterpriseInfo;
import com.evtanix.yuqing.databinding.ActivityBatchQueryResultBinding;
import com.evtanix.yuqing.utils.ExportHelper;
import com.evtanix.yuqing.utils.NightModeUtils;
import com.evtanix.yuqing.utils.SafeClickUtil;
import com.evtanix.yuqing.utils.SpanUtils;
import com.evtanix.yuqing.utils.VipRestrictionUtils;
import com.evtanix.yuqing.utils.file.UriFileUtils;
import com.evtanix.yuqing.view.adapter.BatchQueryAdapter;
import com.evtanix.yuqing.view.adapter.ColorItemDecoration;
import com.evtanix.yuqing.view.base.BaseActivity;
import com.evtanix.yuqing.view.base.BaseBindingActivity;
import com.evtanix.yuqing.view.base.TitleViewKt;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.zues.utils.systembar.SystemBarUtils;
import com.evtanix.yuqing.zues.widget.adapterview.adapter.ExtendedRecyclerAdapter;
import com.evtanix.yuqing.zues.widget.adapterview.view.SwipRefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 批量查询结果页面
 */
public final class BatchQueryResultActivity extends BaseBindingActivity<ActivityBatchQueryResultBinding> {

    /**
     * Number of the page last requested, starting at 1. The observer compares it with 1 to choose
     * between replacing and appending rows, so it has to be set before the matching loadPage call.
     */
    private int pageNo = 1;
    /**
     * Set in onPreInit from the intent extra and may stay null, in which case the file id, name
     * and size fall back to null or 0 below.
     */
    private HxFile file;
    private BatchQueryAdapter adapter;
    private BatchQueryResultViewModel viewModel;
    private ActivityBatchQueryResultBinding binding;
    /**
     * Its params get the batch id in trackPage, and its content DTO is handed to the export
     * helper.
     */
    private FilterData filterData = new FilterData();
    /**
     * Inflated in initRecyclerView, so both views stay null until then. The footer is attached
     * only once a response reports no next page, and the header carries the total/success/failed
     * summary.
     */
    private View footView;
    private View headerView;

    public static final Launcher launcher = new Launcher();

    public static final class Launcher {
        private Launcher() {
        }

        /**
         * Does nothing for a null context; with a null file the extra is left out, and onPreInit
         * then leaves the file field null. The extra key must match the one read in onPreInit.
         */
        public final void start(Context context, HxFile file) {
            if (context != null) {
                Intent intent = new Intent(context, BatchQueryResultActivity.class);
                if (file != null) {
                    intent.putExtra("BATCH_QUERY_DATA", file);
                }
                context.startActivity(intent);
            }
        }
    }

    @Override
    protected int applyStatusBarStyle() {
        SystemBarUtils.applyStyle(this, NightModeUtils.isNightMode(this));
        return 1;
    }


    @Override
    public ActivityBatchQueryResultBinding getBinding() {
        ActivityBatchQueryResultBinding binding = ActivityBatchQueryResultBinding.inflate(getLayoutInflater());
        // Kept in a field because the observer, click listeners and renderList read the views long
        // after inflation.
        this.binding = binding;
        return binding;
    }

    @Override
    protected void onPreInit() {
        super.onPreInit();
        Intent intent = getIntent();
        Object o = intent != null ? intent.getSerializableExtra("BATCH_QUERY_DATA") : null;
        // The instanceof test turns a missing or differently typed extra into null instead of a
        // ClassCastException.
        file = (o instanceof HxFile) ? (HxFile) o : null;
    }

    @Override
    protected void trackPage() {
        super.trackPage();
        TitleViewKt.initTitleView(this, null);
        showTitle(R.string.batch_query_title);
        TitleViewKt.setGoHomeVisible(this, false);

        // ViewModelProvider keeps the view model across recreation of this activity, together with
        // its last batchInfo value, which is why the observer below checks for a replayed
        // response.
        viewModel = new ViewModelProvider(this).get(BatchQueryResultViewModel.class);
        if (viewModel != null) {
            // Must happen before any loadPage call, because each request sends whatever batch id
            // the view model holds at that moment.
            viewModel.setBatchId(file == null?null:file.getFile_id());
        }
        SearchConditionInfo.ListDTO.ParamsDTO batchParams = filterData.getParams();
        if (batchParams != null) {
            batchParams.setBatch_id(file == null?null:file.getFile_id());
        }
        if (viewModel != null) {
            LiveData<Boolean> loading = viewModel.getLoading();
            if (loading != null) {
                // The spinner follows loading, which loadPage sets to its isRefresh flag. Only the
                // confirm button passes true, so load-more and replay requests run without the
                // spinner.
                loading.observe(this, it -> BaseActivity.showProgressBarDefaults(BatchQueryResultActivity.this, it, null, 2, null));
            }
        }

        if (viewModel != null) {
            LiveData<BatchListInfo> batchInfo = viewModel.getBatchInfo();
            if (batchInfo != null) {
                // A recreated page (e.g. after rotation) starts again at pageNo 1 with no rows, but
                // the view model hands it its last response again: that one is not rendered, and
                // the first page is loaded anew instead.
                BatchListInfo lastInfo = batchInfo.getValue();
                // Every other response is rendered. Only a first-page response hides the confirm
                // panel, shows the list, binds export and fills the header.
                batchInfo.observe(this, itemInfo -> {
                    // Reference comparison: only the very object held before observing is skipped.
                    // A new response object, even with equal content, is rendered. pageNo is 1
                    // again on a recreated page, so this re-requests the first page.
                    if (lastInfo != null && itemInfo == lastInfo) {
                        viewModel.loadPage(pageNo, false);
                        return;
                    }
                    if(pageNo == 1){
                        if (binding != null) {
                            View view = binding.confirmLayout;
                            if (view != null) {
                                view.setVisibility(View.GONE);
                            }
                        }
                        if (binding != null) {
                            View view = binding.recycleLayout;
                            if (view != null) {
                                view.setVisibility(View.VISIBLE);
                            }
                        }
                        if (binding != null) {
                            View view = binding.operationLayout;
                            if (view != null) {
                                view.setVisibility(View.VISIBLE);
                            }
                        }
                        SearchConditionInfo.ListDTO.ParamsDTO params = filterData.getParams();
                        if (params != null) {
                            params.getBatch_id();
                        }
                        if (binding != null) {
                            TextView exportButton = binding.exportButton;
                            if (exportButton != null) {
                                // Rebound on each first-page response, so the listener reads the
                                // counts of the latest first-page itemInfo.
                                SafeClickUtil.setSafeClickListener(exportButton, it -> {

                                    // A null success count counts as 0. For example, total 10 with
                                    // success 0 shows the empty-export toast instead of starting
                                    // an export.
                                    if((itemInfo.getSuccess_num()== null? 0 : itemInfo.getSuccess_num()) > 0){
                                        // The total is passed as 0 when null, while the success
                                        // and failed counts are passed as they are, possibly null.
                                        ExportHelper.checkPermissionAndExportDefault(
                                                requireContext(),
                                                "boolean_export_batch_search",
                                                "batch_enterprise",
                                                "business_quota_export_batch_search",
                                                filterData.getContentDTO(),
                                                itemInfo.getTotal_num()==null?0: itemInfo.getTotal_num(),
                                                itemInfo == null ? null : itemInfo.getSuccess_num(),
                                                itemInfo == null ? null : itemInfo.getFailed_num(),
                                                null,
                                                256,
                                                null
                                        );
                                    }else {
                                        ToastUtils.showToastRes(R.string.batch_query_limit_null);
                                    }
                                    return null;
                                });
                            }
                        }
                        showResultHeader(itemInfo);
                    }
                    renderList(itemInfo);
                });
            }
        }
        if (binding != null) {
            TextView back = binding.importRetry;
            if (back != null) {
                // Leaves the page, returning to whatever screen started it.
                SafeClickUtil.setSafeClickListener(back, it -> {
                    BatchQueryResultActivity.this.finish();
                    return null;
                });
            }
        }

        if (binding != null) {
            TextView fileName = binding.fileName;
            if (fileName != null) {
                fileName.setText(file == null?null:file.getFile_name());
            }
        }
        if (binding != null) {
            TextView fileSize = binding.fileSize;
            if (fileSize != null) {
                // A null file or a null size is formatted as 0.
                fileSize.setText(UriFileUtils.formatFileSize(file == null ? 0 : (file.getFile_size()==null?0:file.getFile_size())));
            }
        }
        if (binding != null) {
            TextView fileConfirm = binding.fileConfirm;
            if (fileConfirm != null) {
                SafeClickUtil.setSafeClickListener(fileConfirm, it -> {
                    // The first page is requested only from the callback handed to
                    // checkRestrictionWithGrade, so that check decides whether the request is
                    // made. It is sent with isRefresh true so the spinner shows.
                    VipRestrictionUtils.checkRestrictionWithGrade(
                            BatchQueryResultActivity.this,
                            "boolean_batch_search",
                            null,
                            null,
                            null,
                            () -> {
                                if (viewModel != null) {
                                    viewModel.loadPage(pageNo, true);
                                }
                                return null;
                            }
                    );
                    return null;
                });
            }
        }

        // Creates the adapter, header and footer. renderList and showResultHeader guard against
        // these still being null.
        initRecyclerView();
    }

    private void initRecyclerView() {
        // Starts with null data, which renderList treats the same as an empty list.
        adapter = new BatchQueryAdapter(requireContext(), null);
        if (binding != null) {
            SwipRefreshRecyclerView recycleView = binding.recycleView;
            if (recycleView != null) {
                recycleView.addItemDecoration(new ColorItemDecoration(requireContext()));

                // Inflated against the recycler view for layout params but not attached. The
                // footer is added only when the last page is reached, and the header right after
                // the adapter is set.
                footView = getLayoutInflater().inflate(R.layout.search_recycle_footview, recycleView, false);
                headerView = getLayoutInflater().inflate(R.layout.header_batch_query, recycleView, false);

                // 设置不支持下拉刷新
                recycleView.setPullToRefreshEnabled(false);

                // 加载更多监听器
                recycleView.setLoadMoreListener(() -> {
                    // Incremented before the request so that the response, seen with pageNo above
                    // 1, is appended rather than replacing the list.
                    pageNo++;
                    if (viewModel != null) {
                        viewModel.loadPage(pageNo,false);
                    }
                });
                recycleView.setLayoutManager(new LinearLayoutManager(requireContext()));
                // The BatchQueryAdapter is wrapped in ExtendedRecyclerAdapter before the header
                // view is added to the recycler view.
                recycleView.setAdapter(new ExtendedRecyclerAdapter(adapter));
                if (headerView != null) {
                    recycleView.addHeaderView(headerView);
                }
            }
        }
    }

    /**
     * 展示搜索结果头部
     * @param data 批量查询结果数据
     */
    private void showResultHeader(BatchListInfo data){
        TextView view = null;
        if (headerView != null) {
            // If the header has no view with this id, view stays null and no text is set.
            view = (AppCompatTextView) headerView.findViewById(R.id.total);
        }
        if (view != null) {
            // The format string receives total, success and failed in that order, and the result
            // is colored with the given color resource.
            view.setText(SpanUtils.colorText(getString(R.string.batch_result_num,data.getTotal_num(),data.getSuccess_num(),data.getFailed_num()), R.color.color_F0330D));
        }
    }

    /**
     * 渲染搜索结果列表
     * 
     * @param data 搜索结果数据
     */
    @SuppressLint("NotifyDataSetChanged")
    private void renderList(BatchListInfo data) {
        List<SearchEnterpriseInfo.ListDTO> dataList = data.getList();
        // An empty page clears the screen only when no rows are shown yet. For example, an empty
        // page 3 after 40 rows keeps those rows and only updates the has-more state below.
        if (dataList == null || dataList.isEmpty()) {
            if (adapter == null || adapter.getData() == null || adapter.getData().isEmpty()) {
                // 如果footview已存在，先移除
                if (binding != null) {
                    SwipRefreshRecyclerView recycleView = binding.recycleView;
                    if (recycleView != null) {
                        // The footer is removed first so that an empty result does not also show
                        // the end-of-list footer.
                        if (recycleView.hasFootView(footView)) {
                            recycleView.removeFootView(footView);
                        }
                    }
                }
                BaseActivity.showSceneDefaults(this, 22, null, null, null, 14, null);
            }
        } else if (pageNo != 1) {
            if (adapter != null) {
                List<Object> list = new ArrayList<>();
                if (adapter != null) {
                    List<Object> data1 = adapter.getData();
                    if (data1 != null) {
                        list.addAll(data1);
                    }
                }
                list.addAll(dataList);
                adapter.setData(list);
            }
        } else if (adapter != null) {
            // Page 1 replaces the data outright, so re-requesting it after recreation does not
            // duplicate rows.
            adapter.setData(dataList);
        }

        // 设置加载更多状态
        if (binding != null) {
            SwipRefreshRecyclerView recycleView = binding.recycleView;
            if (recycleView != null) {
                Boolean nextPage = data.getNext_page();
                // A null next_page is treated as no more items, which stops load-more.
                recycleView.setHasMoreItems(nextPage==null?false:nextPage);
            }
        }

        // The footer is added only when next_page is explicitly false. The hasFootView check keeps
        // repeated last-page responses from adding it twice.
        if (Boolean.FALSE.equals(data.getNext_page())) {
            // 没有更多页了，显示footView
            SwipRefreshRecyclerView footHost = binding != null ? binding.recycleView : null;
            if (footHost != null && !footHost.hasFootView(footView)) {
                if (footView != null) {
                    if (binding != null) {
                        SwipRefreshRecyclerView recycleView = binding.recycleView;
                        if (recycleView != null) {
                            recycleView.addFootView(footView);
                        }
                    }
                }
            }
        }

        if (binding != null) {
            SwipRefreshRecyclerView recycleView = binding.recycleView;
            if (recycleView != null) {
                // Called after every response, including empty ones, to end the load-more state
                // that the listener's request opened.
                recycleView.finishLoadMore();
            }
        }
        RecyclerView.Adapter recyclerAdapter = adapter;
        if (recyclerAdapter != null) {
            // The inner adapter is notified after setData so the wrapped list redraws with the new
            // rows.
            recyclerAdapter.notifyDataSetChanged();
        }
    }
}
