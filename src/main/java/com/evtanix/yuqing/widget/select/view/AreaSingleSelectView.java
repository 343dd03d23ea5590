/*
 * Shows a two-column area picker, with parent areas on the left and the chosen parent's child
 * areas on the right; picking a child sets single-selection marks and reports the result through
 * notifyFilterDone. onDataChanged reads the list from getData, marks the first parent and its
 * first child as the default, and fills both adapters, so createRootView must already have built
 * those adapters. Child lists are loaded from CityDatabaseHelper the first time a parent is shown
 * or picked, then kept on the parent bean. onAction goes back to the default marks and lists.
 */
package com.evtanix.yuqing.widget.select.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.bean.search.FilterData;
import com.evtanix.yuqing.utils.CityDatabaseHelper;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.widget.callback.FilterResultListener;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.widget.select.adapter.AreaSingleParentAdapter;
import com.evtanix.yuqing.widget.select.adapter.AreaSingleTwoAdapter;
import com.evtanix.yuqing.widget.select.base.BaseFilterView;

import java.util.ArrayList;
import java.util.List;

public class AreaSingleSelectView extends BaseFilterView {

    private List<FilterBean> filterData;
    private AreaSingleParentAdapter parentAdapter;
    private AreaSingleTwoAdapter twoAdapter;
    private RecyclerView twoRecyclerView;
    public TextView titleView;
    public ImageView deleteView;
    public RelativeLayout topLayout;
    private FilterBean selectedParent;
    /**
     * Position in filterData of the parent whose children are on screen; onChildSelected uses it
     * to find the chosen child.
     */
    private int selectedParentIndex = 0;
    private FilterBean selectedChild;

    public AreaSingleSelectView(Context context, FilterResultListener callback, int openSubType) {
        super(context, callback, openSubType);
    }

    @Override
    public void setSelectData(FilterData selectData) {
    }

    /**
     * Clears every mark, then marks the first parent (leaf flag and node status) and that parent's
     * first child. If filterData is empty it only clears, and selectedParent and selectedChild
     * keep their old values.
     */
    private void initDefaultSelection() {
        SearchFilterUtils.resetFilters(filterData);
        if (!CommonUtils2.isEmpty(filterData)) {
            filterData.get(0).setLeafChecked(true);
            filterData.get(0).getNode().setSelecteStatus(true);
            selectedParent = filterData.get(0);
            selectedParentIndex = 0;
            if (CommonUtils2.isEmpty(selectedParent.getChildList())) {
                // Children are queried only while the parent's list is still empty, and the result
                // is stored on the bean so later picks reuse it.
                selectedParent.setChildList(CityDatabaseHelper.getInstance()
                        .queryChildAreas(CityDatabaseHelper.AREA_DB_INDEX, selectedParent.getNode().getItemId()));
            }
            if (!CommonUtils2.isEmpty(selectedParent.getChildList())) {
                filterData.get(0).getChildList().get(0).getNode().setSelecteStatus(true);
                selectedChild = filterData.get(0).getChildList().get(0);
            }
        }
    }

    private void bindListeners() {
        parentAdapter.setSelectListener(position -> {
            onParentSelected(position);
        });
        twoAdapter.setSelectListener(position -> {
            onChildSelected(position);
        });
    }

    /**
     * Only changes which children are shown; no marks change and nothing is reported until a child
     * is picked, so the marked parent can differ from the one on screen.
     */
    private void onParentSelected(int position) {
        try {
            selectedParent = filterData.get(position);
            selectedParentIndex = position;
            if (CommonUtils2.isEmpty(selectedParent.getChildList())) {
                selectedParent.setChildList(CityDatabaseHelper.getInstance()
                        .queryChildAreas(CityDatabaseHelper.AREA_DB_INDEX, selectedParent.getNode().getItemId()));
            }
            if (!CommonUtils2.isEmpty(selectedParent.getChildList())) {
                twoAdapter.setData(selectedParent.getChildList());
            } else {
                // A parent with no child areas gets an empty right-hand column.
                twoAdapter.setData(new ArrayList<>());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onChildSelected(int position) {
        try {
            selectedChild = filterData.get(selectedParentIndex)
                    .getChildList().get(position);
            // Every mark is cleared before the new ones are set, so only one parent and one child
            // stay marked across the whole tree.
            SearchFilterUtils.resetFilters(filterData);
            selectedChild.getNode().setSelecteStatus(true);
            filterData.get(selectedParentIndex).getNode().setSelecteStatus(true);
            filterData.get(selectedParentIndex).setLeafChecked(true);
            twoAdapter.notifyDataSetChanged();
            parentAdapter.notifyDataSetChanged();
            selectData.clear();
            // The first child stands for the whole parent area
            if (position == 0) {
                // Example: picking position 0 under the parent at index 3 reports parent 3 itself,
                // while picking position 0 under the parent at index 0 reports an empty list.
                if (selectedParentIndex != 0) {
                    selectData.add(selectedParent);
                }
            } else {
                selectData.add(selectedChild);
            }
            // The listener receives selectData, which holds no beans or one bean here.
            notifyFilterDone(true, selectData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAction() {
        // Restores the default marks without calling notifyFilterDone.
        selectData.clear();
        // initDefaultSelection clears the marks again, so this call only adds an extra pass.
        SearchFilterUtils.resetFilters(filterData);
        initDefaultSelection();
        parentAdapter.notifyDataSetChanged();
        if (!CommonUtils2.isEmpty(filterData)) {
            // selectedParent is set here because initDefaultSelection has just run on a non-empty
            // filterData.
            if (!CommonUtils2.isEmpty(selectedParent.getChildList())) {
                twoAdapter.setData(selectedParent.getChildList());
            } else {
                twoAdapter.setData(new ArrayList<>());
            }
        }
        twoAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDataChanged() {
        filterData = getData();
        initDefaultSelection();
        if (!CommonUtils2.isEmpty(filterData)) {
            parentAdapter.setData(filterData);
            // The first parent's child list is already loaded, because initDefaultSelection
            // queries it when it is empty.
            twoAdapter.setData(filterData.get(0).getChildList());
        }
    }

    @Override
    public View createRootView(Context context) {
        // Because the root is this view, the layout is attached to it, and the view that comes
        // back is this view.
        View view = LinearLayout.inflate(context, R.layout.select_status_view, this);
        twoRecyclerView = view.findViewById(R.id.project_recyclerview_two);
        titleView = view.findViewById(R.id.top_title);
        deleteView = view.findViewById(R.id.top_del);
        topLayout = view.findViewById(R.id.top);
        RecyclerView oneRecyclerView = view.findViewById(R.id.project_recyclerview_one);

        // filterData may not be set yet at this point; onDataChanged later passes the real list
        // through setData.
        parentAdapter = new AreaSingleParentAdapter(getContext(), filterData);
        oneRecyclerView.setLayoutManager(
                new LinearLayoutManager(getContext()));
        oneRecyclerView.setAdapter(parentAdapter);

        twoAdapter = new AreaSingleTwoAdapter(getContext(), new ArrayList<>());
        twoRecyclerView.setLayoutManager(
                new LinearLayoutManager(getContext()));
        twoRecyclerView.setAdapter(twoAdapter);

        bindListeners();
        return view;
    }

    @Override
    public void setNumVis(boolean numVis) {

    }

    @Override
    public void setDialogSelectLayout(View.OnClickListener l) {
        // In dialog mode the base class's outsideView is hidden, and the title bar is shown with
        // its delete button wired to the given listener.
        outsideView.setVisibility(View.GONE);
        topLayout.setVisibility(View.VISIBLE);
        titleView.setText(R.string.filter_advance_tab_all_area);
        deleteView.setOnClickListener(l);
    }
}
