/*
 * Drives a two-pane filter panel: an ExpandableListView on the left lists filter groups with their
 * children, and a RecyclerView on the right shows the same filters as one flat list, which the
 * position arithmetic treats as a header row per group followed by that group's children. Tapping
 * or expanding a group on the left scrolls the right list, and dragging the right list moves the
 * left highlight. reloadData builds rawGroups for the left, displayGroups for the right, and
 * selectData (the inherited selection list) as a copy of displayGroups with emptied child lists,
 * so index i of selectData and displayGroups names the same group. Right-pane callbacks, restored
 * conditions (setSelectData) and results from a secondary screen (setThreeMixSelectFilterData)
 * write selections into both lists at matching indices and redraw the adapters. The OK button
 * checks the highest member grade among the selected items before it reports a confirmed result.
 */
package com.evtanix.yuqing.widget.select.view;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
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
import com.evtanix.yuqing.bean.search.FilterNode;
import com.evtanix.yuqing.bean.search.FinanceItem;
import com.evtanix.yuqing.bean.search.SearchConditionInfo;
import com.evtanix.yuqing.bean.user.MemberGrade;
import com.evtanix.yuqing.common.KeyboardUtils;
import com.evtanix.yuqing.core.utils.GlobalHandler;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.login.UserSession;
import com.evtanix.yuqing.pay.PayResult;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.utils.SoftKeyboardResizer;
import com.evtanix.yuqing.utils.VipRestrictionUtils;
import com.evtanix.yuqing.utils.filter.AdvancedGuideHelper;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.view.activity.search.MixFilterActivity;
import com.evtanix.yuqing.widget.callback.FilterEventListener;
import com.evtanix.yuqing.widget.callback.FilterResultListener;
import com.evtanix.yuqing.widget.callback.ToggleListener;
import com.evtanix.yuqing.widget.select.adapter.mix.MixLeftExpandableAdapter;
import com.evtanix.yuqing.widget.select.adapter.mix.MixSelectRightExpandAdapter;
import com.evtanix.yuqing.widget.select.base.BaseFilterView;
import com.evtanix.yuqing.zues.widget.adapterview.adapter.CommonItemDecoration;


import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Implements View.OnClickListener only for the reset and OK buttons, which initBottomView wires to
 * onClick; the "jump to more" entry uses a method reference instead.
 */
public class MixSelectExpandView extends BaseFilterView implements View.OnClickListener{
    protected ExpandableListView groupListView;
    protected RecyclerView childRecyclerView;
    protected MixLeftExpandableAdapter leftAdapter;
    protected MixSelectRightExpandAdapter rightAdapter;
    public Button okButton;
    public ImageView vipIcon;
    private LinearLayout bottomLayout;
    private LinearLayout searchMoreLayout;
    private TextView numText;
    private RelativeLayout moreViewLayout;
    public RelativeLayout topLayout;
    public TextView topTitle;
    public ImageView delView;
    private HighSearchListener highSearchListener;
    /**
     * Left-pane data: a copy of getData() with the values in noShowList removed. The scroll
     * arithmetic reads child counts from this list, so its group order must match the right list's
     * header order.
     */
    private List<FilterBean> rawGroups;
    /**
     * Right-pane data, produced by flattenFilters from rawGroups. selectData is built from it by
     * index, so any method that looks a group up here writes to selectData.get(i) with the same i.
     */
    private List<FilterBean> displayGroups;
    /**
     * selectedGroup and selectedChild record the last left-pane highlight, so reloadData can mark
     * the same child again if the reloaded data still has that group and child.
     */
    private int selectedGroup;
    private int selectedChild;

    public MixSelectExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MixSelectExpandView(Context context, FilterResultListener listener, int pageType) {
        super(context, listener, pageType);
    }

    //选中左侧滑动到对应位置
    private boolean scrollToChild(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        // Bails out before touching state if the right list is missing, so nothing is remembered
        // or scrolled.
        if (childRecyclerView == null) {
            return false;
        }
        selectedGroup = groupPosition;
        selectedChild = childPosition;
        // 计算目标item在RecyclerView中的位置
        LinearLayoutManager layoutManager = (LinearLayoutManager) childRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return false;
        }

        // 计算该子项在RecyclerView中的位置
        int scrollBeforeTotal = 0;
        for (int i = 0; i < groupPosition; i++) {
            scrollBeforeTotal += rawGroups.get(i).getChildList().size() + 1;
        }
        // The + 1 skips the tapped group's own header row, so childPosition 0 lands on the first
        // child rather than the header.
        int position = scrollBeforeTotal + 1 + childPosition;

        // 滚动到指定位置
        layoutManager.scrollToPositionWithOffset(position, 0);
        // Returning false means the click is not reported as handled, so ExpandableListView still
        // runs its default child-click handling after the scroll.
        return false;
    }

    /**
     * Used as the right adapter's item click listener, so a change on the right redraws the left
     * highlights and badges.
     */
    private void refreshLeftAdapter() {
        if (leftAdapter != null) {
            leftAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Opens MixFilterActivity with the group's display name as "title" and the child's "more"
     * payload as "sourceData". When selectData has an entry whose node value equals the group's
     * value, the first such entry is attached as "selectData" so the screen starts from the
     * current choices. If there is no match, the extra is simply absent.
     */
    private void startFilterActivity(FilterBean group, FilterBean child) {
        Intent intent = new Intent(getContext(), MixFilterActivity.class);
        intent.putExtra("title", group.getNode().getItemName());
        intent.putExtra("sourceData", child.getNode().getMore());
        for (FilterBean filterBean : selectData) {
            if (TextUtils.equals(filterBean.getNode().getValue(), group.getNode().getValue())) {
                intent.putExtra("selectData", filterBean);
                break;
            }
        }
        getContext().startActivity(intent);
    }

    /**
     * Returns false so the touch is not consumed and the list still scrolls and handles clicks;
     * hiding the keyboard is only a side effect of touching the list.
     */
    private boolean onLeftTouch(View v, MotionEvent event) {
        if (v instanceof ExpandableListView) {
            // 隐藏键盘
            KeyboardUtils.hideKeyboard(groupListView);
        }
        return false;
    }

    /**
     * Same rule as onLeftTouch for the right list: the keyboard is dismissed, but returning false
     * leaves scrolling and item clicks untouched.
     */
    private boolean onRightTouch(View v, MotionEvent event) {
        if (v instanceof RecyclerView) {
            // 隐藏键盘
            KeyboardUtils.hideKeyboard(childRecyclerView);
        }
        return false;
    }

    /**
     * No bounds check here; callers go through notifyRightItemIfValid, which rejects indices
     * outside the adapter.
     */
    private void notifyRightItemChanged(int index) {
        rightAdapter.notifyItemChanged(index);
    }

    /**
     * Runs inside Observable.create in setSelectData. Each map key is a group value. Entries with
     * a custom value (typed text or a range) go to applyMoreFilterValue; all others go to
     * applySelectedEntry. Null entries, blank keys and null values are skipped. The keyword is
     * applied last, then selectData is emitted once and the stream completes. An exception thrown
     * here ends the stream through its error path, which setSelectData prints.
     */
    private void applySelectedMoreFilters(HashMap map, FilterData filterData, ObservableEmitter emitter) throws Exception {
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            // The map arrives as a raw HashMap, so each entry is cast to the typed form that the
            // apply methods expect.
            Map.Entry<String, SearchConditionInfo.ListDTO.SelectedMoreFilterDTO> entry = (Map.Entry) iter.next();
            if (entry == null || CommonUtils2.isBlankString(entry.getKey()) || entry.getValue() == null) {
                continue;
            }
            SearchConditionInfo.ListDTO.SelectedMoreFilterDTO value = entry.getValue();
            if (!CommonUtils2.isEmptyCollection(value.getCustomValue())) {
                applyMoreFilterValue(entry, value);
                continue;
            }
            applySelectedEntry(entry);
        }
        applyKeywordFilter(filterData.getContentDTO());
        emitter.onNext(selectData);
        emitter.onComplete();
    }

    /**
     * The apply methods change displayGroups and selectData in place, and rightAdapter has held
     * displayGroups since reloadData, so redrawing both adapters shows the restored state. The
     * emitted list itself is not read.
     */
    private void refreshAdapters(List list) throws Exception {
        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
    }

    /**
     * Reports with false. The only call that passes true is in onOkClicked, so every other change
     * is reported as unconfirmed.
     */
    private void refreshRightAndNotify() {
        rightAdapter.notifyDataSetChanged();
        notifyFilterDone(false, selectData);
    }

    /**
     * Merges a group result from the secondary screen into the right pane. The incoming bean is
     * matched to a displayGroups entry by node value. selectData for that index gets a copy of the
     * full incoming child list. On the display side, children that exist there are marked, and the
     * leftovers go under the "more_filter" child. Example: incoming [A, X] against display
     * children [unlimited, A, B, more_filter]: A is marked, and X becomes the only child of
     * more_filter, which is marked. selectData still holds both A and X. If no group matches, only
     * the redraw and report run.
     */
    private void applyThreeMixFilter(FilterBean filterBean) {
        if (CommonUtils2.isEmptyCollection(displayGroups)) {
            return;
        }
        boolean find = false;
        int selectIndex = 0;
        for (int i = 0; i < displayGroups.size(); i++) {
            if (!TextUtils.equals(filterBean.getNode().getValue(), displayGroups.get(i).getNode().getValue())) {
                continue;
            }
            find = true;
            selectIndex = i;
            break;
        }
        if (find) {
            // The old choices for this group are cleared on both sides before the new ones are
            // written, so re-applying a result never accumulates stale children.
            selectData.get(selectIndex).getChildList().clear();
            SearchFilterUtils.resetFilters(displayGroups.get(selectIndex).getChildList());
            // The group counts as checked exactly when the incoming child list is non-empty. This
            // is evaluated before the loop below removes matched children from that list.
            displayGroups.get(selectIndex).setLeafChecked(!CommonUtils2.isEmptyCollection(filterBean.getChildList()));
            selectData.get(selectIndex).setLeafChecked(!CommonUtils2.isEmptyCollection(filterBean.getChildList()));
            selectData.get(selectIndex).setChildList(SearchFilterUtils.deepCopyList(filterBean.getChildList()));
            if (CommonUtils2.isEmptyCollection(displayGroups.get(selectIndex).getChildList())) {
                // A group with no displayable children has nothing to mark, so only the deferred
                // redraw and report run. Both are posted through GlobalHandler rather than run
                // inline on the executor that called this method.
                GlobalHandler.post(() -> {
                    refreshRightAndNotify();
                });
                return;
            }
            FilterBean other = null;
            // When the "unlimited" option is on, it stands for every choice. It is switched off so
            // the specific children marked below are what the row shows.
            if (SearchFilterUtils.isUnlimitedSelected(displayGroups.get(selectIndex))) {
                //不限代表全选 需要取消全选
                displayGroups.get(selectIndex).getChildList().get(0).getNode().setSelecteStatus(false);
            }
            // Finds the "more_filter" child, which collects values that have no row of their own.
            // The first match wins.
            for (FilterBean filterBean1 : displayGroups.get(selectIndex).getChildList()) {
                if (TextUtils.equals(filterBean1.getNode().getValue(), "more_filter")) {
                    other = filterBean1;
                    break;
                }
            }
            //遍历选中的子项 赋值到displayGroups中
            for (int i = filterBean.getChildList().size() - 1; i >= 0; i--) {
                FilterBean childFilterBean = filterBean.getChildList().get(i);
                for (FilterBean filterBean1 : displayGroups.get(selectIndex).getChildList()) {
                    if (TextUtils.equals(filterBean1.getNode().getValue(), childFilterBean.getNode().getValue())) {
                        filterBean1.getNode().setSelecteStatus(true);
                        filterBean.getChildList().remove(i);
                        break;
                    }
                }
            }
            // more_filter is marked only when unmatched values remain, and it receives a copy of
            // them as its children. If there is no more_filter child, the leftovers appear only in
            // selectData.
            if (other != null) {
                other.getNode().setSelecteStatus(!CommonUtils2.isEmptyCollection(filterBean.getChildList()));
                other.setChildList(SearchFilterUtils.deepCopyList(filterBean.getChildList()));
            }
        }
        GlobalHandler.post(() -> {
            refreshRightAndNotify();
        });
    }

    //安全更新右侧某一项（仅在位置有效时刷新，避免 RecyclerView 错误）
    private void notifyRightItemIfValid(int index) {
        // The -1 "not found" result is excluded, as are indices past the
        // adapter's end.
        if (index >= 0 && index < rightAdapter.getItemCount()) {
            // The refresh is posted rather than called inline, which moves it out of the current
            // adapter callback. RecyclerView does not accept item change notifications while it is
            // computing a layout or scrolling.
            GlobalHandler.post(() -> {
                notifyRightItemChanged(index);
            });
        }
    }

    /**
     * Restores a typed filter from its first custom value. For the matching group, bean type 4
     * takes the text as is. Bean type 5 treats it as a "low-high" range and rewrites it using the
     * display text. The group is marked checked, and its node is cloned into selectData so later
     * edits on the display side do not change the restored copy. Other bean types only end the
     * search.
     */
    private void applyMoreFilterValue(Map.Entry<String, SearchConditionInfo.ListDTO.SelectedMoreFilterDTO> entry, SearchConditionInfo.ListDTO.SelectedMoreFilterDTO value) {
        for (int i = 0; i < displayGroups.size(); i++) {
            if (!TextUtils.equals(displayGroups.get(i).getNode().getValue(), entry.getKey())) {
                continue;
            }
            //输入值筛选
            if (displayGroups.get(i).getNode().getBeanType() == 4) {
                displayGroups.get(i).getNode().setSelectStr(value.getCustomValue().get(0));
                displayGroups.get(i).setLeafChecked(true);
                selectData.get(i).setNode(displayGroups.get(i).getNode().clone());
                selectData.get(i).setLeafChecked(true);
            } else if (displayGroups.get(i).getNode().getBeanType() == 5) {
                // Both the first custom value and the display text must be non-blank. Otherwise
                // the range is not restored and the group is not marked checked.
                if (!CommonUtils2.isBlankString(value.getCustomValue().get(0)) && !CommonUtils2.isBlankString(value.getDisplayValue())) {
                    //分割范围值
                    String[] result = value.getCustomValue().get(0).split("-");
                    // Only a value that splits into at least two parts is turned into a range.
                    // Example: "100-500" shown as "100以上" becomes "100-*"; shown as "500以下" it
                    // becomes "*-500"; with neither word it stays "100-500". A value without "-"
                    // leaves selectStr and the selectData node unchanged, but both sides are still
                    // marked checked below.
                    if (result.length > 1) {
                        //“以上” 取结果的前一个值
                        if (value.getDisplayValue().contains("以上")) {
                            String s = result[0] + "-*";
                            displayGroups.get(i).getNode().setSelectStr(s);
                            //"以下" 取结果的最后一个值
                        } else if (value.getDisplayValue().contains("以下")) {
                            String s = "*-" + result[1];
                            displayGroups.get(i).getNode().setSelectStr(s);
                        } else {
                            String s = result[0] + "-" + result[1];
                            displayGroups.get(i).getNode().setSelectStr(s);
                        }
                        //将选中的结果复制给selectData
                        selectData.get(i).setNode(displayGroups.get(i).getNode().clone());
                    }
                    displayGroups.get(i).setLeafChecked(true);
                    selectData.get(i).setLeafChecked(true);
                }
            }
            break;
        }
    }

    /**
     * Restores the keyword group, the displayGroups entry whose value is "keyword". A single
     * non-blank keyword is preferred and stored with multi-keyword mode off. Otherwise the keyword
     * list is stored with multi-keyword mode on. The node is then cloned into the matching
     * selectData slot. Nothing happens when there is no keyword group or hasKeyword reports none.
     */
    private void applyKeywordFilter(SearchConditionInfo.ListDTO.ContentDTO contentDTO) {
        if (CommonUtils2.isEmptyCollection(displayGroups) || !SearchFilterUtils.hasKeyword(contentDTO)) {
            return;
        }
        for (int i = 0; i < displayGroups.size(); i++) {
            if (!TextUtils.equals(displayGroups.get(i).getNode().getValue(), "keyword")) {
                continue;
            }
            if (!CommonUtils2.isBlankString(contentDTO.getParams().getKeyword())) {
                displayGroups.get(i).getNode().setKeyWord(contentDTO.getParams().getKeyword());
                displayGroups.get(i).getNode().setKeywordSupportMore(false);
            } else {
                displayGroups.get(i).getNode().setKeyWords(contentDTO.getParams().getKeywords());
                displayGroups.get(i).getNode().setKeywordSupportMore(true);
            }
            selectData.get(i).setNode(displayGroups.get(i).getNode().clone());
            selectData.get(i).setLeafChecked(true);
            break;
        }
    }

    /**
     * Restores a list-type selection. The chosen values come from getValue() when that list is
     * non-empty, or else from getNoValue(). The yes/no flag is true only in the first case.
     * Example: value ["a"] and noValue ["c"] give keyList ["a"] and flag true; an empty value list
     * and noValue ["c"] give keyList ["c"] and flag false. Four keys have their own handlers. Any
     * other key is matched to a group by value, its matching children and their sub-children are
     * marked, and the display FilterBean instance itself is appended to selectData.
     */
    private void applySelectedEntry(Map.Entry<String, SearchConditionInfo.ListDTO.SelectedMoreFilterDTO> entry) {
        if (entry == null || entry.getValue() == null) {
            return;
        }
        List<String> keyList = new ArrayList<>();
        if (!CommonUtils2.isEmptyCollection(entry.getValue().getValue())) {
            keyList = entry.getValue().getValue();
        } else if (!CommonUtils2.isEmptyCollection(entry.getValue().getNoValue())) {
            keyList = entry.getValue().getNoValue();
        }
        boolean value = !CommonUtils2.isEmptyCollection(entry.getValue().getValue());
        // Both organisation keys live as sub-items under the single "common_org" group, not as
        // top-level groups, so they need the dedicated lookup.
        if (TextUtils.equals(entry.getKey(), "org_nature_type") || TextUtils.equals(entry.getKey(), "org_finance_type")) {
            applyCommonOrgFilter(entry.getKey(), keyList, value);
        } else if (TextUtils.equals(entry.getKey(), "open_bank")) {
            applyOpenBankFilter(entry.getKey(), keyList);
        } else if (TextUtils.equals(entry.getKey(), "report_annuals")) {
            // Annual-report entries carry both lists at once, so both are passed instead of the
            // merged keyList.
            applyReportAnnualsFilter(entry.getKey(), entry.getValue().getValue(), entry.getValue().getNoValue());
        } else if (TextUtils.equals(entry.getKey(), "财务数据")) {
            applyFinanceFilter(entry.getKey(), entry.getValue().getCwsjValue(), entry.getValue().getType());
        } else {
            for (int i = 0; i < displayGroups.size(); i++) {
                if (TextUtils.equals(displayGroups.get(i).getNode().getValue(), entry.getKey())) {
                    displayGroups.get(i).getNode().setYesOrNo(value);
                    for (FilterBean filterBean : displayGroups.get(i).getChildList()) {
                        if (keyList.contains(filterBean.getNode().getValue())) {
                            displayGroups.get(i).setLeafChecked(true);
                            filterBean.getNode().setSelecteStatus(true);
                            if (!CommonUtils2.isEmptyCollection(filterBean.getChildList())) {
                                for (FilterBean child : filterBean.getChildList()) {
                                    child.getNode().setSelecteStatus(true);
                                }
                            }
                            selectData.get(i).setLeafChecked(true);
                            selectData.get(i).getChildList().add(filterBean);
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Matched values are removed from the list returned by deepCopyList, not from the entry's own
     * list. Whatever is left afterwards is a custom bank name with no predefined row. "other" ends
     * up as the last child with a non-blank "more" field, because the loop never stops early.
     * Example: keys ["bankA", "myBank"] against children bankA, bankB and other: bankA is marked,
     * and "myBank" becomes a new selected node under other and in selectData. With no such child,
     * leftover values are dropped.
     */
    private void applyOpenBankFilter(String key, List<String> keyList) {
        List<String> values = SearchFilterUtils.deepCopyList(keyList);
        for (int i = 0; i < displayGroups.size(); i++) {
            if (TextUtils.equals(displayGroups.get(i).getNode().getValue(), key)) {
                FilterBean other = null;
                for (FilterBean filterBean : displayGroups.get(i).getChildList()) {
                    if (!CommonUtils2.isBlankString(filterBean.getNode().getMore())) {
                        other = filterBean;
                    }
                    if (values.contains(filterBean.getNode().getValue())) {
                        values.remove(filterBean.getNode().getValue());
                        displayGroups.get(i).setLeafChecked(true);
                        filterBean.getNode().setSelecteStatus(true);
                        if (!CommonUtils2.isEmptyCollection(filterBean.getChildList())) {
                            for (FilterBean child : filterBean.getChildList()) {
                                child.getNode().setSelecteStatus(true);
                            }
                        }
                        selectData.get(i).setLeafChecked(true);
                        selectData.get(i).getChildList().add(filterBean);
                    }
                }
                if (!CommonUtils2.isEmptyCollection(values) && other != null) {
                    List<FilterBean> temp = new ArrayList<>();
                    //不在范围内的才判断是自定义值
                    for (String value : values) {
                        FilterNode node = new FilterNode(value, value);
                        node.setValue(value);
                        node.setSelecteStatus(true);
                        temp.add(new FilterBean(node));
                    }
                    selectData.get(i).setLeafChecked(true);
                    selectData.get(i).getChildList().addAll(temp);
                    other.getNode().setSelecteStatus(!CommonUtils2.isEmptyCollection(temp));
                    other.setChildList(SearchFilterUtils.deepCopyList(temp));
                }
                break;
            }
        }
    }

    /**
     * Restores financial-data conditions. It returns early unless there are items and a non-blank
     * combination type. The group's yes/no flag is true only for type "OR". For each child whose
     * value appears as an item field, the child is marked, its FinanceItem is created if missing,
     * and field, unit, operator, value and annual are copied from the saved item. A clone of the
     * child is then appended as a separate top-level entry at the end of selectData. The group's
     * own child list in selectData stays cleared.
     */
    private void applyFinanceFilter(String key, List<FinanceItem> values, String yesOrNo) {
        if (CommonUtils2.isEmptyCollection(values) || CommonUtils2.isBlankString(yesOrNo)) {
            return;
        }
        HashMap<String, FinanceItem> financeItems = SearchFilterUtils.mapFinanceItemsByField(values);
        for (int i = 0; i < displayGroups.size(); i++) {
            FilterBean filterBean = displayGroups.get(i);
            if (TextUtils.equals(key, filterBean.getNode().getValue())) {
                filterBean.getNode().setSelecteStatus(true);
                filterBean.setLeafChecked(true);
                selectData.get(i).getChildList().clear();
                selectData.get(i).setLeafChecked(true);
                filterBean.getNode().setYesOrNo(TextUtils.equals(yesOrNo, "OR"));
                selectData.get(i).setNode(filterBean.getNode().clone());
                for (FilterBean itemDTO : filterBean.getChildList()) {
                    if (financeItems.containsKey(itemDTO.getNode().getValue())) {
                        itemDTO.getNode().setSelecteStatus(true);
                        if (itemDTO.getNode().getFinanceItem() == null) {
                            itemDTO.getNode().setFinanceItem(new FinanceItem());
                        }
                        FinanceItem financeItem = itemDTO.getNode().getFinanceItem();
                        FinanceItem financeItem1 = financeItems.get(itemDTO.getNode().getValue());
                        financeItem.setField(financeItem1.getField());
                        financeItem.setUnit(financeItem1.getUnit());
                        financeItem.setOperator(financeItem1.getOperator());
                        financeItem.setValue(financeItem1.getValue());
                        financeItem.setAnnual(financeItem1.getAnnual());
                        selectData.add(itemDTO.clone());
                    }
                }
                break;
            }
        }
    }

    /**
     * Restores org_nature_type or org_finance_type inside the "common_org" group. Within the
     * sub-item whose value equals the key, leaf children are matched directly. For children that
     * have their own lists, the grandchildren are matched, except the "all" option. Matching nodes
     * are marked on the display side, and clones are gathered into one new FilterBean carrying a
     * clone of the sub-item's node. That bean is appended to the end of selectData rather than
     * placed in the group's slot.
     */
    private void applyCommonOrgFilter(String key, List<String> values, boolean yesOrNo) {
        for (int i = 0; i < displayGroups.size(); i++) {
            if (TextUtils.equals(displayGroups.get(i).getNode().getValue(), "common_org")) {
                for (FilterBean parentItem : displayGroups.get(i).getChildList()) {
                    if (TextUtils.equals(parentItem.getNode().getValue(), key)) {
                        parentItem.getNode().setYesOrNo(yesOrNo);
                        List<FilterBean> temp = new ArrayList<>();
                        for (FilterBean childItemDTO : parentItem.getChildList()) {
                            if (!CommonUtils2.isEmptyCollection(childItemDTO.getChildList())) {
                                int childCount = 0;
                                for (FilterBean itemDTO : childItemDTO.getChildList()) {
                                    if (values.contains(itemDTO.getNode().getValue())
                                            && !SearchFilterUtils.isAllOption(itemDTO)) {
                                        childCount++;
                                        displayGroups.get(i).setLeafChecked(true);
                                        itemDTO.getNode().setSelecteStatus(true);
                                        childItemDTO.getNode().setSelecteStatus(true);
                                        selectData.get(i).setLeafChecked(true);
                                        parentItem.setLeafChecked(true);
                                        temp.add(itemDTO.clone());
                                    }
                                }
                                // When every option except the first is matched and the first is
                                // the "all" option, "all" is also marked. Example: [All, x, y, z]
                                // with x, y and z chosen gives childCount 3 == 4 - 1, so All is
                                // marked.
                                if (childCount == childItemDTO.getChildList().size() - 1) {
                                    if (SearchFilterUtils.isAllOption(childItemDTO.getChildList().get(0))) {
                                        childItemDTO.getChildList().get(0).getNode().setSelecteStatus(true);
                                    }
                                }
                            } else if (values.contains(childItemDTO.getNode().getValue())) {
                                displayGroups.get(i).setLeafChecked(true);
                                childItemDTO.getNode().setSelecteStatus(true);
                                parentItem.setLeafChecked(true);
                                selectData.get(i).setLeafChecked(true);
                                temp.add(childItemDTO.clone());
                            }
                        }
                        if (!CommonUtils2.isEmptyCollection(temp)) {
                            FilterBean selectResult = new FilterBean();
                            selectResult.setLeafChecked(true);
                            selectResult.setNode(parentItem.getNode().clone());
                            selectResult.setChildList(temp);
                            selectData.add(selectResult);
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * A child whose value is in the "yes" list is marked with yesOrNo true and its "有" option.
     * Otherwise, if it is in the "no" list, it is marked with false and its "无" option. A value
     * present in both lists takes the "yes" branch. The display instance is appended to the
     * group's selectData children in either case.
     */
    private void applyReportAnnualsFilter(String key, List<String> yesNumValue, List<String> noNumValue) {
        for (int i = 0; i < displayGroups.size(); i++) {
            if (TextUtils.equals(displayGroups.get(i).getNode().getValue(), key)) {
                for (FilterBean filterBean : displayGroups.get(i).getChildList()) {
                    if (yesNumValue.contains(filterBean.getNode().getValue())) {
                        displayGroups.get(i).setLeafChecked(true);
                        filterBean.getNode().setSelecteStatus(true);
                        filterBean.getNode().setYesOrNo(true);
                        for (FilterBean child : filterBean.getChildList()) {
                            if (child.getNode().getItemName().equals("有")) {
                                child.getNode().setSelecteStatus(true);
                                break;
                            }
                        }
                        selectData.get(i).setLeafChecked(true);
                        selectData.get(i).getChildList().add(filterBean);
                    } else if (noNumValue.contains(filterBean.getNode().getValue())) {
                        displayGroups.get(i).setLeafChecked(true);
                        filterBean.getNode().setSelecteStatus(true);
                        filterBean.getNode().setYesOrNo(false);
                        for (FilterBean child : filterBean.getChildList()) {
                            if (child.getNode().getItemName().equals("无")) {
                                child.getNode().setSelecteStatus(true);
                                break;
                            }
                        }
                        selectData.get(i).setLeafChecked(true);
                        selectData.get(i).getChildList().add(filterBean);
                    }
                }
                break;
            }
        }
    }

    /**
     * Called from the right list's scroll listener with its first visible position. It counts
     * through the left groups one slot per group header and one per child, the same layout the
     * scroll arithmetic assumes, to find the group and child being shown. It then expands that
     * group, scrolls the left list, moves the single child highlight in rawGroups and redraws the
     * left adapter.
     */
    private void syncSelectionToPosition(int currentPosition) {
        if (groupListView == null) {
            return;
        }
        int count = 0;
        int groupNum = 0;
        int childNum = 0;

        for (int i = 0; i < leftAdapter.getGroupCount(); i++) {
            // 检查父项本身？
            if (count == currentPosition) {
                selectedGroup = i;
                selectedChild = 0;  // 移动到父项开头，选中第一个子项
                break;
            }
            count++;

            // 检查子项
            int j = 0;
            while (j < leftAdapter.getChildrenCount(i)) {
                if (count == currentPosition) {
                    selectedGroup = i;
                    selectedChild = j;
                    break;
                }
                j++;
                count++;
                childNum = j;
            }
            groupNum = i;
        }

        // 确保父项展开
        if (groupNum < leftAdapter.getGroupCount()) {
            if (!groupListView.isGroupExpanded(groupNum)) {
                groupListView.expandGroup(groupNum);
            }
        }
        groupListView.smoothScrollToPosition(currentPosition);

        // 选中右侧对应的子项
        if (childNum < rawGroups.get(groupNum).getChildList().size()) {
            // 清除所有选择
            for (FilterBean group : rawGroups) {
                for (FilterBean child : group.getChildList()) {
                    child.getNode().setSelecteStatus(false);
                }
            }
            // 选中当前子项
            rawGroups.get(groupNum).getChildList().get(childNum).getNode().setSelecteStatus(true);
        }
        leftAdapter.notifyDataSetChanged();
    }

    /**
     * The order matters: the data is copied and hidden values removed, displayGroups is flattened
     * from rawGroups, and then all selections are reset. After that the remembered highlight is
     * restored, but only if selectedGroup and selectedChild still fit the new data; with only two
     * groups left, a remembered group 3 is dropped. Finally selectData becomes a copy of
     * displayGroups with every child list emptied, so slot i starts unselected for group i.
     */
    private void reloadData() {
        rawGroups = SearchFilterUtils.deepCopyList(getData());
        SearchFilterUtils.removeByValues(noShowList, rawGroups);
        displayGroups = SearchFilterUtils.flattenFilters(rawGroups);
        SearchFilterUtils.resetFilters(rawGroups);
        //恢复之前选中的位置
        if (!CommonUtils2.isEmptyCollection(rawGroups) && rawGroups.size() > selectedGroup && rawGroups.get(selectedGroup).getChildList().size() > selectedChild) {
            rawGroups.get(selectedGroup).getChildList().get(selectedChild).getNode().setSelecteStatus(true);
        }
        leftAdapter.setData(rawGroups);
        rightAdapter.setData(displayGroups);
        // The previous list is emptied before the field is replaced, so code still holding the old
        // instance sees no selections.
        selectData.clear();
        selectData = SearchFilterUtils.deepCopyList(displayGroups);
        for (int i = 0; i < selectData.size(); i++) {
            selectData.get(i).getChildList().clear();
        }
    }

    /**
     * Uses the highest grade needed by the current selections. A non-SVIP user with an SVIP-only
     * item, or a common member with a VIP item, goes through checkVipWithCallback, which reports
     * back through onSvipEvent or onVipEvent. Only the final branch reports a confirmed result
     * (true).
     */
    private void onOkClicked() {
        if (!UserSession.isSvipMember() && getCurrentSelectGrade().equals(MemberGrade.SVIP.getValue())) {
            VipRestrictionUtils.checkVipWithCallback(context, "boolean_senior_search_svip", this::onSvipEvent);
        } else if (UserSession.isCommonMember() && getCurrentSelectGrade().equals(MemberGrade.VIP.getValue())) {
            VipRestrictionUtils.checkVipWithCallback(context, "boolean_senior_search_vip", this::onVipEvent);
        } else {
            notifyFilterDone(true, selectData);
        }
    }

    /**
     * onAction reloads from getData(), which resets every selection and empties selectData's child
     * lists. The empty selection is then reported as unconfirmed.
     */
    private void onResetClicked() {
        onAction();
        notifyFilterDone(false, selectData);
    }

    /**
     * Only result code 204 leads to a report, and it is unconfirmed. Any other code leaves the
     * panel without a callback.
     */
    private void onSvipEvent(PayResult payResult) {
        if (payResult.code == 204) {
            notifyFilterDone(false, selectData);
        }
    }

    private void onVipEvent(PayResult payResult) {
        if (payResult.code == 204) {
            notifyFilterDone(false, selectData);
        }
    }

    /**
     * The full colour means enabled and the 40-prefixed variant means disabled. Clickability is
     * set together with the colour so the two cannot disagree.
     */
    private void setOkButtonStatus(boolean enabled) {
        okButton.setClickable(enabled);
        okButton.setBackgroundResource(enabled ? R.color.color_F0330D : R.color.color_40_F0330D);
    }

    private void onJumpMoreClicked(View view) {
        if (highSearchListener != null) {
            highSearchListener.onHighSearchClick();
        }
    }

    @Override
    public void onAction() {
        reloadData();
    }

    /**
     * Called by the left adapter's listener. It gives the same position as scrollToChild, just
     * written differently: the group's index supplies one header row for each earlier group.
     * Example: groups with 3 and 2 children, group 1 child 1: 1 + 1 + 3 + 1 = 6. It stores the
     * selection before checking for a layout manager.
     */
    private void scrollToGroupChild(int groupPosition, int childPosition) {
        if (childRecyclerView == null) {
            return;
        }
        selectedGroup = groupPosition;
        selectedChild = childPosition;
        // 计算目标item在RecyclerView中的位置
        LinearLayoutManager layoutManager = (LinearLayoutManager) childRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        // 计算该子项在RecyclerView中的位置
        int scrollBeforeTotal = 0;
        for (int i = 0; i < groupPosition; i++) {
            scrollBeforeTotal += rawGroups.get(i).getChildList().size();
        }
        int position = groupPosition + 1 + scrollBeforeTotal + childPosition;

        // 滚动到指定位置
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    @Override
    public void onClick(View view) {
        // Matches only the reset and OK ids; any other view routed here is ignored.
        int viewId = view.getId();
        if (viewId == R.id.bt_reset) {
            onResetClicked();
        } else if (viewId == R.id.bt_ok) {
            onOkClicked();
        }
    }

    /**
     * The listener is invoked only when the jump_to_more_activity view is tapped. With none set,
     * the tap does nothing.
     */
    public void setClickHightSearchListener(HighSearchListener highSearchListener) {
        this.highSearchListener = highSearchListener;
    }

    /**
     * Runs whenever the left list expands a group, including the expandGroup(0) in onDataChanged.
     * It clears every child highlight, marks the expanded group's first child and scrolls the
     * right list to that child's row. Example: groups with 3 and 2 children, expanding group 1
     * gives 1 + 1 + 3 = 5, the row just after group 1's header at 4. The group must have at least
     * one child, because child 0 is read without a check.
     */
    private void onGroupExpanded(int groupPosition) {
        if (childRecyclerView == null) {
            return;
        }
        for (FilterBean group : rawGroups) {
            for (FilterBean child : group.getChildList()) {
                child.getNode().setSelecteStatus(false);
            }
        }
        selectedGroup = groupPosition;
        selectedChild = 0;
        rawGroups.get(groupPosition).getChildList().get(0).getNode().setSelecteStatus(true);
        // 计算目标item在RecyclerView中的位置
        LinearLayoutManager layoutManager = (LinearLayoutManager) childRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        // 计算该子项在RecyclerView中的位置
        int scrollBeforeTotal = 0;
        for (int i = 0; i < groupPosition; i++) {
            scrollBeforeTotal += rawGroups.get(i).getChildList().size();
        }
        int position = groupPosition + 1 + scrollBeforeTotal;

        // 滚动到指定位置
        layoutManager.scrollToPositionWithOffset(position, 0);
    }

    @Override
    public void onDataChanged() {
        // Rebuilds all lists first, then expands the first group. expandGroup goes through the
        // OnGroupExpandListener set in initListViews, so onGroupExpanded(0) also highlights the
        // first child and scrolls the right list to position 1.
        reloadData();
        if (leftAdapter.getGroupCount() > 0) {
            groupListView.expandGroup(0);
        }
    }

    @Override
    public View createRootView(Context context) {
        // Inflates with this view as the parent, so the layout becomes this view's content. The
        // top bar is bound here, and the bottom bar and lists are bound next, because later
        // setters read those fields without null checks.
        View view = LinearLayout.inflate(context, R.layout.select_mix_expand_view, this);
        topTitle = findViewById(R.id.top_title);
        delView = findViewById(R.id.top_del);
        topLayout = findViewById(R.id.top);
        initBottomView(view);
        initListViews(view);
        return view;
    }

    /**
     * The result-count area and the "get more" area are made visible by default.
     * setSearchMoreLayoutVis and showResultState hide the latter later. OK starts enabled.
     */
    private void initBottomView(View view) {
        bottomLayout = view.findViewById(R.id.more_bottom);
        bottomLayout.findViewById(R.id.search_filter_result_view).setVisibility(VISIBLE);
        bottomLayout.findViewById(R.id.search_more_get_layout).setVisibility(VISIBLE);
        okButton = bottomLayout.findViewById(R.id.bt_ok);
        vipIcon = bottomLayout.findViewById(R.id.vip_icon);
        okButton.setOnClickListener(this);
        setOkButtonStatus(true);
        bottomLayout.findViewById(R.id.bt_reset).setOnClickListener(this);
        searchMoreLayout = bottomLayout.findViewById(R.id.search_more_get_layout);
        numText = bottomLayout.findViewById(R.id.search_bottom_nums);
        bottomLayout.findViewById(R.id.jump_to_more_activity).setOnClickListener(this::onJumpMoreClicked);
    }

    /**
     * Creates both adapters directly from getData(). reloadData replaces their contents with
     * filtered copies the next time it runs.
     */
    private void initListViews(View view) {
        moreViewLayout = view.findViewById(R.id.more_view_layout);
        //设置more_view_layout 宽度铺满
        if (moreViewLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) moreViewLayout.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            //设置高度
            params.height = (int) (ScreenUtils.getScreenSize(context)[1] * 0.8 - context.getResources().getDimension(R.dimen.select_view_height));
            moreViewLayout.setLayoutParams(params);
        }
        groupListView = view.findViewById(R.id.more_recyclerView1);
        childRecyclerView = view.findViewById(R.id.more_recyclerView2);
        CommonItemDecoration itemDecoration = new CommonItemDecoration(getContext());
        childRecyclerView.addItemDecoration(itemDecoration);
        rightAdapter = new MixSelectRightExpandAdapter(getContext(), SearchFilterUtils.flattenFilters(getData()));
        leftAdapter = new MixLeftExpandableAdapter(getContext(), getData());
        groupListView.setAdapter(leftAdapter);

        leftAdapter.setListener((groupPosition, childPosition) -> {
            // 记录当前选中的位置（组和子项）
            scrollToGroupChild(groupPosition, childPosition);
        });

        groupListView.setOnGroupExpandListener(groupPosition -> {
            onGroupExpanded(groupPosition);
        });

        groupListView.setOnChildClickListener((parent, v, groupPosition, childPosition, id) ->
                scrollToChild(parent, v, groupPosition, childPosition, id));

        childRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        childRecyclerView.setAdapter(rightAdapter);

        // 右侧数据变化时，刷新左侧
        rightAdapter.setItemClickListener(this::refreshLeftAdapter);
        // 右侧滑动时，更新左侧选中状态
        childRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // lastFirstVisiblePosition starts at -1 so the first real position always counts as a
            // change. isScrolling is true only while the state is dragging or settling.
            private int lastFirstVisiblePosition = -1;
            private boolean isScrolling = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // 监听滚动状态：SCROLL_STATE_IDLE=0（空闲），SCROLL_STATE_DRAGGING=1（拖动中），SCROLL_STATE_SETTLING=2（惯性滑动中）
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrolling = false;
                } else {
                    isScrolling = true;
                }
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                //只在用户主动滑动时处理
                if (!isScrolling) {
                    return;
                }
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) return;
                int currentFirstVisible = layoutManager.findFirstVisibleItemPosition();
                // Ignores scroll steps that stay on the same first row, so syncSelectionToPosition
                // runs once per new top row, not on every pixel.
                if (currentFirstVisible == lastFirstVisiblePosition) {
                    return;
                }
                lastFirstVisiblePosition = currentFirstVisible;
                MixSelectExpandView.this.syncSelectionToPosition(currentFirstVisible);
            }
        });

        rightAdapter.setChildClickListener((group, child) -> {
            // 打开二级列表页面，获取返回的已选数据
            startFilterActivity(group, child);
        });

        // Redraws rows whose state depends on other rows. Selecting something refreshes the range
        // row, and deselecting refreshes the keyword and range rows. Each lookup may return -1
        // when the row is absent, which notifyRightItemIfValid filters out.
        rightAdapter.setCheckListener(new ToggleListener() {
            @Override
            public void onSelect() {
                int index = SearchFilterUtils.indexOfRange(displayGroups);
                notifyRightItemIfValid(index);
            }

            @Override
            public void onDeselect() {
                int keywordIndex = SearchFilterUtils.indexOfKeyword(displayGroups);
                int rangeIndex = SearchFilterUtils.indexOfRange(displayGroups);
                notifyRightItemIfValid(keywordIndex);
                notifyRightItemIfValid(rangeIndex);
            }
        });


        rightAdapter.setSelectListener(new FilterEventListener() {
            @Override
            public boolean isExpanded() {
                // Multi-keyword mode is read from displayGroups, the list the right adapter draws.
                return SearchFilterUtils.isKeywordSupportMore2(displayGroups);
            }

            @Override
            public boolean isEditable() {
                // Range editability is read from selectData, the current selections, not from the
                // display list.
                return SearchFilterUtils.isRangeSupportMore(selectData);
            }

            @Override
            public void onListChanged(int itemType, boolean isSelect, int groupPosition, List<FilterBean> selectBeans) {
                //关键词输入
                if (itemType != 5) {
                    //隐藏键盘
                    KeyboardUtils.hideKeyboard(childRecyclerView);
                }
                // The group's previous choices are replaced, not merged. The node is shared with
                // the display entry, not cloned, and children are copied in only when the group is
                // selected and the list is non-empty.
                selectData.get(groupPosition).getChildList().clear();
                selectData.get(groupPosition).setLeafChecked(isSelect);
                displayGroups.get(groupPosition).setLeafChecked(isSelect);
                selectData.get(groupPosition).setNode(displayGroups.get(groupPosition).getNode());
                if (isSelect && !CommonUtils2.isEmptyCollection(selectBeans)) {
                    selectData.get(groupPosition).setChildList(SearchFilterUtils.deepCopyList(selectBeans));
                }
                // The left redraw is posted, while the report runs straight away, so listeners see
                // the new selectData before the left pane repaints.
                GlobalHandler.post(() -> refreshLeftLater());
                notifyFilterDone(false, selectData);
            }

            @Override
            public void onItemChanged(int itemType, boolean isSelect, int groupPosition, FilterBean selectBean) {
                // Only type 1 keeps the keyboard open; every other item type hides it.
                if (itemType != 1) {
                    KeyboardUtils.hideKeyboard(childRecyclerView);
                }
                selectData.get(groupPosition).setLeafChecked(isSelect);
                displayGroups.get(groupPosition).setLeafChecked(isSelect);
                selectData.get(groupPosition).setNode(displayGroups.get(groupPosition).getNode());
                selectData.get(groupPosition).getChildList().clear();
                // For type 61 the bean is kept as its own top-level entry in selectData, not as a
                // child. Every entry with the same node value is removed first, scanning backwards
                // so removals do not skip entries. The bean is then appended again only if it is
                // selected. For other types a selected bean becomes the group's only child.
                if (itemType == 61 && selectBean != null) {
                    //移除相同value的项
                    for (int i = selectData.size() - 1; i >= 0; i--) {
                        if (TextUtils.equals(selectData.get(i).getNode().getValue(), selectBean.getNode().getValue())) {
                            selectData.remove(i);
                        }
                    }
                    selectBean.setLeafChecked(isSelect);
                    if (isSelect) {
                        selectData.add(selectBean);
                    }
                } else if (isSelect && selectBean != null) {
                    selectData.get(groupPosition).getChildList().add(selectBean);
                }
                GlobalHandler.post(() -> {
                    refreshLeft();
                });
                notifyFilterDone(false, selectData);
            }

            @Override
            public boolean canSelect(FilterBean filterBean) {
                // Whether an item may be picked depends on the user's membership and the page
                // type; the check is delegated to checkMemberAccess.
                return SearchFilterUtils.checkMemberAccess(context, filterBean, pageType);
            }

            @Override
            public void onItemView(View view, FilterBean filterBean) {
                // Guides are shown only for nodes flagged as needing one, and only on the
                // advanced-search page type. The guide is posted so the item view has been laid
                // out before the guide is anchored to it.
                if (filterBean.getNode().isNeedGuide() && "filter_come_from_advance_search".equals(pageType)) {
                    view.post(() -> showGuide(view, filterBean));
                }
            }

            private void refreshLeft() {
                leftAdapter.notifyDataSetChanged();
            }

            private void refreshLeftLater() {
                leftAdapter.notifyDataSetChanged();
            }

            private void showGuide(View view, FilterBean filterBean) {
                AdvancedGuideHelper.showAdvancedGuide(context, view, filterBean.getNode().getGuideDesc());
            }
        });

        // 添加触摸监听，点击空白区域隐藏键盘
        groupListView.setOnTouchListener((v, event) -> MixSelectExpandView.this.onLeftTouch(v, event));
        childRecyclerView.setOnTouchListener((v, event) -> MixSelectExpandView.this.onRightTouch(v, event));
    }

    /**
     * Switches to result mode: the panel fills its parent, the OK button gets the "view result"
     * label and starts disabled, and the "get more" area is hidden. After this, setNum decides
     * clickability only on the advanced-search page. The bottom bar hides while the soft keyboard
     * is shown and comes back when it closes. context must be an Activity because of the cast.
     */
    public void showResultState() {
        ViewGroup.LayoutParams params = moreViewLayout.getLayoutParams();
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        moreViewLayout.setLayoutParams(params);
        okButton.setText(R.string.view_result_text);
        setOkButtonStatus(false);
        searchMoreLayout.setVisibility(GONE);
        SoftKeyboardResizer softKeyboardResizer = new SoftKeyboardResizer((Activity) context);
        softKeyboardResizer.setListener(new SoftKeyboardResizer.KeyboardListener() {
            @Override
            public void onKeyboardShown() {
                bottomLayout.setVisibility(GONE);
            }

            @Override
            public void onKeyboardHidden() {
                bottomLayout.setVisibility(VISIBLE);
            }
        });
    }

    /**
     * Returns the highest grade any checked item in selectData needs: SVIP wins over VIP, and
     * COMMON is returned when neither is found.
     */
    private String getCurrentSelectGrade() {
        if (SearchFilterUtils.hasCheckedAccessType(MemberGrade.SVIP.getValue(), selectData)) {
            return MemberGrade.SVIP.getValue();
        } else if (SearchFilterUtils.hasCheckedAccessType(MemberGrade.VIP.getValue(), selectData)) {
            return MemberGrade.VIP.getValue();
        } else {
            return MemberGrade.COMMON.getValue();
        }
    }

    /**
     * Dialog variant: the outside area is hidden, the top bar shows a title and a close handler,
     * and OK becomes "save filter". The height is 80% of the screen with no dimension subtracted,
     * unlike initListViews. Example: a 2000 px screen gives 1600 px.
     */
    @Override
    public void setDialogSelectLayout(View.OnClickListener listener) {
        //topLayout设置为显示
        outsideView.setVisibility(GONE);
        topLayout.setVisibility(VISIBLE);
        topTitle.setText(R.string.select_more);
        okButton.setText(R.string.save_filter_confirm);
        delView.setOnClickListener(listener);
        if (moreViewLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) moreViewLayout.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            //设置高度
            params.height = (int) (ScreenUtils.getScreenSize(context)[1] * 0.8);
            moreViewLayout.setLayoutParams(params);
        }
        setSearchMoreLayoutVis(false);
    }

    public void setSearchMoreLayoutVis(boolean visi) {
        // Safe to call before createRootView has bound the layout, because the null check skips
        // the change until then.
        if (searchMoreLayout != null) {
            searchMoreLayout.setVisibility(visi ? VISIBLE : GONE);
        }
    }

    @Override
    public void setNum(int number) {
        // The count and the current selection grade pick the button style together: SVIP and VIP
        // each have their own icon, background and text colour, and the plain style hides the
        // icon. Each background switches to its 40-prefixed variant when the count is 0.
        numText.setText(String.valueOf(number));
        if (getCurrentSelectGrade().equals(MemberGrade.SVIP.getValue())) {
            vipIcon.setVisibility(VISIBLE);
            vipIcon.setImageResource(R.drawable.mixed_btn_svip);
            okButton.setBackgroundResource(number > 0 ? R.color.color_3C31AA : R.color.color_40_3C31AA);
            okButton.setTextColor(ResourceUtils.getColor(R.color.color_FFEBCB));
        } else if (getCurrentSelectGrade().equals(MemberGrade.VIP.getValue())) {
            vipIcon.setVisibility(VISIBLE);
            vipIcon.setImageResource(R.drawable.mixed_btn_vip);
            okButton.setBackgroundResource(number > 0 ? R.color.color_FFCC97 : R.color.color_40_FFCC97);
            okButton.setTextColor(ResourceUtils.getColor(R.color.color_6C0000));
        } else {
            vipIcon.setVisibility(GONE);
            okButton.setBackgroundResource(number > 0 ? R.color.color_F0330D : R.color.color_40_F0330D);
            okButton.setTextColor(ResourceUtils.getColor(R.color.text_white_no_dark_ffffff));
        }
        // Only on the advanced-search page does a count of 0 make OK unclickable. On other pages
        // clickability keeps whatever was set before.
        if ("filter_come_from_advance_search".equals(pageType)) {
            okButton.setClickable(number > 0);
        }
        if (number > 0) {
            numText.setTextColor(getResources().getColor(R.color.color_F0330D));
        } else {
            numText.setTextColor(getResources().getColor(R.color.text_three_color_52000000));
        }
    }

    @Override
    public void setSelectData(FilterData filterData) {
        // A null result changes nothing. Otherwise onAction runs first, so restored choices
        // replace the current ones instead of adding to them.
        if (filterData == null) {
            return;
        }

        onAction();
        // With no saved map entries and no keyword, the reset above is the whole effect.
        if (CommonUtils2.isEmptyMap(filterData.getSelectedMoreFilter()) && !SearchFilterUtils.hasKeyword(filterData.getContentDTO())) {
            //不处理
        } else {
            HashMap filterData1 = filterData.getSelectedMoreFilter();
            // Both subscribeOn and observeOn use the main thread, so the apply methods and
            // refreshAdapters run there in sequence. The subscription goes into disposables, and
            // any error is only printed.
            disposables.add(Observable.<List>create(emitter -> applySelectedMoreFilters(filterData1, filterData, emitter))
                    .subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> refreshAdapters(list), Throwable::printStackTrace));
        }
    }

    public void setThreeMixSelectFilterData(FilterBean filterBean) {
        // The merge runs through ForegroundExecutor.execute2. Its redraw and report are posted
        // again through GlobalHandler inside applyThreeMixFilter.
        ForegroundExecutor.execute2(() -> applyThreeMixFilter(filterBean));
    }

    /**
     * Implemented by the host to react when the "jump to more" entry in the bottom bar is tapped.
     */
    public interface HighSearchListener {
        void onHighSearchClick();
    }
}
