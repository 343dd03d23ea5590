/*
 * Shows a two-column status picker, with parent items in one RecyclerView and the children of the
 * chosen parent in the other. Picking a parent swaps the child list. Picking a child clears
 * earlier marks, marks the child and its parent, and reports one bean through notifyFilterDone.
 * setData merges new counts into the existing beans unless there is no data yet or a refresh is
 * forced. onAction goes back to the first parent with nothing selected.
 */
package com.evtanix.yuqing.widget.select.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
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
import com.evtanix.yuqing.widget.select.adapter.StatusParentAdapter;
import com.evtanix.yuqing.widget.select.adapter.StatusTwoAdapter;
import com.evtanix.yuqing.widget.select.base.BaseFilterView;

import java.util.ArrayList;
import java.util.List;

/**
 * 特殊状态 筛选View
 */
public class StatusSelectView extends BaseFilterView {

    /**
     * The same bean list both adapters show; marks are set directly on these beans.
     */
    private List<FilterBean> list;
    private StatusParentAdapter parentAdapter;
    private StatusTwoAdapter childAdapter;
    private RecyclerView childRecyclerView;

    private FilterBean selectedParent;
    private FilterBean selectedChild;

    /**
     * Index into list of the parent whose children are shown; onChildSelected uses it to find the
     * child.
     */
    private int selectedParentIndex = 0;

    public StatusSelectView(Context context, FilterResultListener listener, int mType) {
        super(context, listener, mType);
    }

    private void bindAdapterListeners() {
        parentAdapter.setSelectListener(this::onParentSelected);
        childAdapter.setSelectListener(this::onChildSelected);
    }

    /**
     * An exception here, such as an index out of range, is only printed, so the columns may not
     * change.
     */
    private void onParentSelected(int index) {
        try {
            selectedParent = list.get(index);
            selectedParentIndex = index;
            List<FilterBean> childList = selectedParent.getChildList();
            // A parent with no children shows an empty child column.
            if (childList != null && childList.size() > 0) {
                childAdapter.setData(childList);
            } else {
                childAdapter.setData(new ArrayList<FilterBean>());
            }

            // Picking the parent at index 0 while it is marked selected clears the selection and
            // reports an empty list right away.
            if (selectedParentIndex == 0 && selectedParent.getNode().isSelecteStatus()) {
                selectData.clear();
                notifyFilterDone(true, selectData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * resetFilters runs over the whole list first, then the chosen child and its parent are marked
     * and both columns redrawn.
     */
    private void onChildSelected(int index) {
        try {
            SearchFilterUtils.resetFilters(list);
            selectedChild = list.get(selectedParentIndex).getChildList().get(index);
            selectedChild.getNode().setSelecteStatus(true);
            list.get(selectedParentIndex).getNode().setSelecteStatus(true);
            list.get(selectedParentIndex).setLeafChecked(true);
            childAdapter.notifyDataSetChanged();
            parentAdapter.notifyDataSetChanged();
            selectData.clear();
            // Child index 0 reports the parent bean instead of the child.
            if (0 == index) {
                selectData.add(selectedParent);
            } else {
                selectData.add(selectedChild);
            }
            notifyFilterDone(true, selectData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes back to the first parent with its children shown and clears selectData. It does not
     * notify the listener; the tab view calls it when resetting.
     */
    @Override
    public void onAction() {
        SearchFilterUtils.resetFiltersWithCount(list);
        if (list.size() > 0) {
            list.get(0).getNode().setSelecteStatus(true);
            selectedParent = list.get(0);
            selectedParentIndex = 0;
            if (!CommonUtils2.isEmptyCollection(selectedParent.getChildList())) {
                childAdapter.setData(selectedParent.getChildList());
            } else {
                childAdapter.setData(new ArrayList<FilterBean>());
            }
        }
        selectData.clear();
        parentAdapter.notifyDataSetChanged();
        childAdapter.notifyDataSetChanged();
    }


    /**
     * Shows the first parent's children by default; an empty list leaves both adapters unchanged.
     */
    @Override
    public void onDataChanged() {
        list = getData();
        if (!CommonUtils2.isEmptyCollection(list)) {
            parentAdapter.setData(list);
            childAdapter.setData(list.get(0).getChildList());
        }
    }

    @Override
    public View createRootView(Context context) {
        View view = LinearLayout.inflate(context, R.layout.select_status_view, this);

        RecyclerView recyclerView1 = (RecyclerView) findViewById(R.id.project_recyclerview_one);

        childRecyclerView = (RecyclerView) findViewById(R.id.project_recyclerview_two);

        // Message 1 carries a parent index in obj; -1 is ignored. Unlike onParentSelected, a
        // parent without children leaves the old child list showing.
        Handler mHandler = new Handler() {
            @Override
            public void dispatchMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        int index = (Integer) msg.obj;
                        if (index == -1) {
                            return;
                        }
                        FilterBean beans = list.get(index);
                        if (null != beans.getChildList() && beans.getChildList().size() > 0) {
                            childAdapter.setData(beans.getChildList());
                        }
                        break;
                }
            }
        };
        parentAdapter = new StatusParentAdapter(getContext(), list, mHandler);
        recyclerView1.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView1.setAdapter(parentAdapter);

        childAdapter = new StatusTwoAdapter(getContext(), new ArrayList<>());
        childRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        childRecyclerView.setAdapter(childAdapter);

        bindAdapterListeners();

        return view;
    }

    @Override
    public void setSelectData(FilterData searchCopyRightInfo) {
    }


    @Override
    public void setDialogSelectLayout(View.OnClickListener dialogClickListener) {

    }

    @Override
    public void setNumVis(boolean show) {

    }

    /**
     * When data already exists and no refresh is forced, only the counts from the new list are
     * copied into the current beans, so the marks stay. Otherwise the base class replaces the
     * data.
     */
    @Override
    public void setData(List<FilterBean> list) {
        if (!CommonUtils2.isEmptyCollection(getData()) && !isForceRefresh()) {
            SearchFilterUtils.updateFilterCounts(list, getData());
            parentAdapter.notifyDataSetChanged();
            childAdapter.notifyDataSetChanged();
        } else {
            super.setData(list);
        }
    }

}
