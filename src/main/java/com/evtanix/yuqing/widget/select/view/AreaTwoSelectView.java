/*
 * Shows a two-level area picker: a parent list of areas and a child list with the sub-areas of the
 * highlighted parent. Sub-areas are fetched from CityDatabaseHelper when a parent or child with no
 * loaded children is opened. allBeans keeps the full area list, and parentBeans is what the parent
 * list shows, either that full list or a keyword search result. Each child tap rewrites the
 * inherited selectData and reports it as non-final, OK reports it as final, and reset clears it.
 * Search text arrives debounced at 300 ms through onSearchChanged and is filtered from allBeans.
 */
package com.evtanix.yuqing.widget.select.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.ForegroundExecutor;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.bean.search.FilterData;
import com.evtanix.yuqing.common.KeyboardUtils;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.CityDatabaseHelper;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.view.customview.YQSearchLayout;
import com.evtanix.yuqing.widget.callback.FilterResultListener;
import com.evtanix.yuqing.widget.select.adapter.AreaParentAdapter;
import com.evtanix.yuqing.widget.select.adapter.AreaTwoAdapter;
import com.evtanix.yuqing.widget.select.base.BaseFilterView;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

public class AreaTwoSelectView extends BaseFilterView implements View.OnClickListener {
    private RecyclerView parentRecyclerView;
    private RecyclerView childRecyclerView;
    private TextView numView;
    private Button okButton;
    public LinearLayout filterResultView;
    public ImageView deleteView;
    public TextView titleView;
    public RelativeLayout topLayout;


    /**
     * Guards ensureDataLoaded so the bulk load of child areas runs at most once for this view.
     */
    private boolean dataLoaded = false;
    public YQSearchLayout searchLayout;

    private AreaParentAdapter parentAdapter;
    private AreaTwoAdapter childAdapter;

    /**
     * The highlighted parent row and the last tapped child; onChildSelected reads both, so they
     * must point into parentBeans.
     */
    private FilterBean selectedParent;
    private FilterBean selectedChild;

    /**
     * parentBeans is the displayed list, which may be filtered; allBeans is the unfiltered copy
     * that searches filter from and that setFirstLeafChecked scans.
     */
    private List<FilterBean> parentBeans;
    private List<FilterBean> allBeans;

    public LinearLayout emptyView;

    /**
     * Last search keyword, null until the first search; onAction uses it to choose between
     * clearing the search box and calling selectFirstItem.
     */
    private String searchText = null;
    /**
     * Position of selectedParent inside parentBeans, used to look up the tapped child and to
     * redraw that parent row.
     */
    private int selectedParentIndex = 0;

    public AreaTwoSelectView(Context context, FilterResultListener filterDoneListener, int viewType) {
        super(context, filterDoneListener, viewType);
    }

    // 执行地区搜索，默认选中一级和二级第一项
    private void filterBySearch(CharSequence s) {
        // A null input becomes an empty keyword, so the equals checks below cannot throw.
        String key = s == null ? "" : s.toString();
        searchText = key;
        // parentBeans is replaced by the search result, so later taps index into the filtered
        // list, not allBeans.
        parentBeans = SearchFilterUtils.filterDisplayChildren(allBeans, key);
        //搜索全部时 全部为空显示
        if (searchText.equals("全部") || searchText.equals("全部地区") || CommonUtils2.isListEmpty(parentBeans)) {
            // The literal all-area keywords and an empty result both show the empty view and
            // return before the adapters are touched, so the hidden lists keep their earlier
            // contents.
            parentRecyclerView.setVisibility(View.GONE);
            childRecyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        parentAdapter.setKeyword(searchText);
        childAdapter.setKeyword(searchText);
        parentRecyclerView.setVisibility(View.VISIBLE);
        childRecyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        if (CommonUtils2.isListEmpty(parentBeans)) {
            return;
        }
        // Recomputes the leaf-checked flag from selectData, as is also done after each child tap,
        // before the first filtered parent is highlighted.
        SearchFilterUtils.setFirstLeafChecked(allBeans, selectData);
        selectedParentIndex = 0;
        selectedParent = parentBeans.get(0);
        selectedParent.getNode().setSelecteStatus(true);
        parentAdapter.setData(parentBeans);

        List<FilterBean> children = selectedParent.getDisplayChildren();
        if (!CommonUtils2.isListEmpty(children)) {
            // The first child is marked selected only when it has children of its own; a plain
            // leaf becomes selectedChild without being marked.
            boolean hasNestedChildren = !CommonUtils2.isListEmpty(children.get(0).getDisplayChildren());
            selectedChild = children.get(0);
            if (hasNestedChildren) {
                selectedChild.getNode().setSelecteStatus(true);
            }
            childAdapter.setData(children);
        }
    }

    // 选不限
    private void selectFirstItem() {

        // Resets parentBeans, then checks and highlights its first entry and the first child under
        // it; on an empty list nothing is selected and the adapters keep their data.
        SearchFilterUtils.resetFilters(parentBeans);
        if (!CommonUtils2.isListEmpty(parentBeans)) {
            parentBeans.get(0).setLeafChecked(true);
            parentBeans.get(0).getNode().setSelecteStatus(true);
            selectedParent = parentBeans.get(0);
            selectedParentIndex = 0;

            // A first entry with no loaded children gets them from the database here, so the child
            // list is filled after a reset.
            if (CommonUtils2.isListEmpty(selectedParent.getDisplayChildren())) {
                selectedParent.setChildList(CityDatabaseHelper.getInstance().queryChildAreas(CityDatabaseHelper.TENDER_AREA_DB_INDEX, selectedParent.getNode().getItemId()));
            }
            if (!CommonUtils2.isListEmpty(selectedParent.getDisplayChildren())) {
                parentBeans.get(0).getDisplayChildren().get(0).getNode().setSelecteStatus(true);
                selectedChild = parentBeans.get(0).getDisplayChildren().get(0);

            }

            // Requires createRootView to have built both adapters.
            parentAdapter.setData(parentBeans);
            childAdapter.setData(parentBeans.get(0).getDisplayChildren());

        }

    }

    /**
     * Both adapters report taps by position; those positions index parentBeans and the selected
     * parent's displayed children.
     */
    private void bindAdapterListeners() {
        parentAdapter.setSelectListener(this::onParentSelected);
        childAdapter.setSelectListener(this::onChildSelected);
    }

    /**
     * 一级列表点击更新二级并延迟加载
     */
    private void onParentSelected(int position) {
        try {
            // An out-of-range position throws inside the try and is only logged.
            selectedParent = parentBeans.get(position);
            selectedParentIndex = position;
            //增加二级数据
            if (CommonUtils2.isListEmpty(selectedParent.getDisplayChildren())) {
                // Children are queried by the parent's item id only when none are loaded, so a
                // parent whose query returns rows is read from the database once.
                selectedParent.setChildList(CityDatabaseHelper.getInstance().queryChildAreas(CityDatabaseHelper.TENDER_AREA_DB_INDEX, selectedParent.getNode().getItemId()));
            }
            // Changing the parent only swaps the child list; selectData and the parent's checked
            // state change only when a child is tapped.
            childAdapter.setData(selectedParent.getDisplayChildren());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // 二级选择联动
    private void onChildSelected(int childPosition) {
        try {
            // The child is found through selectedParentIndex rather than selectedParent, so the
            // two must stay in step.
            selectedChild = parentBeans.get(selectedParentIndex).getDisplayChildren().get(childPosition);
            // Loads grandchildren for the tapped child if it has none, the same lazy pattern as
            // for parents.
            if (CommonUtils2.isListEmpty(selectedChild.getDisplayChildren())) {
                selectedChild.setChildList(CityDatabaseHelper.getInstance().queryChildAreas(CityDatabaseHelper.TENDER_AREA_DB_INDEX, selectedChild.getNode().getItemId()));
            }
            //选不限 重置为初始状态
            if (SearchFilterUtils.isAllOption(selectedChild) && SearchFilterUtils.isAllOption(selectedParent)) {
                // Tapping the 'all' child under the 'all' parent drops every choice. If that child
                // is now selected, the view returns to the first-item state and the empty
                // selection is reported; otherwise it is only re-marked selected and nothing is
                // reported.
                selectData.clear();
                if (selectedChild.getNode().isSelecteStatus()) {
                    selectFirstItem();
                    notifyFilterDone(false, selectData);
                } else {
                    selectedChild.getNode().setSelecteStatus(true);
                    childAdapter.notifyDataSetChanged();
                }
                return;
            }
            //如果选中了不限
            if (selectedChild.getNode().isSelecteStatus() && SearchFilterUtils.isAllOption(selectedChild)) {
                // Selecting a parent's 'all' child clears every sibling from index 1 on, which
                // treats index 0 of the displayed children as the 'all' option.
                if (!CommonUtils2.isListEmpty(selectedParent.getDisplayChildren())) {
                    for (int i = 1; i < selectedParent.getDisplayChildren().size(); i++) {
                        SearchFilterUtils.clearSelection(selectedParent.getDisplayChildren().get(i));
                    }
                }
                childAdapter.notifyDataSetChanged();
            }
            //选中 已选中的全部
            if (selectedChild.getNode().isSelecteStatus() && (parentBeans.get(0).isLeafChecked()) && SearchFilterUtils.isAllOption(parentBeans.get(0))) {
                // A choice elsewhere unchecks the global 'all' entry at parentBeans index 0, so
                // the two are not chosen together.
                SearchFilterUtils.clearSelection(parentBeans.get(0));
                parentAdapter.notifyItemChanged(0);
            }
            //选中了二级 更新一级选中状态
            boolean hasChildSelected = false;
            // The parent row counts as checked while any entry in its full child list, not only
            // the displayed one, is selected.
            for (FilterBean bean : selectedParent.getChildList()) {
                if (bean.getNode().isSelecteStatus()) {
                    hasChildSelected = true;
                    break;
                }
            }
            selectedParent.setLeafChecked(hasChildSelected);
            parentAdapter.notifyItemChanged(selectedParentIndex);
            if (selectedChild.getNode().isSelecteStatus()) {
                //选中
                if (!SearchFilterUtils.isAllOption(selectedChild)) {
                    // Duplicates are skipped, so selectData holds each area once.
                    if (!selectData.contains(selectedChild)) {
                        selectData.add(selectedChild);
                    }
                    // Index 0 is skipped as the 'all' option. Example: children [all, A, B] with A
                    // already in selectData; picking B makes allSelect true, so A and B are
                    // removed and the parent alone is stored.
                    boolean allSelect = true;
                    for (int i = 1; i < selectedParent.getChildList().size(); i++) {
                        if (!selectData.contains(selectedParent.getChildList().get(i))) {
                            allSelect = false;
                            break;
                        }
                    }
                    if (allSelect) {
                        //二级全选时移除二级 添加一级
                        for (int i = 1; i < selectedParent.getChildList().size(); i++) {
                            selectData.remove(selectedParent.getChildList().get(i));
                        }
                        if (!selectData.contains(selectedParent)) {
                            selectData.add(selectedParent);
                        }

                    } else {
                        //未全选时移除一级
                        selectData.remove(selectedParent);
                    }
                    //选中不限
                } else {
                    // Choosing 'all' under a parent stores the parent itself and removes each
                    // displayed child and grandchild, so the parent and its descendants are not
                    // stored together.
                    if (!selectData.contains(selectedParent)) {
                        selectData.add(selectedParent);
                    }
                    for (FilterBean filterBean : selectedParent.getDisplayChildren()) {
                        if (!CommonUtils2.isListEmpty(filterBean.getDisplayChildren())) {
                            for (FilterBean b : filterBean.getDisplayChildren()) {
                                selectData.remove(b);
                            }
                        }
                        selectData.remove(filterBean);
                    }
                }
            } else {
                //未选中
                if (SearchFilterUtils.isAllOption(selectedChild)) {
                    // Unselecting 'all' drops the parent and its displayed children, but not
                    // grandchildren.
                    selectData.remove(selectedParent);
                    for (FilterBean filterBean : selectedParent.getDisplayChildren()) {
                        selectData.remove(filterBean);
                    }
                } else {
                    // When the whole parent was stored, unselecting one child expands it back into
                    // the specific children minus that one. Example: selectData holds the parent
                    // of [all, A, B]; unselecting A adds A and B, then removes A and the parent,
                    // leaving B.
                    if (selectData.contains(selectedParent)) {
                        for (int i = 1; i < selectedParent.getChildList().size(); i++) {
                            if (!selectData.contains(selectedParent.getChildList().get(i))) {
                                selectData.add(selectedParent.getChildList().get(i));
                            }
                        }
                        selectData.remove(selectedChild);
                        selectData.remove(selectedParent);
                    } else {
                        selectData.remove(selectedChild);
                    }

                }
            }
            // After any branch the first entry's checked state is recomputed from selectData and
            // redrawn, and the selection is reported as not final.
            SearchFilterUtils.setFirstLeafChecked(allBeans, selectData);
            parentAdapter.notifyItemChanged(0);
            notifyFilterDone(false, selectData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 仅首次加载子级数据
    private void ensureDataLoaded() {
        // The flag is set before the load starts, so later calls never load again, even if this
        // load throws.
        if (!dataLoaded) {
            dataLoaded = true;
            SearchFilterUtils.loadChildFilters(CityDatabaseHelper.TENDER_AREA_DB_INDEX, allBeans);
        }

    }

    private Unit applySearchText(CharSequence s) {
        filterBySearch(s);
        return null;
    }

    @Override
    public void onAction() {
        // Reset clears the selection and every node across allBeans, not only the filtered list.
        // With a keyword set, only the search box is cleared here; without one, selectFirstItem
        // rebuilds the lists directly.
        selectData.clear();
        SearchFilterUtils.resetFilters(allBeans);
        if (!CommonUtils2.isTextEmpty(searchText)) {
            searchLayout.getSearchEditText().setText(null);
        } else {
            selectFirstItem();
        }

    }

    @Override
    public void onDataChanged() {
        // allBeans is a new list over the same beans, so filtering parentBeans never shrinks it,
        // while node state changes show in both.
        parentBeans = getData();
        allBeans = new ArrayList<>(parentBeans);
        selectFirstItem();
    }


    @Override
    public View createRootView(Context context) {
        // Inflates into this view itself, so the findViewById calls below search the inflated
        // layout.
        View view = LinearLayout.inflate(context, R.layout.select_area_view, this);

        LinearLayout mLyAll = findViewById(R.id.ly_all);
        if (mLyAll.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            // 强转子类型
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mLyAll.getLayoutParams();
            // 更改宽高
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Height is 80% of the second screen-size value minus the select_view_height
            // dimension, truncated to int; e.g. 2000 and 120 give 1600 - 120 = 1480 px.
            layoutParams.height = (int) (ScreenUtils.getScreenSize(this.context)[1] * 0.8 - this.context.getResources().getDimension(R.dimen.select_view_height));
            // 设置布局参数
            mLyAll.setLayoutParams(layoutParams);
        }
        emptyView = findViewById(R.id.empty_view_k);
        searchLayout = findViewById(R.id.search_view);
        searchLayout.setHint(R.string.hint_input_area);

        filterResultView = findViewById(R.id.search_filter_result_view);
        filterResultView.setVisibility(VISIBLE);
        numView = findViewById(R.id.search_bottom_nums);

        childRecyclerView = findViewById(R.id.area_recyclerview_two);
        parentRecyclerView = findViewById(R.id.area_recyclerview_one);
        titleView = findViewById(R.id.top_title);
        deleteView = findViewById(R.id.top_del);
        topLayout = findViewById(R.id.top);
        okButton = findViewById(R.id.bt_ok);
        findViewById(R.id.bt_reset).setOnClickListener(this);
        okButton.setOnClickListener(this);

        // The parent adapter starts from parentBeans as it is now; the child list starts empty and
        // is filled by a selection or a search.
        parentAdapter = new AreaParentAdapter(getContext(), parentBeans);
        LinearLayoutManager parentManager = new LinearLayoutManager(getContext());
        parentRecyclerView.setLayoutManager(parentManager);
        parentRecyclerView.setAdapter(parentAdapter);

        childAdapter = new AreaTwoAdapter(getContext(), new ArrayList<>());
        LinearLayoutManager childManager = new LinearLayoutManager(getContext());
        childRecyclerView.setLayoutManager(childManager);
        childRecyclerView.setAdapter(childAdapter);

        // Listeners are bound last because both adapters must exist first.
        bindAdapterListeners();
        return view;
    }

    @Override
    public void onClick(View v) {

        int i = v.getId();
        // Reset reports the cleared selection as non-final; OK reports the current selection as
        // final.
        if (i == R.id.bt_reset) {
            onAction();
            notifyFilterDone(false, selectData);
        } else if (i == R.id.bt_ok) {
            notifyFilterDone(true, selectData);
        }
    }

    @Override
    public void setDialogSelectLayout(View.OnClickListener onClick) {
        // Dialog mode hides the outside area, shows the title bar and sends delete-icon taps to
        // the caller's handler.
        outsideView.setVisibility(GONE);
        topLayout.setVisibility(VISIBLE);
        titleView.setText(R.string.filter_advance_tab_all_area);
        okButton.setText(R.string.save_filter_confirm);
        deleteView.setOnClickListener(onClick);
    }

    @Override
    public void setNum(int num) {
        // Counts above zero use the highlight color; zero or negative counts use the muted one.
        numView.setText(String.valueOf(num));
        if (num > 0) {
            numView.setTextColor(getResources().getColor(R.color.color_F0330D));
        } else {
            numView.setTextColor(getResources().getColor(R.color.text_three_color_52000000));

        }
    }


    @Override
    public void setNumVis(boolean visibility) {
        filterResultView.setVisibility(visibility ? VISIBLE : GONE);
    }

    @Override
    public void setSelectData(FilterData filterData) {
    }


    public void initSearch() {
        // Does nothing until createRootView has bound searchLayout.
        if (searchLayout == null) {
            return;
        }
        // The one-time bulk load of child areas is handed to ForegroundExecutor before the search
        // box is shown.
        ForegroundExecutor.execute2(this::ensureDataLoaded);
        searchLayout.setVisibility(VISIBLE);
        searchLayout.getSearchEditText().setOnKeyListener((v, keyCode, event) -> {
            // Enter on key-up only hides the keyboard and consumes the event; filtering comes from
            // the debounced text listener.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                // 隐藏键盘
                KeyboardUtils.hideKeyboard(v);
                return true;
            }
            return false;
        });
        // Text changes reach the listener only after 300 ms without further input.
        searchLayout.startDebounceCollection(new AreaTwoSelectTextListener(this), 300L);
    }

    /**
     * Runs filterBySearch with the given text; the Unit result is always null.
     */
    public Unit onSearchChanged(CharSequence cs) {
        applySearchText(cs);
        return null;
    }

}
