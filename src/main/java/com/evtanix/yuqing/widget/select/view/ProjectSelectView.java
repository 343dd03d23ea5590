/*
 * A two-column picker for projects: parents on the left and the children of the tapped parent on
 * the right, with a debounced keyword search over both. All picks go into the inherited selectData
 * list, which is reported through notifyFilterDone after each child tap, reset or confirm.
 * createRootView builds the views and adapters, and onDataChanged then loads the data and selects
 * the first entry; selectFirstItem needs the adapters that createRootView creates. Search text
 * flows through setKeyword, applyKeyword and filterByKeyword, always starting from the unfiltered
 * copy. setSelectData rebuilds the picks from saved big and small industry strings.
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

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.bean.search.FilterData;
import com.evtanix.yuqing.bean.search.SearchConditionInfo;
import com.evtanix.yuqing.common.KeyboardUtils;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.view.customview.YQSearchLayout;
import com.evtanix.yuqing.widget.callback.FilterResultListener;
import com.evtanix.yuqing.widget.select.adapter.ProjectParentAdapter;
import com.evtanix.yuqing.widget.select.adapter.ProjectTwoAdapter;
import com.evtanix.yuqing.widget.select.base.BaseFilterView;


import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

public class ProjectSelectView extends BaseFilterView implements View.OnClickListener {
    /**
     * Index into filterList of the parent whose children are shown; onChildSelected uses it to
     * look up the tapped child.
     */
    private int selectedParentIndex = 0;
    /**
     * Stays null until the first search; onAction checks whether it is empty to choose between
     * clearing the search text and a plain reset.
     */
    private String keyword = null;
    private RecyclerView childRecycler;
    private ProjectTwoAdapter childAdapter;
    private TextView bottomNumText;
    private LinearLayout allLayout;
    public LinearLayout emptyView;
    private Button confirmButton;
    /**
     * Copy of the full parent list taken in onDataChanged; each keyword filter starts from it, so
     * searches do not narrow one another.
     */
    private List<FilterBean> originalFilterList;
    public LinearLayout filterResultLayout;
    private RecyclerView parentRecycler;
    private ProjectParentAdapter parentAdapter;
    public YQSearchLayout searchLayout;
    public RelativeLayout topLayout;
    public ImageView topDeleteIcon;
    public TextView topTitle;
    /**
     * Parents currently shown: the full data after onDataChanged, or the filtered result after a
     * keyword search.
     */
    private List<FilterBean> filterList;
    private FilterBean selectedParent;
    private FilterBean selectedChild;

    public ProjectSelectView(Context context, FilterResultListener filterResultListener, int i) {
        super(context, filterResultListener, i);
    }

    /**
     * Handle keyword filtering. Null keyword is treated as empty string.
     */
    private void filterByKeyword(CharSequence keywordInput) {
        keyword = keywordInput == null ? "" : keywordInput.toString();
        filterList = SearchFilterUtils.filterDisplayChildren(originalFilterList, keyword);

        // Either of two fixed keywords, or no match, hides both columns and shows the empty view
        // instead.
        if (keyword.equals("\u5168\u90e8") ||
            keyword.equals("\u5168\u90e8\u884c\u4e1a") ||
            CommonUtils2.isEmptyCollection(filterList)) {
            parentRecycler.setVisibility(View.GONE);
            childRecycler.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        else {
            parentRecycler.setVisibility(View.VISIBLE);
            childRecycler.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            parentAdapter.setKeyword(keyword);
            childAdapter.setKeyword(keyword);

            if (!CommonUtils2.isEmptyCollection(filterList)) {
                SearchFilterUtils.setFirstLeafChecked(originalFilterList, selectData);
                // The first matching parent becomes the shown one. selectedChild and the right
                // column change only when that parent has display children, so otherwise the right
                // column keeps its previous rows.
                selectedParentIndex = 0;
                selectedParent = filterList.get(selectedParentIndex);
                selectedParent.getNode().setSelecteStatus(true);

                parentAdapter.setData(filterList);

                List<FilterBean> children = selectedParent.getDisplayChildren();
                if (!CommonUtils2.isEmptyCollection(children)) {
                    selectedChild = children.get(0);
                    childAdapter.setData(children);
                }
            }
        }
    }

    /**
     * Reset selection to first item.
     */
    private void selectFirstItem() {
        // Only the check flags are reset here; selectData is left alone, so callers that want an
        // empty selection clear it themselves, as onAction and onChildSelected do.
        SearchFilterUtils.resetFilters(filterList);

        if (!CommonUtils2.isEmptyCollection(filterList)) {
            filterList.get(0).setLeafChecked(true);
            filterList.get(0).getNode().setSelecteStatus(true);
            selectedParent = filterList.get(0);
            selectedParentIndex = 0;
            parentAdapter.setData(filterList);

            if (!CommonUtils2.isEmptyCollection(filterList.get(0).getDisplayChildren())) {
                filterList.get(0).getDisplayChildren().get(0).getNode().setSelecteStatus(true);
                childAdapter.setData(filterList.get(0).getDisplayChildren());
                selectedChild = filterList.get(0).getDisplayChildren().get(0);
            }
        }
    }

    /**
     * Pulls focus to the search box and hides the keyboard, so scrolling or tapping the lists
     * dismisses it; it does nothing when the search box is absent or hidden.
     */
    private void focusSearchView() {
        if (searchLayout != null && searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.requestFocus();
            KeyboardUtils.hideKeyboard(searchLayout);
        }
    }

    private void bindAdapterCallbacks() {
        // Parent positions index filterList, and child positions index the display children of the
        // parent at selectedParentIndex.
        parentAdapter.setSelectListener(position -> onParentSelected(position));
        childAdapter.setSelectListener(position -> onChildSelected(position));
    }

    private void addScrollListeners() {
        parentRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                focusSearchView();
            }
        });

        childRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                focusSearchView();
            }
        });

        // Tapping the empty view only dismisses the keyboard.
        emptyView.setOnClickListener(v -> onEmptyViewClick(v));
    }

    /**
     * Swaps the right column to the tapped parent's display children without touching selectData.
     * A parent with no display children leaves the previous rows in place. Any exception is
     * printed and swallowed.
     */
    private void onParentSelected(int position) {
        try {
            focusSearchView();
            selectedParent = filterList.get(position);
            selectedParentIndex = position;
            List<FilterBean> children = selectedParent.getDisplayChildren();
            if (!CommonUtils2.isEmptyCollection(children)) {
                childAdapter.setData(selectedParent.getDisplayChildren());
            }
            childRecycler.setBackgroundColor(context.getResources().getColor(R.color.main_front_color_ffffff));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onChildSelected(int position) {
        try {
            focusSearchView();
            // Looked up through the current filterList, so the position matches the rows the child
            // adapter was given.
            selectedChild = filterList.get(selectedParentIndex).getDisplayChildren().get(position);

            boolean currentChildIsAll = SearchFilterUtils.isAllOption(selectedChild);

            // Both the child and its parent are "all" options: selectData is cleared either way.
            // If the child's node is already selected, everything returns to the first item and
            // the empty selection is reported; otherwise the child is only marked and redrawn,
            // with no report.
            if (currentChildIsAll && SearchFilterUtils.isAllOption(selectedParent)) {
                selectData.clear();
                if (selectedChild.getNode().isSelecteStatus()) {
                    selectFirstItem();
                    parentAdapter.notifyDataSetChanged();
                    childAdapter.notifyDataSetChanged();
                    notifyFilterDone(false, selectData);
                }
                else {
                    selectedChild.getNode().setSelecteStatus(true);
                    childAdapter.notifyDataSetChanged();
                }
                return;
            }

            // Picking any other child while the first parent is the checked "all" entry clears
            // that entry, so the global "all" choice and specific picks do not coexist.
            if (selectedChild.getNode().isSelecteStatus() && filterList.get(0).isLeafChecked() && SearchFilterUtils.isAllOption(filterList.get(0))) {
                SearchFilterUtils.clearSelection(filterList.get(0));
                parentAdapter.notifyItemChanged(0);
            }

            // The parent's check mark follows its full child list, not only the children the
            // keyword leaves visible.
            boolean hasAnySelectedChildInParent = false;
            for (FilterBean child : selectedParent.getChildList()) {
                if (child.getNode().isSelecteStatus()) {
                    hasAnySelectedChildInParent = true;
                    break;
                }
            }

            selectedParent.setLeafChecked(hasAnySelectedChildInParent);
            parentAdapter.notifyItemChanged(selectedParentIndex);

            // selectData holds either a parent or some of its children, never both. Index 0 of a
            // child list is the parent's own "all" option. For [all, A, B], ticking A adds A;
            // ticking B then finds A and B both present, removes them and adds the parent.
            if (selectedChild.getNode().isSelecteStatus()) {
                if (!SearchFilterUtils.isAllOption(selectedChild)) {
                    if (!selectData.contains(selectedChild)) {
                        selectData.add(selectedChild);
                    }

                    boolean allChildrenSelected = true;
                    // When the child list holds only the "all" entry, this loop does not run,
                    // allChildrenSelected stays true and the parent is added.
                    for (int i = 1; i < selectedParent.getChildList().size(); i++) {
                        if (!selectData.contains(selectedParent.getChildList().get(i))) {
                            allChildrenSelected = false;
                            break;
                        }
                    }

                    if (allChildrenSelected) {
                        for (int i = 1; i < selectedParent.getChildList().size(); i++) {
                            selectData.remove(selectedParent.getChildList().get(i));
                        }
                        if (!selectData.contains(selectedParent)) {
                            selectData.add(selectedParent);
                        }
                    }
                    else {
                        // Only part of the children is picked, so the parent must not stand in for
                        // them.
                        selectData.remove(selectedParent);
                    }
                }
                else {
                    // Ticking the parent's "all" option makes the parent stand for all its
                    // children; only the children currently displayed are removed.
                    if (!selectData.contains(selectedParent)) {
                        selectData.add(selectedParent);
                    }
                    for (FilterBean displayChild : selectedParent.getDisplayChildren()) {
                        selectData.remove(displayChild);
                    }
                }
            }
            else {
                // Unticking the "all" option drops the parent and its displayed children from
                // selectData.
                if (SearchFilterUtils.isAllOption(selectedChild)) {
                    selectData.remove(selectedParent);
                    for (FilterBean displayChild : selectedParent.getDisplayChildren()) {
                        selectData.remove(displayChild);
                    }
                }
                else {
                    // This handles unticking one child while the parent stands for all of them.
                    // The parent is expanded into all its children from index 1 on, and then
                    // the unticked child and the parent are dropped. For [all, A, B, C], unticking
                    // B leaves A and C, also under a keyword that hides some of them.
                    if (selectData.contains(selectedParent)) {
                        for (int i = 1; i < selectedParent.getChildList().size(); i++) {
                            if (!selectData.contains(selectedParent.getChildList().get(i))) {
                                selectData.add(selectedParent.getChildList().get(i));
                            }
                        }
                        selectData.remove(selectedChild);
                        selectData.remove(selectedParent);
                    }
                    else {
                        selectData.remove(selectedChild);
                    }
                }
            }

            // After each change, the first entry's check state is recomputed against the full list
            // and its row redrawn. The selection is then reported with false, while the confirm
            // button reports with true.
            SearchFilterUtils.setFirstLeafChecked(originalFilterList, selectData);
            parentAdapter.notifyItemChanged(0);
            notifyFilterDone(false, selectData);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onEmptyViewClick(View v) {
        focusSearchView();
    }

    private Unit applyKeyword(CharSequence string) {
        filterByKeyword(string);
        return null;
    }

    /**
     * The first parent and its first child are unmarked first. Each parent whose item name occurs
     * as a substring of big_industry is added whole, and its "all" child is marked. Otherwise each
     * child whose name occurs in small_industry is marked and added, and its parent is checked.
     * For big_industry "A,B", parents named A and B both match. selectData is emitted once and the
     * stream completes.
     */
    private void selectByParams(SearchConditionInfo.ListDTO.ParamsDTO paramsDTO, ObservableEmitter emitter) throws Exception {
        if (!CommonUtils2.isEmptyCollection(filterList)) {
            filterList.get(0).setLeafChecked(false);
            filterList.get(0).getNode().setSelecteStatus(false);
            if (!CommonUtils2.isEmptyCollection(filterList.get(0).getChildList())) {
                filterList.get(0).getChildList().get(0).getNode().setSelecteStatus(false);
            }
        }

        for (FilterBean dataBean : getData()) {
            if (!CommonUtils2.isEmptyString(paramsDTO.getBig_industry()) &&
                paramsDTO.getBig_industry().contains(dataBean.getNode().getItemName())) {
                selectData.add(dataBean);
                if (!CommonUtils2.isEmptyCollection(dataBean.getChildList())) {
                    dataBean.getChildList().get(0).getNode().setSelecteStatus(true);
                }
                dataBean.setLeafChecked(true);
            }
            else if (!CommonUtils2.isEmptyCollection(dataBean.getChildList())) {
                List<FilterBean> childList = dataBean.getChildList();
                for (FilterBean childBean : childList) {
                    if (!CommonUtils2.isEmptyString(paramsDTO.getSmall_industry()) &&
                        paramsDTO.getSmall_industry().contains(childBean.getNode().getItemName())) {
                        childBean.getNode().setSelecteStatus(true);
                        dataBean.setLeafChecked(true);
                        selectData.add(childBean);
                    }
                }
            }
        }
        emitter.onNext(selectData);
        emitter.onComplete();
    }

    /**
     * The emitted list is not read; both columns just redraw from the flags that selectByParams
     * set.
     */
    private void refreshAdapters(List list) throws Exception {
        childAdapter.notifyDataSetChanged();
        parentAdapter.notifyDataSetChanged();
    }


    /**
     * Must be called for keyword search to run. A released Enter key hides the keyboard and is
     * consumed; text changes reach setKeyword after a 300 ms debounce.
     */
    public void showSearchLayout() {
        if (searchLayout != null) {
            searchLayout.setVisibility(View.VISIBLE);

            searchLayout.getSearchEditText().setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    KeyboardUtils.hideKeyboard(v);
                    return true;
                }
                return false;
            });

            searchLayout.startDebounceCollection(
                keywordInput -> setKeyword(keywordInput),
                300L
            );
        }
    }

    /**
     * Empties the selection. With a keyword active it resets the flags across the full list and
     * clears the search text; without one it reselects the first item and redraws both columns.
     */
    @Override
    public void onAction() {
        selectData.clear();
        if (!CommonUtils2.isEmptyString(keyword)) {
            SearchFilterUtils.resetFilters(originalFilterList);
            searchLayout.getSearchEditText().setText((CharSequence) null);
        }
        else {
            selectFirstItem();
            parentAdapter.notifyDataSetChanged();
            childAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataChanged() {
        filterList = getData();
        // A new list holding the same FilterBean objects, so flags set through filterList show in
        // this copy too.
        originalFilterList = new ArrayList<>(filterList);
        selectFirstItem();
    }

    @Override
    public View createRootView(Context context) {
        // Inflated into this view itself, which becomes the parent of the layout.
        View view = LinearLayout.inflate(context, R.layout.select_project_view, this);

        allLayout = findViewById(R.id.ly_all);
        if (allLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) allLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // The panel takes 80% of the screen height less the bar height. For a 2000 px screen
            // and a 120 px bar, that is 1600 - 120 = 1480 px.
            layoutParams.height = (int) ((ScreenUtils.getScreenSize(this.context)[1] * 0.8) - this.context.getResources().getDimension(R.dimen.select_view_height));
            allLayout.setLayoutParams(layoutParams);
        }

        emptyView = findViewById(R.id.empty_view_k);
        searchLayout = findViewById(R.id.search_view);
        searchLayout.setHint(R.string.hint_input_project);

        filterResultLayout = findViewById(R.id.search_filter_result_view);
        filterResultLayout.setVisibility(View.VISIBLE);
        bottomNumText = findViewById(R.id.search_bottom_nums);
        childRecycler = findViewById(R.id.project_recyclerview_two);

        topTitle = findViewById(R.id.top_title);
        topDeleteIcon = findViewById(R.id.top_del);
        topLayout = findViewById(R.id.top);
        confirmButton = findViewById(R.id.bt_ok);

        findViewById(R.id.bt_reset).setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        parentRecycler = findViewById(R.id.project_recyclerview_one);
        // Gets whatever filterList holds at this point; later data arrives through setData in
        // selectFirstItem and filterByKeyword.
        parentAdapter = new ProjectParentAdapter(getContext(), filterList);
        parentRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        parentRecycler.setAdapter(parentAdapter);

        childAdapter = new ProjectTwoAdapter(getContext(), new ArrayList<>());
        childRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        childRecycler.setAdapter(childAdapter);

        addScrollListeners();
        bindAdapterCallbacks();

        return view;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Confirm reports the current selection with true. Reset empties it through onAction and
        // then reports the empty list with false.
        if (id == R.id.bt_ok) {
            notifyFilterDone(true, selectData);
        }
        else if (id == R.id.bt_reset) {
            onAction();
            notifyFilterDone(false, selectData);
        }
    }

    @Override
    public void setDialogSelectLayout(View.OnClickListener onClickListener) {
        outsideView.setVisibility(View.GONE);
        topLayout.setVisibility(View.VISIBLE);
        topTitle.setText(R.string.filter_advance_tab_all_project);
        confirmButton.setText(R.string.save_filter_confirm);
        topDeleteIcon.setOnClickListener(onClickListener);
        if (allLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) allLayout.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = (int) (ScreenUtils.getScreenSize(context)[1] * 0.65d);
            allLayout.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void setNum(int count) {
        bottomNumText.setText(String.valueOf(count));
        if (count > 0) {
            bottomNumText.setTextColor(getResources().getColor(R.color.color_F0330D));
        }
        else {
            bottomNumText.setTextColor(getResources().getColor(R.color.text_three_color_52000000));
        }
    }

    @Override
    public void setNumVis(boolean isVisible) {
        filterResultLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setSelectData(FilterData filterData) {
        // With nothing to restore, the method returns before onAction, so the current selection is
        // kept.
        if (filterData == null || filterData.getParams() == null ||
            (CommonUtils2.isEmptyString(filterData.getParams().getBig_industry()) &&
             CommonUtils2.isEmptyString(filterData.getParams().getSmall_industry()))) {
            return;
        }

        // Clears the current selection first, so the saved params replace the picks instead of
        // adding to them.
        onAction();
        SearchConditionInfo.ListDTO.ParamsDTO paramsDTO = filterData.getParams();

        // Apply the saved params on the calling thread, then refresh the lists on the main thread
        disposables.add(
            Observable.create(emitter -> selectByParams(paramsDTO, emitter))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> refreshAdapters((List) list), e -> e.printStackTrace())
        );
    }

    /**
     * Public entry point for the debounced search box; it forwards to applyKeyword and returns its
     * result.
     */
    public Unit setKeyword(CharSequence string) {
        return applyKeyword(string);
    }
}
