/*
 * A single-list filter panel whose rows show counts. A row click reports at once through
 * onFilterDoneListener, with no confirm step. setData replaces the list only when none is loaded
 * or a forced refresh is set; otherwise it merges the new counts into the rows already shown and
 * redraws them. Reset returns the first row to selected.
 */
package com.evtanix.yuqing.widget.select.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.bean.search.FilterData;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.widget.callback.FilterResultListener;
import com.evtanix.yuqing.widget.select.adapter.TypeSelectAdapter;
import com.evtanix.yuqing.widget.select.base.BaseFilterView;

import java.util.List;

/**
 * 选择+数量view
 */
public class TypeSelectView extends BaseFilterView {
    private RecyclerView recyclerView;
    private TypeSelectAdapter adapter;

    public TypeSelectView(Context context, FilterResultListener listener, int viewType) {
        super(context, listener, viewType);
    }

    private void initAdapter() {
        // The adapter receives the same result listener and view type as the view, so rows can
        // report through it as well.
        adapter = new TypeSelectAdapter(onFilterDoneListener, getViewType());
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClicked);
    }

    @Override
    public View createRootView(Context context) {
        View parentView = LinearLayout.inflate(context, R.layout.select_type_view, this);
        recyclerView = parentView.findViewById(R.id.select_type_recyclerview);
        // recyclerView must be found before initAdapter, which attaches the layout manager and the
        // adapter to it.
        initAdapter();
        return parentView;
    }

    @Override
    public void onAction() {
        selectData.clear();
        // After the filters and counts are reset, the first row is marked selected; empty data
        // skips that step.
        SearchFilterUtils.resetFiltersWithCount(getData());
        if (!CommonUtils2.isEmptyCollection(getData())) {
            getData().get(0).getNode().setSelecteStatus(true);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDataChanged() {
        // Before createRootView there is no adapter, and the change is not shown here.
        if (adapter != null) {
            adapter.clearData();
            adapter.addItems(getData());
        }
    }

    @Override
    public void setIsCanSetGrayCountIsZero(boolean canSetGrayCountIsZero) {
        if (adapter != null) {
            adapter.setGrayEmptyEnabled(canSetGrayCountIsZero);
        }
    }

    @Override
    public void setSelectData(FilterData selectData) {


    }

    @Override
    public void setData(List<FilterBean> data) {
        // On first load, or when a refresh is forced, the base setData replaces the list.
        if (CommonUtils2.isEmptyCollection(getData()) || isForceRefresh()) {
            super.setData(data);

        } else {
            // This branch uses the adapter, so it relies on createRootView having run before a
            // second setData with data already loaded.
            SearchFilterUtils.updateFilterCounts(data, getData());
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void setDialogSelectLayout(View.OnClickListener listener) {

    }

    /**
     * The value is forwarded only once the adapter exists; a call before createRootView is
     * dropped.
     */
    public void setMaxGroupCount(int count) {
        if (null != adapter) {
            adapter.setMaxVisiblePosition(count);
        }
    }

    private void onItemClicked(int position) {
        selectData.clear();
        // The result holds at most one bean: the clicked row, if it is selected and its name is
        // not the unlimited option. Clicking the unlimited row reports an empty list.
        if (!SearchFilterUtils.isUnlimitedName(getData().get(position).getNode().getItemName()) && getData().get(position).getNode().isSelecteStatus()) {
            selectData.add(getData().get(position));
        }
        // Without a listener, a click only updates selectData.
        if (null != onFilterDoneListener) {
            onFilterDoneListener.onFilterResult(getViewType(), true, selectData);
        }
    }
}
