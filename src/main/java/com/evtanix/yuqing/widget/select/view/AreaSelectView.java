/*
 * Drives a three-column area picker. The first column lists top-level areas, the second lists the
 * children of the chosen top-level area, and the third lists the children of the chosen
 * second-level area. Child lists are read from CityDatabaseHelper the first time a row needs them.
 * Each click on a second- or third-level row rewrites the inherited selectData list, folding a
 * fully selected group into its parent and splitting it again when one member is dropped, then
 * reports the list through notifyFilterDone. A debounced search box narrows the first column by
 * keyword, and setSelectData restores saved codes on an io thread before redrawing on the main
 * thread. createRootView must run before any method that touches views or adapters.
 */
package com.evtanix.yuqing.widget.select.view;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.evtanix.yuqing.widget.select.adapter.AreaThreeAdapter;
import com.evtanix.yuqing.widget.select.adapter.AreaTwoAdapter;
import com.evtanix.yuqing.widget.select.base.BaseFilterView;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class AreaSelectView extends BaseFilterView implements View.OnClickListener{


    /**
     * The three columns, from the top level on the left to the third level on the right. The third
     * starts hidden and is shown only when the second-level row in focus has children.
     */
    private RecyclerView areaRecyclerOne;
    private RecyclerView areaRecyclerTwo;
    private RecyclerView areaRecyclerThree;

    /**
     * Adapters for the three columns. bindAdapterClicks wires them to onParentItemClick,
     * onTwoItemClick and onThreeItemClick, each of which receives the clicked position.
     */
    private AreaParentAdapter parentAdapter;
    private AreaTwoAdapter twoAdapter;
    private AreaThreeAdapter threeAdapter;
    //总的选中数目view 控制是否显示
    public LinearLayout searchResultView;
    /**
     * Shown in place of the columns when the keyword filter finds nothing or the keyword is one of
     * the two literals checked in applyKeyword. Tapping it only hides the keyboard.
     */
    public LinearLayout emptyView;
    //底部结果 num
    private TextView bottomNumsText;
    /**
     * Search box. bindSearchView makes it visible and feeds its debounced text to filterByKeyword.
     */
    public YQSearchLayout searchLayout;
    //顶部 标题
    public TextView topTitle;
    /**
     * The close icon and the header bar below are used only in the dialog appearance set by
     * setDialogSelectLayout.
     */
    public ImageView topDeleteIcon;
    public RelativeLayout topLayout;
    private Button okButton;

    //选中状态的 父级item，这个状态需要保持
    private FilterBean currentParent;
    /**
     * Second-level row whose children fill column three. onThreeItemClick reads its children and
     * writes its checked flag, so it must be set before the third column can be clicked.
     */
    private FilterBean selectedFilter;
    //一级的列表的数据源
    private List<FilterBean> rootFilters;
    /**
     * Shallow copy of the first-level list, taken in onDataChanged. Keyword filtering always
     * starts from this list, so successive keywords do not narrow an already narrowed list; the
     * beans themselves are shared with rootFilters.
     */
    private List<FilterBean> allFilters;
    /**
     * Position of currentParent in rootFilters. onTwoItemClick looks up children through it and
     * redraws that row.
     */
    private int parentIndex = 0;
    /**
     * Position of selectedFilter in column two, used to redraw its row after a third-level click.
     */
    private int selectedChildIndex;
    /**
     * Last search text. It is null until the first search, and a null text is stored as "".
     * onAction uses it to choose between clearing the search box and a direct reset.
     */
    private String keyword = null;
    /**
     * Makes loadAllFilters load child filters at most once; the flag is set before loading starts.
     */
    private boolean dataLoaded = false;

    public AreaSelectView(Context context, FilterResultListener listener,int selectPageType) {
        super(context, listener,selectPageType);
    }

    /**
     * Runs on an io thread from setSelectData, with a map keyed by item id. It walks the first
     * level of getData(), loading missing child lists from the database, and stops at the highest
     * level whose id is in the map. A matched first-level bean is checked, its first child is
     * selected, and the bean is added to selectData; otherwise its children, and then their
     * children, are tested the same way. Matched lower beans also flag their ancestors as
     * leaf-checked. For example, a map holding only a second-level id with children adds that
     * bean, selects its first child and checks it and its parent, without testing its own
     * children.
     */
    private void applySelectedCodes(HashMap city, ObservableEmitter m) throws Exception {

        // Undoes the default that selectFirstParent marks on the first root and its first child,
        // so only restored codes stay marked.
        if (!CommonUtils2.isEmptyCollection(rootFilters)) {
            rootFilters.get(0).setLeafChecked(false);
            rootFilters.get(0).getNode().setSelecteStatus(false);
            if (!CommonUtils2.isEmptyCollection(rootFilters.get(0).getChildList())) {
                rootFilters.get(0).getChildList().get(0).getNode().setSelecteStatus(false);
            }
        }
        for (FilterBean fb : getData()) {
            //这个子集还没有加载出来的那么加载出来这个list
            if (CommonUtils2.isEmptyCollection(fb.getChildList())) {
                // Children not yet loaded are queried here, on the io thread, so the id test below
                // can see them.
                fb.setChildList(CityDatabaseHelper.getInstance().queryChildAreas(CityDatabaseHelper.AREA_DB_INDEX, fb.getNode().getItemId()));
            }
            if (city.containsKey(fb.getNode().getItemId())) {
                fb.setLeafChecked(true);
                if (!CommonUtils2.isEmptyCollection(fb.getChildList())) {
                    fb.getChildList().get(0).getNode().setSelecteStatus(true);
                }
                selectData.add(fb);
            } else {
                for (FilterBean item : fb.getChildList()) {
                    //这个子集还没有加载出来的那么加载出来这个list
                    if (CommonUtils2.isEmptyCollection(item.getChildList())) {
                        item.setChildList(CityDatabaseHelper.getInstance().queryChildAreas(CityDatabaseHelper.AREA_DB_INDEX, item.getNode().getItemId()));
                    }
                    if (city.containsKey(item.getNode().getItemId())) {
                        // A matched second-level bean without children is itself selected. One
                        // with children is leaf-checked, and its first child is selected instead.
                        if (CommonUtils2.isEmptyCollection(item.getChildList())) {
                            item.getNode().setSelecteStatus(true);
                            fb.setLeafChecked(true);
                        } else {
                            fb.setLeafChecked(true);
                            item.setLeafChecked(true);
                            if(!CommonUtils2.isEmptyCollection(item.getChildList())) {
                                item.getChildList().get(0).getNode().setSelecteStatus(true);
                            }
                        }
                        selectData.add(item);
                    } else {
                        for (FilterBean child : item.getChildList()) {

                            if (city.containsKey(child.getNode().getItemId())) {
                                child.getNode().setSelecteStatus(true);
                                item.setLeafChecked(true);
                                fb.setLeafChecked(true);
                                selectData.add(child);
                            }
                        }
                    }
                }
            }
        }
        // Emits the first level once every bean is marked; the subscriber redraws from the beans.
        m.onNext(getData());
        m.onComplete();
    }

    /**
     * Runs on the main thread and redraws all three columns after applySelectedCodes has changed
     * the beans in place.
     */
    private void refreshAdapters(List filterBeans) throws Exception {
        threeAdapter.notifyDataSetChanged();
        twoAdapter.notifyDataSetChanged();
        parentAdapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds the columns for a keyword. rootFilters becomes the part of allFilters that
     * SearchFilterUtils matches, the first match and its first child are focused, and column three
     * opens only when that child has children. A null text is treated as "".
     */
    private void applyKeyword(CharSequence text) {
        if (null == text) {
            keyword = "";
        } else {
            keyword = text.toString();
        }
        rootFilters = SearchFilterUtils.filterDisplayChildren(allFilters, keyword);
        // The two literals and an empty result hide every column and show emptyView instead.
        if (keyword.equals("全部") || keyword.equals("全部地区") || CommonUtils2.isEmptyCollection(rootFilters)) {
            areaRecyclerOne.setVisibility(View.GONE);
            areaRecyclerTwo.setVisibility(View.GONE);
            areaRecyclerThree.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        parentAdapter.setKeyword(keyword);
        twoAdapter.setKeyword(keyword);
        threeAdapter.setKeyword(keyword);
        areaRecyclerOne.setVisibility(View.VISIBLE);
        areaRecyclerTwo.setVisibility(View.VISIBLE);
        areaRecyclerThree.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        if (CommonUtils2.isEmptyCollection(rootFilters)) {
            return;
        }
        // Re-applies SearchFilterUtils.setFirstLeafChecked across allFilters from selectData, as
        // each selection handler does after changing selectData.
        SearchFilterUtils.setFirstLeafChecked(allFilters, selectData);
        parentIndex=0;
        currentParent = rootFilters.get(0);
        currentParent.getNode().setSelecteStatus(true);
        parentAdapter.setData(rootFilters);
        List<FilterBean> children = currentParent.getDisplayChildren();
        if (CommonUtils2.isEmptyCollection(children)) {
            return;
        }
        // The layout depends on two levels below the match. The first child is selected and column
        // three is filled only when that child has display children of its own; otherwise the
        // child's status is left as is and column three stays hidden.
        boolean three = !CommonUtils2.isEmptyCollection(children.get(0).getDisplayChildren());
        selectedChildIndex=0;
        selectedFilter = children.get(0);
        if (three) {
            selectedFilter.getNode().setSelecteStatus(true);
        }
        twoAdapter.setData(children);
        if (three) {
            areaRecyclerThree.setVisibility(View.VISIBLE);
            threeAdapter.setData(selectedFilter.getDisplayChildren());
        }

    }

    /**
     * Restores the default view. It resets rootFilters, then checks and selects the first root,
     * loads its children if needed, makes its first child selectedFilter and shows both lists.
     * With no roots it returns right after the reset and leaves the adapters untouched.
     */
    private void selectFirstParent() {
        SearchFilterUtils.resetFilters(rootFilters);
        if (CommonUtils2.isEmptyCollection(rootFilters)) {
            return;
        }
        rootFilters.get(0).setLeafChecked(true);
        rootFilters.get(0).getNode().setSelecteStatus(true);
        currentParent=rootFilters.get(0);
        parentIndex = 0;
        // The load is triggered by an empty display list but fills the full child list. The second
        // test then decides whether a first child exists to select.
        if (CommonUtils2.isEmptyCollection(currentParent.getDisplayChildren())) {
            currentParent.setChildList(CityDatabaseHelper.getInstance().queryChildAreas(CityDatabaseHelper.AREA_DB_INDEX, currentParent.getNode().getItemId()));
        }
        if (!CommonUtils2.isEmptyCollection(currentParent.getDisplayChildren())) {
            rootFilters.get(0).getDisplayChildren().get(0).getNode().setSelecteStatus(true);
            selectedFilter = rootFilters.get(0).getDisplayChildren().get(0);
            selectedChildIndex=0;
        }
        parentAdapter.setData(rootFilters);
        twoAdapter.setData(rootFilters.get(0).getDisplayChildren());
    }


    /**
     * Acts only while the search box is visible; focus moves to the search layout before the
     * keyboard is hidden.
     */
    private void hideKeyboardOnScroll() {
        if (searchLayout!=null&&searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.requestFocus();
            KeyboardUtils.hideKeyboard(searchLayout);
        }
    }

    private void bindAdapterClicks() {
        parentAdapter.setSelectListener(this::onParentItemClick);
        twoAdapter.setSelectListener(this::onTwoItemClick);
        threeAdapter.setSelectListener(this::onThreeItemClick);
    }

    /**
     * A scroll state change in any column, or a tap on emptyView, hides the keyboard.
     */
    private void bindScrollListeners() {
        areaRecyclerOne.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hideKeyboardOnScroll();
            }
        });
        areaRecyclerTwo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hideKeyboardOnScroll();
            }
        });
        areaRecyclerThree.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hideKeyboardOnScroll();
            }
        });
        emptyView.setOnClickListener(this::onEmptyClick);
    }

    /**
     * Switches column two to the children of the clicked root, loading them from the database on
     * first use, and hides column three until a second-level row is opened. currentParent and
     * parentIndex are updated first, so a failing query leaves them pointing at the new row.
     * Errors are printed and swallowed, and selection flags are not touched here.
     */
    private void onParentItemClick(int index) {
        try {
            currentParent = rootFilters.get(index);
            parentIndex = index;
            if (CommonUtils2.isEmptyCollection(currentParent.getDisplayChildren())) {
                currentParent.setChildList(CityDatabaseHelper.getInstance().queryChildAreas(CityDatabaseHelper.AREA_DB_INDEX, currentParent.getNode().getItemId()));
            }
            twoAdapter.setData(currentParent.getDisplayChildren());
            areaRecyclerThree.setVisibility(View.GONE);
            hideKeyboardOnScroll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a tap on a second-level row, treating the row's current selection status as the
     * state after the tap. After the all-entry steps, a row with children opens column three. A
     * row without children updates selectData and the checked flags of its parent and of the first
     * root, then reports with notifyFilterDone(false, ...). Errors are printed and swallowed.
     */
    private void onTwoItemClick(int index) {
        try {
            hideKeyboardOnScroll();
            // The row is fetched through parentIndex and the display list shown in column two, so
            // parentIndex must still match currentParent.
            selectedFilter = rootFilters.get(parentIndex).getDisplayChildren().get(index);
            selectedChildIndex=index;
            if (CommonUtils2.isEmptyCollection(selectedFilter.getDisplayChildren())) {
                selectedFilter.setChildList(CityDatabaseHelper.getInstance().queryChildAreas(CityDatabaseHelper.AREA_DB_INDEX, selectedFilter.getNode().getItemId()));
            }
            // Either way selectData ends empty and an all entry ends selected. The first branch
            // resets to the selectFirstParent default and reports; the second re-selects the
            // tapped node without reporting.
            if (SearchFilterUtils.isAllOption(selectedFilter) && SearchFilterUtils.isAllOption(currentParent)) {
                //再次点击全部的时候取消选中状态
                if (selectedFilter.getNode().isSelecteStatus()) {
                    selectData.clear();
                    selectFirstParent();
                    threeAdapter.notifyDataSetChanged();
                    notifyFilterDone(false, selectData);
                } else {
                    selectData.clear();
                    selectedFilter.getNode().setSelecteStatus(true);
                    twoAdapter.notifyDataSetChanged();
                }
                return;
            }
            //去除全部的选中和增加其他的选中的状态
            if (selectedFilter.getNode().isSelecteStatus() && SearchFilterUtils.isAllOption(selectedFilter)) {
                if (!CommonUtils2.isEmptyCollection(currentParent.getDisplayChildren())) {
                    for (int i = 1; i < currentParent.getDisplayChildren().size(); i++) {
                        SearchFilterUtils.clearSelection(currentParent.getDisplayChildren().get(i));
                    }
                }
                twoAdapter.notifyDataSetChanged();
                threeAdapter.notifyDataSetChanged();
            }
            if (CommonUtils2.isEmptyCollection(selectedFilter.getDisplayChildren())) {
                // A concrete choice clears the first root when that root is an all entry that is
                // still checked, so the two are not marked together.
                if (selectedFilter.getNode().isSelecteStatus() && rootFilters.get(0).isLeafChecked() && SearchFilterUtils.isAllOption(rootFilters.get(0))) {
                    SearchFilterUtils.clearSelection(rootFilters.get(0));
                    parentAdapter.notifyItemChanged(0);
                }
                areaRecyclerThree.setVisibility(View.GONE);
                //刷新selected选中状态,当设置了 status之后 selected状态需要重新设置，主要用于显示
                boolean selected = false;
                // currentParent counts as checked while any child in its full child list is
                // selected.
                for (FilterBean item : currentParent.getChildList()) {
                    if (item.getNode().isSelecteStatus()) {
                        selected = true;
                        break;
                    }
                }
                currentParent.setLeafChecked(selected);
                parentAdapter.notifyItemChanged(parentIndex);
                if (selectedFilter.getNode().isSelecteStatus()) {
                    //不是全部选中的
                    if (!SearchFilterUtils.isAllOption(selectedFilter)) {
                        if (!selectData.contains(selectedFilter)) {
                            selectData.add(selectedFilter);
                        }
                        // Folding rule, e.g. with children [all, A, B]: once A and B are both in
                        // selectData, both are removed and the parent is added. While any sibling
                        // is missing, the parent is removed.
                        boolean allCheck = true;
                        for (int i = 1; i < currentParent.getChildList().size(); i++) {
                            if (!selectData.contains(currentParent.getChildList().get(i))) {
                                allCheck = false;
                                break;
                            }
                        }
                        if (allCheck) {
                            for (int i = 1; i < currentParent.getChildList().size(); i++) {
                                selectData.remove(currentParent.getChildList().get(i));
                            }
                            if (!selectData.contains(currentParent)) {
                                selectData.add(currentParent);
                            }
                        } else {
                            selectData.remove(currentParent);
                        }
                    }
                    //是全部选中的
                    else {
                        // The all entry stands for the whole group. The parent is added once, and
                        // every displayed child and grandchild is removed so none is listed twice.
                        if (!selectData.contains(currentParent)) {
                            selectData.add(currentParent);
                        }
                        for (FilterBean filter : currentParent.getDisplayChildren()) {
                            if (!CommonUtils2.isEmptyCollection(filter.getDisplayChildren())) {
                                for (FilterBean item : filter.getDisplayChildren()) {
                                    selectData.remove(item);
                                }
                            }
                            selectData.remove(filter);

                        }
                    }
                } else {
                    //全部选中的
                    if (SearchFilterUtils.isAllOption(selectedFilter)) {
                        selectData.remove(currentParent);
                        for (FilterBean filter : currentParent.getDisplayChildren()) {
                            selectData.remove(filter);
                        }
                    }//不是全部选中的
                    else {
                        // Splitting a folded group, e.g. [all, A, B, C] stored as the parent:
                        // deselecting B adds A, B and C, then removes B and the parent, leaving A
                        // and C.
                        if (selectData.contains(currentParent)) {
                            for (int i = 1; i < currentParent.getChildList().size(); i++) {
                                if (!selectData.contains(currentParent.getChildList().get(i))) {
                                    selectData.add(currentParent.getChildList().get(i));
                                }
                            }
                            selectData.remove(selectedFilter);
                            selectData.remove(currentParent);
                        } else {
                            selectData.remove(selectedFilter);
                        }
                    }
                }
                // Each selection change ends the same way: the root checked flags are recomputed
                // from selectData, row 0 is redrawn, and the list is reported with false, where
                // the OK button sends true.
                SearchFilterUtils.setFirstLeafChecked(allFilters, selectData);
                parentAdapter.notifyItemChanged(0);
                notifyFilterDone(false, selectData);
            } else {
                // A row with children changes nothing in selectData; it only fills column three
                // with its display children.
                areaRecyclerThree.setVisibility(View.VISIBLE);
                threeAdapter.setData(selectedFilter.getDisplayChildren());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Handles a tap on a third-level row of selectedFilter, taking the row's current status as the
     * state after the tap. It clears a checked all root on a new selection, recomputes the checked
     * flags of selectedFilter and currentParent from their children, updates selectData and
     * reports it with notifyFilterDone(false, ...). Errors are printed and swallowed.
     */
    private void onThreeItemClick(int index) {
        try {
            hideKeyboardOnScroll();

            FilterBean clickItem = selectedFilter.getDisplayChildren().get(index);
            if (clickItem.getNode().isSelecteStatus() && SearchFilterUtils.isAllOption(rootFilters.get(0)) && rootFilters.get(0).isLeafChecked()) {
                SearchFilterUtils.clearSelection(rootFilters.get(0));
                parentAdapter.notifyItemChanged(0);
            }
            //刷新selected选中状态,当设置了 status之后 selected状态需要重新设置，主要用于显示
            boolean selected = false;
            for (FilterBean item : selectedFilter.getChildList()) {
                if (item.getNode().isSelecteStatus()) {
                    selected = true;
                    break;
                }
            }
            selectedFilter.setLeafChecked(selected);
            twoAdapter.notifyItemChanged(selectedChildIndex);

            // currentParent is checked while any second-level child is leaf-checked, so this must
            // run after selectedFilter's own flag is set above.
            boolean parentSeletected = false;
            for (FilterBean filter : currentParent.getChildList()) {
                if (filter.isLeafChecked()) {
                    parentSeletected = true;
                    break;
                }
            }
            currentParent.setLeafChecked(parentSeletected);
            parentAdapter.notifyItemChanged(parentIndex);

            // Starts true and is cleared by the first sibling found missing from selectData.
            boolean allSelected = true;
            if (clickItem.getNode().isSelecteStatus()) {
                // Any new third-level selection first drops currentParent from selectData.
                selectData.remove(currentParent);
                // The all entry replaces selectedFilter's children with selectedFilter itself. The
                // same folding test then runs one level up: if every second-level sibling from
                // index 1 is now in selectData, they are replaced by currentParent.
                if (SearchFilterUtils.isAllOption(clickItem)) {
                    //一层的全部应该选中全部，三层的应该删除
                    if (!selectData.contains(selectedFilter)) {
                        selectData.add(selectedFilter);
                    }
                    for (FilterBean filter : selectedFilter.getDisplayChildren()) {
                        selectData.remove(filter);
                    }
                    for (int i = 1; i < currentParent.getChildList().size(); i++) {
                        if (!selectData.contains(currentParent.getChildList().get(i))) {
                            allSelected = false;
                            break;
                        }
                    }
                    if (allSelected) {
                        for (int i = 1; i < currentParent.getChildList().size(); i++) {
                            selectData.remove(currentParent.getChildList().get(i));
                        }
                        if (!selectData.contains(currentParent)) {
                            selectData.add(currentParent);
                        }
                    } else {
                        selectData.remove(currentParent);
                    }
                } else {
                    if (!selectData.contains(clickItem)) {
                        selectData.add(clickItem);
                    }

                    // Folding within selectedFilter, e.g. children [all, a, b]: once a and b are
                    // both selected, they are removed and selectedFilter is added; otherwise
                    // selectedFilter is removed.
                    for (int i = 1; i < selectedFilter.getChildList().size(); i++) {
                        if (!selectData.contains(selectedFilter.getChildList().get(i))) {
                            allSelected = false;
                            break;
                        }
                    }
                    if (allSelected) {
                        for (int i = 1; i < selectedFilter.getChildList().size(); i++) {
                            selectData.remove(selectedFilter.getChildList().get(i));
                        }
                        if (!selectData.contains(selectedFilter)) {
                            selectData.add(selectedFilter);
                        }
                    } else {
                        selectData.remove(selectedFilter);
                    }
                }
            } else {

                // Deselecting the all entry removes selectedFilter and its displayed children from
                // index 1; deselecting any other row removes only that row.
                if (SearchFilterUtils.isAllOption(clickItem)) {
                    for (int i = 1; i < selectedFilter.getDisplayChildren().size(); i++) {
                        selectData.remove(selectedFilter.getDisplayChildren().get(i));
                    }
                    selectData.remove(selectedFilter);
                } else {
                    selectData.remove(clickItem);
                }
            }
            SearchFilterUtils.setFirstLeafChecked(allFilters, selectData);
            parentAdapter.notifyItemChanged(0);
            notifyFilterDone(false, selectData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onEmptyClick(View v) {
        hideKeyboardOnScroll();
    }


    /**
     * Loads child filters for allFilters through SearchFilterUtils on the first call only;
     * bindSearchView runs it through ForegroundExecutor.
     */
    private void loadAllFilters() {
        if (!dataLoaded) {
            dataLoaded = true;
            SearchFilterUtils.loadChildFilters(CityDatabaseHelper.AREA_DB_INDEX, allFilters);
        }
    }

    /**
     * The Unit return type matches the Kotlin callback shape; null is returned in place of
     * Unit.INSTANCE.
     */
    private Unit onKeywordChanged(CharSequence s) {
        applyKeyword(s);
        return null;
    }

    /**
     * Needs createRootView to have run, since searchLayout is set there; without a search layout
     * nothing happens. Otherwise it starts loading child filters, shows the box, and makes Enter
     * hide the keyboard on key-up, consuming only that event.
     */
    public void bindSearchView() {
        if (null != searchLayout) {
            ForegroundExecutor.execute2(this::loadAllFilters);
            searchLayout.setVisibility(View.VISIBLE);
            searchLayout.getSearchEditText().setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    KeyboardUtils.hideKeyboard(v);
                    return true;
                }
                return false;
            });
            // 输入内容变化后延迟 300ms 再按关键字过滤
            searchLayout.startDebounceCollection(this::filterByKeyword, 300);

        }
    }

    //清空数据源
    @Override
    public void onAction() {
        // Clears the selection and every filter flag. With a keyword present, clearing the search
        // text lets the debounced filter rebuild the columns; otherwise the default first parent
        // is selected directly and column three is hidden.
        selectData.clear();
        SearchFilterUtils.resetFilters(allFilters);
        if (!CommonUtils2.isEmptyText(keyword)) {
            searchLayout.getSearchEditText().setText(null);
        } else {
            selectFirstParent();
            areaRecyclerThree.setVisibility(GONE);
        }

    }

    @Override
    public void onDataChanged() {
        // rootFilters aliases getData(), while allFilters is a new list holding the same beans, so
        // flags set through either list show in both.
        rootFilters = getData();
        allFilters = new ArrayList<>(rootFilters);
        selectFirstParent();
    }

    @Override
    public View createRootView(Context context) {
        // Inflates the layout into this view and looks up every view. Adapters and listeners come
        // last because the bind methods use all three columns, the adapters and emptyView.
        View rootView = LinearLayout.inflate(context, R.layout.select_area_view, this);
        LinearLayout viewAll = (LinearLayout) findViewById(R.id.ly_all);
        if (viewAll.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewAll.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
//        细节问题,这里的高度是80%的高度减去下面的确定/重置/的高度
            params.height = (int) (ScreenUtils.getScreenSize(mContext)[1] * 0.8 - mContext.getResources().getDimension(R.dimen.select_view_height));
            viewAll.setLayoutParams(params);
        }


        emptyView = (LinearLayout) findViewById(R.id.empty_view_k);
        searchLayout = findViewById(R.id.search_view);
        searchLayout.setHint(R.string.hint_input_area);
        searchResultView = (LinearLayout) findViewById(R.id.search_filter_result_view);
        searchResultView.setVisibility(View.VISIBLE);
        bottomNumsText = (TextView) findViewById(R.id.search_bottom_nums);
        areaRecyclerTwo = (RecyclerView) findViewById(R.id.area_recyclerview_two);
        areaRecyclerOne = (RecyclerView) findViewById(R.id.area_recyclerview_one);
        topTitle = (TextView) findViewById(R.id.top_title);
        topDeleteIcon = (ImageView) findViewById(R.id.top_del);
        topLayout = findViewById(R.id.top);
        okButton = findViewById(R.id.bt_ok);
        findViewById(R.id.bt_reset).setOnClickListener(this);
        okButton.setOnClickListener(this);

        // Column one starts with whatever rootFilters holds at this point. The other two start
        // empty and are filled by selectFirstParent and the click handlers.
        parentAdapter = new AreaParentAdapter(getContext(), rootFilters);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        areaRecyclerOne.setLayoutManager(layoutManager);
        areaRecyclerOne.setAdapter(parentAdapter);


        twoAdapter = new AreaTwoAdapter(getContext(), new ArrayList<>());
        layoutManager = new LinearLayoutManager(getContext());
        areaRecyclerTwo.setLayoutManager(layoutManager);
        areaRecyclerTwo.setAdapter(twoAdapter);

        areaRecyclerThree = (RecyclerView) findViewById(R.id.area_recyclerview_three);
        areaRecyclerThree.setVisibility(GONE);
        threeAdapter = new AreaThreeAdapter(getContext(), new ArrayList<>());
        layoutManager = new LinearLayoutManager(getContext());
        areaRecyclerThree.setLayoutManager(layoutManager);
        areaRecyclerThree.setAdapter(threeAdapter);
        bindScrollListeners();
        bindAdapterClicks();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // OK reports the selection with true. Reset clears it through onAction and then reports
        // the now empty list with false.
        int id = v.getId();
        if (id == R.id.bt_ok) {
            notifyFilterDone(true, selectData);
        } else if (id == R.id.bt_reset) {
            onAction();
            notifyFilterDone(false, selectData);
        }
    }

    @Override
    public void setDialogSelectLayout(OnClickListener onDissMissListener) {
        // Switches to the dialog appearance: hides outsideView, shows the header and its title,
        // relabels the OK button and lets the close icon run the given dismiss listener. Must
        // follow createRootView.
        outsideView.setVisibility(GONE);
        topLayout.setVisibility(VISIBLE);
        topTitle.setText(R.string.filter_advance_tab_all_area);
        okButton.setText(R.string.save_filter_confirm);
        topDeleteIcon.setOnClickListener(onDissMissListener);
    }

    @Override
    public void setNum(int nums) {
        // Shows the count in one colour when it is above zero and in another for zero or below.
        bottomNumsText.setText(String.valueOf(nums));
        if (nums > 0) {
            bottomNumsText.setTextColor(getResources().getColor(R.color.color_F0330D));
        } else {
            bottomNumsText.setTextColor(getResources().getColor(R.color.text_three_color_52000000));
        }
    }

    @Override
    public void setNumVis(boolean isShow) {
        searchResultView.setVisibility(isShow ? VISIBLE : GONE);
    }

    @Override
    public void setSelectData(FilterData filterData) {
        // Does nothing for null data or an empty city map. Otherwise onAction resets the tree,
        // applySelectedCodes marks the saved codes on an io thread, and refreshAdapters redraws on
        // the main thread. Errors are printed, and the subscription is kept in disposables.
        if (null != filterData && !CommonUtils2.isEmptyMap(filterData.getSelectedCitys())) {
            onAction();
            HashMap cityNames = filterData.getSelectedCitys();
            disposables.add(Observable.<List>create(m -> applySelectedCodes(cityNames, m))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(this::refreshAdapters, Throwable::printStackTrace));
        }
    }

    /**
     * Public entry given to the search layout's debounce; it passes the text to applyKeyword
     * through onKeywordChanged.
     */
    public Unit filterByKeyword(CharSequence charSequence) {
        onKeywordChanged(charSequence);
        return null;
    }
}
