/*
 * Runs a two-pane "more filters" panel: the left RecyclerView lists filter groups, the right one
 * lists their options, and both adapters are fed the same dataList. dataList holds the option tree
 * and its selection flags. selectData is a deep copy whose entry i stands for group i, holding
 * only what the user chose, and it is what notifyFilterDone receives. onDataChanged and onAction
 * reset both lists through rebuildSelectedFilters, and setSelectData then replays a saved
 * selection map on the main thread. Edits from the right adapter update both lists and report with
 * false, while the OK button reports with true. Scrolling the right list moves and selects the
 * matching row on the left, and tapping a left row scrolls the right list.
 */
package com.evtanix.yuqing.widget.select.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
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
import com.evtanix.yuqing.bean.search.SearchConditionInfo;
import com.evtanix.yuqing.common.KeyboardUtils;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.widget.callback.FilterResultListener;
import com.evtanix.yuqing.widget.filter.listener.EditListener;
import com.evtanix.yuqing.widget.select.adapter.MoreSelectLeftAdapter;
import com.evtanix.yuqing.widget.select.adapter.MoreSelectRightAdapter;
import com.evtanix.yuqing.widget.select.base.BaseFilterView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 更多筛选View
 */
public class MoreSelectView extends BaseFilterView implements View.OnClickListener
{
    protected RecyclerView leftRecyclerView;//左边recyclew
    protected RecyclerView rightRecyclerView;//右边recyclew
    /**
     * onDataChanged hands this adapter and the right one the same dataList, so a flag changed on a
     * FilterBean shows in both panes after a notify call.
     */
    protected MoreSelectLeftAdapter leftAdapter;//左边适配器
    protected MoreSelectRightAdapter rightAdapter;//右边适配器


    public TextView topTitleView;
    public ImageView topDelView;
    public RelativeLayout topLayout;
    public Button okButton;
    private TextView bottomNumsView;
    private RelativeLayout moreViewLayout;
    private LinearLayout searchMoreGetLayout;
    private LinearLayout bottomLayout;
    /**
     * Set in onDataChanged and rebuilt in place by rebuildSelectedFilters. Index i here pairs with
     * index i in selectData, and many methods rely on that pairing. Entries appended to selectData
     * for state_org_type sit after the paired range.
     */
    private List<FilterBean> dataList;
    /**
     * Used as the prefix of the click events sent to EventTracker, as pageType +
     * ".shaixuan.gengduo." + item name.
     */
    private String pageType;//页面类型 统计需要
    /**
     * Stays null until setClickHightSearchListener is called. onJumpMoreClick checks for null
     * before using it.
     */
    private HighSearchClickListener highSearchListener;//高级搜索点击监听

    /**
     * 构造方法
     *
     * @param context  上下文
     * @param callback 回调
     * @param type     类型
     */
    public MoreSelectView(Context context, FilterResultListener callback, int type) {
        super(context, callback, type);
    }

    @Override
    public View createRootView(Context context) {
        // Passing this as the root attaches the inflated layout to this view. The returned view is
        // this root, so the later findViewById calls search the whole inflated tree.
        View view = LinearLayout.inflate(context, R.layout.select_more_view, this);
        topTitleView = view.findViewById(R.id.top_title);
        topDelView = view.findViewById(R.id.top_del);
        topLayout = view.findViewById(R.id.top);
        initBottomView(view);//初始化底部view
        initRecyclerViews(view);
        return view;
    }


    @Override
    public void onDataChanged() {
        // Takes fresh data and resets all selection state on it before handing it to the adapters,
        // so no earlier selection survives a data change.
        dataList = getData();
        rebuildSelectedFilters();
        leftAdapter.setData(dataList);
        rightAdapter.setData(dataList);
    }

    @Override
    public void onAction() {
        // Resets selection state on the current dataList without fetching new data. The adapters
        // only need a notify because they keep the list they were last given.
        rebuildSelectedFilters();
        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
    }

    @Override
    public void setSelectData(FilterData data) {
        // A null or empty saved map returns at once and leaves the current selection untouched,
        // because onAction is not called either.
        if (data == null || CommonUtils2.isEmptyMap(data.getSelectedMoreFilter())) {//探测到是空的
            return;
        }
        // Resets first so the saved map is applied on top of a clean state: every "all" option
        // selected and selectData rebuilt with empty child lists.
        onAction();
        // The map is raw. applySelectedMap casts each key to String and each value to
        // SelectedMoreFilterDTO.
        HashMap finalSelectedMoreFilter = data.getSelectedMoreFilter();
        // Both subscribeOn and observeOn use the main thread, so the flags are set and the
        // adapters refreshed on the UI thread. The subscription is kept in disposables, and any
        // error is only printed.
        disposables.add(Observable.create(emitter
                -> applySelectedMap(finalSelectedMoreFilter, emitter)).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(value -> refreshAdapters((List) value),
                        throwable -> throwable.printStackTrace()));
    }

    /**
     * 按已选条件恢复选中状态
     */
    private void applySelectedMap(HashMap map, ObservableEmitter emitter) throws Exception {
        // Each entry goes to one of two paths: range display when it has a custom value, otherwise
        // checked-option matching.
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            // Null entries, empty keys and null values are skipped silently.
            if (entry != null && !CommonUtils2.isEmptyStr((String) entry.getKey()) && entry.getValue() != null) {
                SearchConditionInfo.ListDTO.SelectedMoreFilterDTO value = (SearchConditionInfo.ListDTO.SelectedMoreFilterDTO) entry.getValue();
                //有自定义值的走区间展示
                if (!CommonUtils2.isEmptyList(value.getCustomValue())) {
                    // The continue keeps a range entry from also being matched as checked options.
                    applyRangeFilter(entry, value);
                    continue;
                }
                applyCheckedFilter(entry);
            }
        }
        // Emits dataList, or an empty list when it is null, only to trigger refreshAdapters. The
        // emitted value itself is ignored.
        emitter.onNext(dataList != null ? dataList : new ArrayList<>());
        emitter.onComplete();
    }

    /**
     * The list argument is unused. Both adapters already hold dataList, whose flags
     * applySelectedMap has just changed.
     */
    private void refreshAdapters(List list) throws Exception {
        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
    }


    /**
     * Only four keys are handled here; an entry with any other key that carries a custom value
     * changes nothing. Each branch finds the group whose node value equals the key and marks both
     * dataList[i] and selectData[i] as checked, which relies on the two lists sharing indices.
     */
    private void applyRangeFilter(Map.Entry<String, SearchConditionInfo.ListDTO.SelectedMoreFilterDTO> entry, SearchConditionInfo.ListDTO.SelectedMoreFilterDTO value)
    {
        //成立时间/注销时间比较特殊 直接展示自定义值
        if (TextUtils.equals(entry.getKey(), "establish_time") || TextUtils.equals(entry.getKey(), "cancellation_time"))
        {
            // For the two time keys, the first custom value is shown as the group's text
            // unchanged.
            for (int i = 0; i < dataList.size(); ++i) {
                if (TextUtils.equals(dataList.get(i).getNode().getValue(), entry.getKey()))
                {
                    dataList.get(i).getNode().setSelectStr(value.getCustomValue().get(0));
                    dataList.get(i).setLeafChecked(true);
                    selectData.get(i).setLeafChecked(true);
                    break;
                }
            }
        } else if (TextUtils.equals(entry.getKey(), "capital_rmb")
                || TextUtils.equals(entry.getKey(), "capital_paid_standard"))//注册资本/实缴资本选中就展示范围
        {
            for (int i = 0; i < dataList.size(); ++i) {
                // The group is only touched when both the first custom value and the display value
                // are non-empty. Otherwise the loop moves on and nothing is checked.
                if (TextUtils.equals(dataList.get(i).getNode().getValue(), entry.getKey()) && !CommonUtils2.isEmptyStr(value.getCustomValue().get(0))
                        && !CommonUtils2.isEmptyStr(value.getDisplayValue()))
                {
                    // Example: custom "100-500". If the display value contains 以上 the text becomes
                    // "100-*", if it contains 以下 it becomes "*-500", otherwise "100-500". A value
                    // such as "100-" splits into ["100"] because trailing empty parts are dropped,
                    // so the text is left as it was but the group is still checked.
                    String[] rang = value.getCustomValue().get(0).split("-");
                    if (rang.length > 1)
                    {
                        if (value.getDisplayValue().contains("以上"))
                        {
                            dataList.get(i).getNode().setSelectStr(rang[0] + "-*");
                        } else if (value.getDisplayValue().contains("以下"))
                        {
                            dataList.get(i).getNode().setSelectStr("*" + "-" + rang[1]);
                        } else
                        {
                            dataList.get(i).getNode().setSelectStr(rang[0] + "-" + rang[1]);
                        }
                    }
                    dataList.get(i).setLeafChecked(true);
                    selectData.get(i).setLeafChecked(true);
                    break;

                }
            }
        } else if (TextUtils.equals(entry.getKey(), "staff_num"))//企业人数比较特殊 用区间来展示
        {
            for (int i = 0; i < dataList.size(); ++i) {


                // Matches on the literal "staff_num", which equals the key in this branch. The
                // range text is built exactly as for the capital keys.
                if (TextUtils.equals(dataList.get(i).getNode().getValue(), "staff_num") && !CommonUtils2.isEmptyStr(value.getCustomValue().get(0))
                        && !CommonUtils2.isEmptyStr(value.getDisplayValue()))
                {
                    String[] rang = value.getCustomValue().get(0).split("-");
                    if (rang.length > 1)
                    {
                        if (value.getDisplayValue().contains("以上"))
                        {
                            dataList.get(i).getNode().setSelectStr(rang[0] + "-" + "*");
                        } else if (value.getDisplayValue().contains("以下"))
                        {
                            dataList.get(i).getNode().setSelectStr("*" + "-" + rang[1]);
                        } else
                        {
                            dataList.get(i).getNode().setSelectStr(rang[0] + "-" + rang[1]);
                        }
                    }
                    dataList.get(i).setLeafChecked(true);
                    selectData.get(i).setLeafChecked(true);
                    break;
                }
            }
        }
    }

    /**
     * Nothing happens unless the saved value list is non-empty. A child matches when its node
     * value appears in that list.
     */
    private void applyCheckedFilter(Map.Entry<String, SearchConditionInfo.ListDTO.SelectedMoreFilterDTO> entry)
    {

        //state_org_type 的选项挂在 corp_nature_type 下面
        if (entry != null && entry.getValue() != null && !CommonUtils2.isEmptyList(entry.getValue().getValue())) {
            // state_org_type has no group of its own. Its options sit one level down, under a
            // child of the corp_nature_type group.
            if (TextUtils.equals(entry.getKey(), "state_org_type"))
            {
                for (int i = 0; i < dataList.size(); ++i) {
                    if (TextUtils.equals(dataList.get(i).getNode().getValue(), "corp_nature_type"))
                    {
                        for (FilterBean filterBean : dataList.get(i).getChildList()) {
                            if (entry.getKey().equals(filterBean.getNode().getValue()))
                            {
                                // Counts the matched sub-items, excluding the "all" option, so the
                                // "all" option can be selected when every other sub-item is.
                                int openNum = 0;//选中的子项数
                                if (!CommonUtils2.isEmptyList(filterBean.getChildList()))
                                {
                                    for (FilterBean filterChildBean : filterBean.getChildList()) {
                                        if (entry.getValue().getValue().contains(filterChildBean.getNode().getValue()) && !SearchFilterUtils.isAllOption(filterChildBean))
                                        {
                                            openNum++;
                                            filterBean.setLeafChecked(true);
                                            dataList.get(i).setLeafChecked(true);
                                            filterBean.getNode().setSelecteStatus(true);
                                            filterChildBean.getNode().setSelecteStatus(true);
                                        }
                                    }
                                    // Example: four sub-items with "all" first. Three matches give
                                    // openNum 3 == 4 - 1, so "all" is selected as well.
                                    if (openNum == filterBean.getChildList().size() - 1 && SearchFilterUtils.isAllOption(filterBean.getChildList().get(0)))//其余子项全部选中时 同时选中“全部”
                                    {
                                        filterBean.getChildList().get(0).getNode().setSelecteStatus(true);
                                    }
                                }
                                // Appends the live child from dataList, not a copy, after the
                                // paired range of selectData. This happens even when no sub-item
                                // matched.
                                selectData.add(filterBean);
                            }
                        }
                        // Only the first corp_nature_type group is searched.
                        break;

                    }
                }
            } else
            {
                for (int i = 0; i < dataList.size(); ++i) {
                    if (TextUtils.equals(dataList.get(i).getNode().getValue(), entry.getKey()))
                    {
                        for (FilterBean filterBean : dataList.get(i).getChildList()) {
                            if (entry.getValue().getValue().contains(filterBean.getNode().getValue()))
                            {
                                //类型为3时取消第一项的选中
                                if (dataList.get(i).getNode().getBeanType() == 3)
                                {
                                    dataList.get(i).getChildList().get(0).getNode().setSelecteStatus(false);
                                }
                                dataList.get(i).setLeafChecked(true);
                                filterBean.getNode().setSelecteStatus(true);
                                //选中节点要进行下级节点的选择
                                if (!CommonUtils2.isEmptyList(filterBean.getChildList()))
                                {
                                    for (FilterBean selectedBean : filterBean.getChildList()) {
                                        selectedBean.getNode().setSelecteStatus(true);
                                    }
                                }
                                // Records the live matched child in the paired selectData group,
                                // so several matches accumulate in that group's child list.
                                selectData.get(i).setLeafChecked(true);
                                selectData.get(i).getChildList().add(filterBean);
                            }
                        }
                        break;

                    }
                }
            }
        }
    }


    /**
     * Rebuilds the per-group selection list so that index i in selectData always matches
     * index i in dataList. Every status is reset, the "all" child of each group is selected,
     * hidden groups are removed, the first group is marked selected, and then each copied group's
     * children are cleared. Hidden groups are dropped before the copy, so both lists keep the same
     * indices.
     */
    private void rebuildSelectedFilters() {
        // Clears every flag before the "all" defaults are set, so no earlier selection leaks into
        // the rebuilt state.
        SearchFilterUtils.resetFilters(dataList);
        if (!CommonUtils2.isEmptyList(dataList))
        {
            //选中各项的“全部”，并移除需要隐藏的项
            Iterator<FilterBean> iterator = dataList.iterator();
            while (iterator.hasNext()) {
                FilterBean finalFilterBean = iterator.next();
                if (!CommonUtils2.isEmptyList(finalFilterBean.getChildList()))
                {
                    for (FilterBean item : finalFilterBean.getChildList()) {
                        if (SearchFilterUtils.isAllOption(item))//如果是全部的话
                        {
                            item.getNode().setSelecteStatus(true);
                            break;
                        }
                    }
                }
                if (!CommonUtils2.isEmptyList(noShowList) && noShowList.contains(finalFilterBean.getNode().getValue()))
                {
                    // Removing through the iterator avoids a ConcurrentModificationException and
                    // drops hidden groups before the copy, so indices stay aligned.
                    iterator.remove();
                }
            }
            //默认选中第一项
            dataList.get(0).getNode().setSelecteStatus(true);
        }
        selectData.clear();
        // The deep copy lets the next loop empty each group's child list in selectData without
        // touching the options in dataList.
        selectData = SearchFilterUtils.deepCopyList(dataList);
        //清空子节点
        for (int i = 0; i < selectData.size(); ++i) {
            selectData.get(i).getChildList().clear();
        }
    }


    /**
     * 确定筛选
     */
    private void confirmSelection() {
        // true marks a confirmed selection. Every other report in this class passes false.
        notifyFilterDone(true, selectData);
    }


    /**
     * 重置
     */
    private void resetSelection() {
        // Clears all selections, then reports the emptied selectData with false.
        onAction();
        notifyFilterDone(false, selectData);
    }


    /**
     * 初始化底部view
     *
     * @param view 父布局
     */
    private void initBottomView(View view) {
        bottomLayout = view.findViewById(R.id.more_bottom);
        bottomLayout.findViewById(R.id.search_filter_result_view).setVisibility(VISIBLE);
        bottomLayout.findViewById(R.id.search_more_get_layout).setVisibility(VISIBLE);
        okButton = bottomLayout.findViewById(R.id.bt_ok);
        okButton.setOnClickListener(this);
        // The OK button starts out enabled. Other code can disable it later through
        // setOkButtonStatus.
        setOkButtonStatus(true);
        bottomLayout.findViewById(R.id.bt_reset).setOnClickListener(this);
        searchMoreGetLayout = bottomLayout.findViewById(R.id.search_more_get_layout);
        bottomNumsView = bottomLayout.findViewById(R.id.search_bottom_nums);
        // Jumping to advanced search goes through highSearchListener, if one has been set.
        bottomLayout.findViewById(R.id.jump_to_more_activity).setOnClickListener(view1 -> onJumpMoreClick(view1));
    }


    /**
     * 初始化左右recycleView
     *
     * @param view 父view
     */
    private void initRecyclerViews(View view) {
        moreViewLayout = view.findViewById(R.id.more_view_layout);
        if (moreViewLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams)
        {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) moreViewLayout.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            // The height is 80% of the second element from ScreenUtils.getScreenSize minus the
            // select_view_height dimension. With 2000 and 120 that is 1600 - 120 = 1480, cast to
            // int.
            params.height = (int) ((ScreenUtils.getScreenSize(context)[1] * 0.8) - context.getResources().getDimension(R.dimen.select_view_height));
            moreViewLayout.setLayoutParams(params);
        }

        leftRecyclerView = (RecyclerView) view.findViewById(R.id.more_recyclerView1);
        rightRecyclerView = (RecyclerView) view.findViewById(R.id.more_recyclerView2);
        // The adapters start from getData(). onDataChanged later gives them dataList after it has been
        // rebuilt.
        rightAdapter = new MoreSelectRightAdapter(getContext(), getData());
        leftAdapter = new MoreSelectLeftAdapter(getContext(), getData());
        leftRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));//左边不需要分割线
        leftRecyclerView.setAdapter(leftAdapter);
        // Tapping a left group scrolls the right list to the same position, which works because
        // both lists index the same groups.
        leftAdapter.setSelectListener(pos -> scrollRightTo(pos));

        rightRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        rightRecyclerView.setAdapter(rightAdapter);
        // A plain item click on the right only refreshes the left list, for example so its checked
        // marks update.
        rightAdapter.setItemClickListener(() -> notifyLeftAdapter());


        // Each callback updates selectData[position] and, for most types, dataList[position]. It
        // then refreshes the left list and reports with false, so the result count can update
        // while the user is still editing.
        rightAdapter.setEditListener(new EditListener() {
            @Override
            public void onItemSelected(int type, boolean isPush, int position, FilterBean filterBean) {
                //类型1和7不隐藏键盘
                if (type != 1 && type != 7) {
                    KeyboardUtils.hideKeyboard(rightRecyclerView);
                }
                // Only positions inside selectData are applied. The left list and the result
                // count are refreshed in every case.
                if (position < selectData.size()) {
                    // Type 1 copies the node reference from dataList into selectData, so both
                    // share one node, and sets the checked flag on both.
                    if (type == 1)
                    {
                        selectData.get(position).setNode(dataList.get(position).getNode());
                        selectData.get(position).setLeafChecked(isPush);
                        dataList.get(position).setLeafChecked(isPush);
                    } else if (type == 3)
                    {
                        // Type 3 is single choice: the previous child is dropped first. Tapping
                        // "all" unchecks the group; any other option sets it checked and stores it
                        // as the only child.
                        selectData.get(position).getChildList().clear();
                        if (SearchFilterUtils.isAllOption(filterBean))//点击的是全部 取消选中
                        {
                            selectData.get(position).setLeafChecked(false);
                            dataList.get(position).setLeafChecked(false);
                        } else {
                            selectData.get(position).setLeafChecked(isPush);
                            dataList.get(position).setLeafChecked(isPush);
                            if (isPush && filterBean != null) {
                                selectData.get(position).getChildList().add(filterBean);
                            }
                        }
                    } else if (type == 7 || type == 8)
                    {
                        // Types 7 and 8 behave like type 3 but update only selectData's checked
                        // flag and share dataList's node.
                        selectData.get(position).setLeafChecked(isPush);
                        selectData.get(position).setNode(dataList.get(position).getNode());
                        selectData.get(position).getChildList().clear();
                        if (isPush && filterBean != null) {
                            selectData.get(position).getChildList().add(filterBean);
                        }
                    }
                }
                leftAdapter.notifyDataSetChanged();
                notifyFilterDone(false, selectData);
            }

            @Override
            public void onItemsSelected(int type, boolean isPush, int position, List<FilterBean> filterBeanList) {
                //类型4不隐藏键盘
                if (type != 4) {
                    KeyboardUtils.hideKeyboard(rightRecyclerView);
                }
                if (position < selectData.size()) {
                    // Types 4, 5 and 6 clear the old children and store a clone of the group node,
                    // not the shared reference used by types 1, 7 and 8.
                    if (type == 6 || type == 4 || type == 5) {
                        FilterBean finalSelectedBean = selectData.get(position);
                        FilterBean filterBean = dataList.get(position);
                        if (finalSelectedBean != null) {
                            finalSelectedBean.setLeafChecked(isPush);
                            if (!CommonUtils2.isEmptyList(finalSelectedBean.getChildList())) {
                                finalSelectedBean.getChildList().clear();
                            }
                        }
                        if (filterBean != null) {
                            filterBean.setLeafChecked(isPush);
                            if (filterBean.getNode() != null && finalSelectedBean != null) {
                                finalSelectedBean.setNode(filterBean.getNode().clone());
                            }
                        }
                        //如果是全部
                        if (isPush && !CommonUtils2.isEmptyList(filterBeanList) && filterBeanList.size() == dataList.get(position).getChildList().size()) {
                            //统计点击
                            if (filterBean != null && filterBean.getNode() != null) {
                                EventTracker.trackClick(pageType + ".shaixuan.gengduo." + filterBean.getNode().getItemName());
                            }
                            leftAdapter.notifyDataSetChanged();
                            notifyFilterDone(false, selectData);
                            return;//显示全部
                        }
                        if (!CommonUtils2.isEmptyList(filterBeanList) && isPush && finalSelectedBean != null) {
                            // For a partial choice, a deep copy is stored so later changes to the
                            // right-hand beans do not change the recorded selection.
                            finalSelectedBean.setChildList(SearchFilterUtils.deepCopyList(filterBeanList));
                        }
                    } else if (type == 2) {
                        FilterBean finalSelectedBean = selectData.get(position);
                        FilterBean filterBean = dataList.get(position);
                        //企业性质需要先删除已有的 state_org_type 再进行添加
                        if (TextUtils.equals(filterBean.getNode().getValue(), "corp_nature_type"))
                        {
                            // Iterating backwards keeps the remaining indices valid while
                            // state_org_type entries are removed, so a fresh choice replaces them
                            // instead of piling up.
                            for (int i = selectData.size() - 1; i >= 0; i--) {
                                if (TextUtils.equals(selectData.get(i).getNode().getValue(), "state_org_type"))
                                {
                                    selectData.remove(i);
                                }
                            }
                        }
                        boolean hasPartialSelection = false;
                        if (!CommonUtils2.isEmptyList(filterBeanList)) {
                            for (FilterBean filterBeanChild : filterBeanList) {
                                //下级的“全部”未选中 视为部分选中
                                if (!CommonUtils2.isEmptyList(filterBeanChild.getChildList()) && (!SearchFilterUtils.isAllOption(filterBeanChild.getChildList().get(0)) || !filterBeanChild.getChildList().get(0).getNode().isSelecteStatus())) {
                                    filterBeanChild.setLeafChecked(isPush);
                                    hasPartialSelection = true;
                                }
                            }
                        }
                        if (finalSelectedBean != null) {
                            finalSelectedBean.setLeafChecked(isPush);
                            if (!CommonUtils2.isEmptyList(finalSelectedBean.getChildList())) {
                                finalSelectedBean.getChildList().clear();
                            }
                        }
                        filterBean.setLeafChecked(isPush);
                        if (filterBean.getNode() != null && finalSelectedBean != null) {
                            finalSelectedBean.setNode(filterBean.getNode().clone());
                        }

                        //如果是全部
                        if (isPush && !CommonUtils2.isEmptyList(filterBeanList) && !hasPartialSelection && filterBeanList.size() == dataList.get(position).getChildList().size()) {
                            //统计点击
                            if (filterBean.getNode() != null) {
                                EventTracker.trackClick(pageType + ".shaixuan.gengduo." + filterBean.getNode().getItemName());
                            }
                            leftAdapter.notifyDataSetChanged();
                            notifyFilterDone(false, selectData);
                            return;//显示全部
                        }

                        if (!CommonUtils2.isEmptyList(filterBeanList) && isPush && finalSelectedBean != null) {
                            // Children without sub-items are listed under the group. Children with
                            // sub-items become separate entries appended to selectData,
                            // holding only the selected non-"all" sub-items. Such an entry is
                            // checked only if at least one sub-item is left.
                            List<FilterBean> childList = new ArrayList<>();//点击下级明细 需要更改树结构
                            for (FilterBean filterBeanChild : filterBeanList)
                            {
                                if (CommonUtils2.isEmptyList(filterBeanChild.getChildList()))//如果孩子为空 代表没有明细列表
                                {
                                    // A child with no sub-items is cloned into the group's own
                                    // child list.
                                    childList.add(filterBeanChild.clone());
                                } else {
                                    FilterBean childBean = filterBeanChild.clone();
                                    // The node is cloned separately so childBean does not share a
                                    // node with the bean shown on the right.
                                    childBean.setNode(filterBeanChild.getNode().clone());
                                    childBean.setLeafChecked(filterBeanChild.isLeafChecked());
                                    List<FilterBean> finalSelectqList = new ArrayList<>();
                                    for (FilterBean chooseBean : filterBeanChild.getChildList()) {
                                        //跳过下级的全部和未选中的项
                                        if (SearchFilterUtils.isAllOption(chooseBean) || !chooseBean.getNode().isSelecteStatus()) {
                                            continue;
                                        }
                                        finalSelectqList.add(chooseBean.clone());
                                    }
                                    childBean.setChildList(finalSelectqList);
                                    childBean.setLeafChecked(!finalSelectqList.isEmpty());
                                    // Appended after the paired range of selectData. Its checked
                                    // flag was set just above from whether any sub-item remained.
                                    selectData.add(childBean);
                                }
                            }
                            // Replaces the group's child list with only the children that have no
                            // sub-items.
                            finalSelectedBean.setChildList(childList);
                        }
                    }
                }
                leftAdapter.notifyDataSetChanged();
                notifyFilterDone(false, selectData);
            }

        });
        // Keeps the left list in step with the first visible group on the right.
        rightRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            boolean isScrolling = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only a drag or fling counts as scrolling. Jumps made by scrollRightTo while the
                // list is idle therefore do not move the left list back.
                isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!isScrolling) {
                    return;
                }

                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (manager == null) {
                    return;
                }
                int pos = manager.findFirstVisibleItemPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }

                if (leftRecyclerView == null) {
                    return;
                }

                LinearLayoutManager leftLayoutManager = (LinearLayoutManager) leftRecyclerView.getLayoutManager();
                if (leftLayoutManager == null) {
                    return;
                }

                // Puts the matching group at the top of the left list with no offset, then marks
                // it as the selected group.
                leftLayoutManager.scrollToPositionWithOffset(pos, 0);
                leftAdapter.selectPosition(pos);
            }
        });


        //当touch左边recyclerView时
        leftRecyclerView.setOnTouchListener((view1, motionEvent) -> onLeftTouch(view1, motionEvent));

        //当touch右边recyclerview时
        rightRecyclerView.setOnTouchListener((view1, motionEvent) -> onRightTouch(view1, motionEvent));
    }

    /**
     * Reset and OK are the only views that register this listener.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.bt_reset) {
            resetSelection();
        } else if (id == R.id.bt_ok) {
            confirmSelection();
        }
    }

    /**
     * Replaces any earlier listener. Passing null turns off the advanced-search jump.
     */
    public void setClickHightSearchListener(HighSearchClickListener highSearchListener) {
        this.highSearchListener = highSearchListener;
    }

    private void onJumpMoreClick(View view) {
        if (highSearchListener != null) {
            highSearchListener.onHighSearchClick();
        }
    }

    /**
     * Does nothing when the list or its layout manager is missing. Otherwise it puts item pos at
     * the top with zero offset.
     */
    private void scrollRightTo(int pos) {
        if (rightRecyclerView == null) {
            return;
        }

        LinearLayoutManager manager = (LinearLayoutManager) rightRecyclerView.getLayoutManager();
        if (manager == null) {
            return;
        }

        manager.scrollToPositionWithOffset(pos, 0);
    }

    private void notifyLeftAdapter() {
        if (leftAdapter != null) {
            leftAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returning false leaves the event unconsumed, so the list still scrolls and handles clicks
     * after the keyboard is hidden.
     */
    private boolean onLeftTouch(View view, MotionEvent event) {
        if (view instanceof RecyclerView) {
            KeyboardUtils.hideKeyboard(leftRecyclerView);
        }
        return false;
    }

    /**
     * Returning false leaves the event unconsumed, so the right list keeps its normal touch
     * handling.
     */
    private boolean onRightTouch(View view, MotionEvent event) {
        if (view instanceof RecyclerView) {
            KeyboardUtils.hideKeyboard(rightRecyclerView);
        }
        return false;
    }


    /**
     * Implemented by the host to open advanced search when the jump view is tapped.
     */
    public interface HighSearchClickListener {
        void onHighSearchClick();
    }


    /**
     * Shows the count as plain decimal text and recolors it with the highlight color used by the
     * enabled OK button.
     */
    @Override
    public void setNum(int num) {
        bottomNumsView.setText(String.valueOf(num));
        bottomNumsView.setTextColor(getResources().getColor(R.color.color_F0330D));
    }

    @Override
    public void setDialogSelectLayout(View.OnClickListener onClickListener) {
        // Switches to dialog mode: hides outsideView, shows the header with a title, renames the
        // OK button and gives the close icon the caller's listener.
        outsideView.setVisibility(GONE);
        topLayout.setVisibility(VISIBLE);
        topTitleView.setText(R.string.select_more);
        okButton.setText(R.string.save_filter_confirm);
        topDelView.setOnClickListener(onClickListener);
        if (moreViewLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams)
        {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) moreViewLayout.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            // In dialog mode the height is the full 80% of the second screen-size element, with
            // nothing subtracted. With 2000 that gives 1600.
            params.height = (int) ((ScreenUtils.getScreenSize(context)[1] * 0.8));
            moreViewLayout.setLayoutParams(params);
        }
        // The advanced-search strip is hidden in dialog mode.
        setSearchMoreLayoutVis(false);

    }

    public void setOkButtonStatus(boolean isEnable) {
        // When disabled, the button ignores taps and switches to the alternate color resource.
        // Enabled, it uses the highlight color.
        okButton.setClickable(isEnable);
        okButton.setBackgroundResource(isEnable ? R.color.color_F0330D : R.color.color_40_F0330D);
    }

    public void setSearchMoreLayoutVis(boolean isVisbile) {
        // Does nothing if called before initBottomView has found the layout.
        if (searchMoreGetLayout != null) {
            searchMoreGetLayout.setVisibility(isVisbile ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 界面埋点用
     */
    public void setPageType(String pageType) {
        // Must be set before the first tracked click. Otherwise the event name begins with "null".
        this.pageType = pageType;
    }
}
