/*
 * Shows a two-level, single-choice filter: a parent list and a child list with no counts. Tapping
 * a parent only swaps which children the child list shows. Tapping a child clears every mark in
 * dataList, marks that child and its parent, rebuilds selectData and reports it through
 * notifyFilterDone. The adapters are created in createRootView, and initSelection, onAction and
 * setData all use them, so createRootView must run first. dataList, selectedParentIndex,
 * selectedParent, selectedChild and the inherited selectData are the state these methods share.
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
import com.evtanix.yuqing.widget.callback.FilterResultListener;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.widget.select.adapter.AreaSingleParentAdapter;
import com.evtanix.yuqing.widget.select.adapter.AreaSingleTwoAdapter;
import com.evtanix.yuqing.widget.select.base.BaseFilterView;

import java.util.ArrayList;
import java.util.List;

/**
 * filter 状态选择控件（不显示数量）
 *
 */
public class StatusNoCountSelectView extends BaseFilterView {

    private List<FilterBean> dataList;
    /**
     * Index of the parent whose children the child list shows; onChildSelected uses it to find the
     * tapped child in dataList.
     */
    private int selectedParentIndex = 0;
    private FilterBean selectedParent;
    private FilterBean selectedChild;

    private RecyclerView childRecyclerView;
    private AreaSingleParentAdapter parentAdapter;
    private AreaSingleTwoAdapter childAdapter;

    public StatusNoCountSelectView(Context context, FilterResultListener filterCallback, int filterSelectType) {
        super(context, filterCallback, filterSelectType);
    }

    @Override
    public void setNumVis(boolean isVis) {
    }

    @Override
    public void setDialogSelectLayout(View.OnClickListener onClickListener) {
    }

    @Override
    public void setSelectData(FilterData data) {
    }

    /**
     * 初始化默认选中第一个
     */
    private void initSelection() {
        // Clears any earlier marks so that only the default pair set below stays marked.
        SearchFilterUtils.resetFilters(dataList);
        if (!CommonUtils2.isEmpty(dataList)) {
            dataList.get(0).setLeafChecked(true);
            dataList.get(0).getNode().setSelecteStatus(true);
            selectedParent = dataList.get(0);
            selectedParentIndex = 0;

            // An empty list is given instead of a null or empty child list, so the previous
            // parent's children are not left on screen.
            if (!CommonUtils2.isEmpty(selectedParent.getChildList())) {
                childAdapter.setData(selectedParent.getChildList());
            } else {
                childAdapter.setData(new ArrayList<>());
            }

            // The first child of the first parent becomes the default selection; a parent without
            // children leaves selectedChild as it was.
            if (!CommonUtils2.isEmpty(selectedParent.getChildList())) {
                dataList.get(0).getChildList().get(0).getNode().setSelecteStatus(true);
                selectedChild = dataList.get(0).getChildList().get(0);
            }
        }
    }

    private void bindListeners() {
        parentAdapter.setSelectListener(this::onParentSelected);
        childAdapter.setSelectListener(this::onChildSelected);
    }

    private void onParentSelected(int position) {
        try {
            // A parent tap changes no marks and reports nothing; a choice counts only once a child
            // is tapped.
            selectedParent = dataList.get(position);
            selectedParentIndex = position;
            List<FilterBean> subList = selectedParent.getChildList();
            if (subList != null && subList.size() > 0) {
                childAdapter.setData(subList);
            } else {
                childAdapter.setData(new ArrayList<>());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onChildSelected(int position) {
        try {
            // Clears every mark first, so exactly one parent and one child stay marked after the
            // tap.
            SearchFilterUtils.resetFilters(dataList);
            selectedChild = dataList.get(selectedParentIndex).getChildList().get(position);
            selectedChild.getNode().setSelecteStatus(true);
            dataList.get(selectedParentIndex).getNode().setSelecteStatus(true);
            dataList.get(selectedParentIndex).setLeafChecked(true);

            childAdapter.notifyDataSetChanged();
            parentAdapter.notifyDataSetChanged();

            selectData.clear();
            // Child 0 of each parent stands for that whole parent. Parent 2 with child 0 records
            // parent 2, parent 0 with child 0 records nothing, and parent 1 with child 3 records
            // child 3.
            if (position == 0) {
                // 不是全部，就记录
                if (selectedParentIndex != 0) {
                    selectData.add(selectedParent);
                }
            } else {
                selectData.add(selectedChild);
            }

            // Always passes true; an empty selectData is how "all" is signalled.
            notifyFilterDone(true, selectData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAction() {
        // Restores the default first-parent/first-child marks without calling notifyFilterDone.
        selectData.clear();
        SearchFilterUtils.resetFilters(dataList);
        initSelection();

        parentAdapter.notifyDataSetChanged();
        childAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDataChanged() {
        // initSelection runs before the adapters receive the new list, and it already gives
        // childAdapter the first parent's children.
        dataList = getData();
        initSelection();
        if (!CommonUtils2.isEmpty(dataList)) {
            parentAdapter.setData(dataList);
            // Passes the first parent's child list as it is, replacing the list initSelection set.
            childAdapter.setData(dataList.get(0).getChildList());
        }
    }

    @Override
    public View createRootView(Context context) {
        // Inflates with this view as the root, so the layout becomes this view's content.
        View view = LinearLayout.inflate(context, R.layout.select_status_view, this);

        childRecyclerView = findViewById(R.id.project_recyclerview_two);
        RecyclerView recyclerView1 = findViewById(R.id.project_recyclerview_one);

        // Built with whatever dataList holds at this point; the list shown later is given by
        // onDataChanged through setData.
        parentAdapter = new AreaSingleParentAdapter(getContext(), dataList);
        recyclerView1.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView1.setAdapter(parentAdapter);
        childAdapter = new AreaSingleTwoAdapter(getContext(), new ArrayList<>());
        childRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        childRecyclerView.setAdapter(childAdapter);

        // Runs after both adapters exist, because the listeners are attached to them.
        bindListeners();
        return view;
    }

    @Override
    public void setData(List<FilterBean> data) {
        // The list is replaced only when none is loaded yet or isForceRefresh() asks for it.
        // Otherwise selection state is merged into the list the adapters already hold, and both
        // lists are redrawn.
        if (CommonUtils2.isEmpty(getData()) || isForceRefresh()) {
            super.setData(data);
        } else {
            // getData() stays the list the adapters hold; data only updates its state.
            SearchFilterUtils.updateFilterCounts(data, getData());
            parentAdapter.notifyDataSetChanged();
            childAdapter.notifyDataSetChanged();
        }

    }

}
