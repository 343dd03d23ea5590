/*
 * Single-list multi-select filter with keyword search. onDataChanged keeps allList, a copy of
 * references to the full data, and matchList, the list the adapter shows; search text, delivered
 * with a debounce once showSearchKeyboard runs, narrows matchList from allList. Item taps add or
 * remove the shown item in selectData according to its node's selected status, and each change is
 * reported through notifyFilterDone, with reset and confirm passing the flag true. createRootView
 * must run before onDataChanged or showSearchKeyboard, since it sets up the adapter and search
 * layout they use.
 */
package com.evtanix.yuqing.widget.select.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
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
import com.evtanix.yuqing.common.KeyboardUtils;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.view.customview.YQSearchLayout;
import com.evtanix.yuqing.widget.callback.FilterResultListener;
import com.evtanix.yuqing.widget.select.adapter.SelectMoreThreeAdapter;
import com.evtanix.yuqing.widget.select.base.BaseFilterView;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

/**
 * 三级多选
 */
public class MoreThreeSelectView extends BaseFilterView {

    public LinearLayout emptyView;
    public RelativeLayout topLayout;
    public TextView titleText;
    public ImageView delView;

    private Button resetButton, okButton;

    public YQSearchLayout searchLayout;
    private RecyclerView recyclerView;
    private SelectMoreThreeAdapter adapter;
    /**
     * Null until the first search; applyKeyword turns a null input into "".
     */
    private String keyword = null;

    private List<FilterBean> allList;
    private List<FilterBean> matchList;

    public MoreThreeSelectView(Context context, FilterResultListener filterListener, int selectType) {
        super(context, filterListener, selectType);
    }

    /**
     * Shows the list only when the keyword is not exactly "全部" and at least one item matches;
     * otherwise the empty view replaces the list.
     */
    private void applyKeyword(CharSequence key) {
        keyword = key == null ? "" : key.toString();
        matchList = SearchFilterUtils.filterByKeyword(allList, keyword);
        if (!keyword.equals("全部") && !CommonUtils2.isEmptyCollection(matchList)) {
            adapter.setKeyword(keyword);
            emptyView.setVisibility(GONE);
            recyclerView.setVisibility(VISIBLE);
            if (!CommonUtils2.isEmptyCollection(matchList)) {
                adapter.setData(matchList);
            }
        } else {
            recyclerView.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
        }
    }

    /**
     * matchList holds the same FilterBean objects as allList, so resetting it also resets those
     * entries there.
     */
    private void refreshMatchList() {
        SearchFilterUtils.resetFilters(matchList);
        if (!CommonUtils2.isEmptyCollection(matchList)) {
            adapter.setData(matchList);
        }
    }

    /**
     * Takes focus for the search layout but closes the keyboard, so scrolling, empty-view taps and
     * item taps do not leave it open.
     */
    private void focusSearchEdit() {
        if (searchLayout != null && searchLayout.getVisibility() == View.VISIBLE) {
            searchLayout.requestFocus();
            KeyboardUtils.hideKeyboard(searchLayout);
        }
    }

    private void initListeners() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on every scroll state change, including the return to idle.
                focusSearchEdit();
            }
        });
        emptyView.setOnClickListener(
                this::onEmptyClick
        );
        resetButton.setOnClickListener(
                this::onResetClick
        );
        okButton.setOnClickListener(
                this::onConfirmClick
        );
    }


    private void onEmptyClick(View view) {
        focusSearchEdit();
    }

    /**
     * Reset clears the selection and then reports with the same true flag as confirm.
     */
    private void onResetClick(View view) {
        onAction();
        notifyFilterDone(true, selectData);
    }

    private void onConfirmClick(View view) {
        notifyFilterDone(true, selectData);
    }

    private void onItemSelected(int index) {
        // Reads the selected status the adapter left on the tapped node: selected appends it to
        // selectData, otherwise it is removed.
        if (CommonUtils2.isEmptyCollection(matchList) || index >= matchList.size()) return;
        FilterBean selection = matchList.get(index);
        if (selection.getNode().isSelecteStatus()) {
            selectData.add(selection);
        } else {
            selectData.remove(selection);
        }
        focusSearchEdit();
        notifyFilterDone(false, selectData);
    }

    /**
     * Returns null typed as Unit for the Kotlin callback signature.
     */
    private Unit filterKeyword(CharSequence seq) {
        applyKeyword(seq);
        return null;
    }

    @Override
    public void onAction() {
        selectData.clear();
        SearchFilterUtils.resetFilters(allList);
        // With an active keyword the search text is cleared instead of rebinding directly;
        // otherwise only the shown list is reset and rebound.
        if (!CommonUtils2.isEmptyString(keyword)) {
            //执行搜索的情况下
            searchLayout.getSearchEditText().setText(null);
        } else {
            //部分显示的情况
            refreshMatchList();
        }
    }

    @Override
    public void onDataChanged() {
        // matchList is getData() itself, while allList copies its references so later filtering
        // never shrinks the source.
        this.matchList = getData();
        this.allList = new ArrayList<>(matchList);
        if (!CommonUtils2.isEmptyCollection(matchList)) {
            adapter.setData(matchList);
        }
    }

    @Override
    public View createRootView(Context context) {
        View contentView = LinearLayout.inflate(context, R.layout.select_more_three, this);
        titleText = findViewById(R.id.top_title);
        delView = findViewById(R.id.top_del);
        topLayout = findViewById(R.id.top);
        emptyView = findViewById(R.id.empty_view_k);

        searchLayout = findViewById(R.id.search_view);
        searchLayout.setHint(R.string.hint_input_keyword);

        recyclerView = findViewById(R.id.select_more_recyclerview);
        LinearLayout viewGroup = findViewById(R.id.ly_all);
        if (viewGroup.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            //设置高
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) viewGroup.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            double scale = 0.8;
            // With 2000 as the second screen value and a 100 px dimension, the height is 2000 ×
            // 0.8 − 100 = 1500.
            params.height = (int) (ScreenUtils.getScreenSize(mContext)[1] * scale
                    - mContext.getResources().getDimension(R.dimen.select_view_height));

            viewGroup.setLayoutParams(params);
        }

        resetButton = findViewById(R.id.three_reset);
        okButton = findViewById(R.id.three_ok);

        // Starts on getData(); onDataChanged later supplies matchList.
        adapter = new SelectMoreThreeAdapter(mContext, getData());
        adapter.setSelectListener(this::onItemSelected);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        initListeners();

        return contentView;
    }

    @Override
    public void setDialogSelectLayout(View.OnClickListener listener) {
        // Dialog mode hides the base class's outside view, shows the top bar and wires the delete
        // icon to the caller's listener.
        outsideView.setVisibility(GONE);
        topLayout.setVisibility(VISIBLE);

        okButton.setText(R.string.save_filter_confirm);
        delView.setOnClickListener(listener);
    }


    public void showSearchKeyboard() {
        if (searchLayout != null) {
            //弹出搜索框
            searchLayout.setVisibility(View.VISIBLE);
            // Releasing Enter closes the keyboard and consumes the event; other keys pass through.
            searchLayout.getSearchEditText().setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    KeyboardUtils.hideKeyboard(v);
                    return true;
                }
                return false;
            });

            // Text changes reach this view through MoreThreeSelectTextListener, with 300L passed
            // as the debounce interval.
            searchLayout.startDebounceCollection(new MoreThreeSelectTextListener(this), 300L);
        }
    }

    @Override
    public void setSelectData(FilterData selectData) {

    }

    /**
     * Public entry that filters by the given text; returns null typed as Unit.
     */
    public Unit onSearchTextChanged(CharSequence seq) {
        filterKeyword(seq);
        return null;
    }

}
