/*
 * Builds a two-pane linked filter: a left list of top-level categories and a right expandable list
 * of their children, both bound to the same reset copy of the filter data. Tapping a left item
 * scrolls the right list to that index, and user scrolling on the right moves and highlights the
 * matching left item, so positions in the two lists must correspond one to one. Changes reported
 * by the right adapter are mirrored into selectData, built with one entry per top-level position
 * holding its checked leaves, and each change is pushed through notifyFilterDone. reloadData uses
 * both adapters, so it needs createRootView to have run first.
 */
package com.evtanix.yuqing.widget.select.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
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
import com.evtanix.yuqing.core.utils.GlobalHandler;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.widget.callback.FilterEventListener;
import com.evtanix.yuqing.widget.callback.FilterResultListener;
import com.evtanix.yuqing.widget.select.adapter.mix.MixSelectLeftAdapter;
import com.evtanix.yuqing.widget.select.adapter.mix.MixSelectRightExpandAdapter;
import com.evtanix.yuqing.widget.select.base.BaseFilterView;
import com.evtanix.yuqing.zues.widget.adapterview.adapter.CommonItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 三级、多级混合    联动筛选
 */
public class MixSelectView extends BaseFilterView implements View.OnClickListener {
    protected RecyclerView leftRecycler;
    protected RecyclerView rightRecycler;
    protected MixSelectLeftAdapter leftAdapter;
    protected MixSelectRightExpandAdapter rightAdapter;

    private TextView resultLeftText, resultRightText, bottomNumsText;
    private LinearLayout bottomLayout;
    private RelativeLayout moreViewLayout;


    public Button okButton;
    /**
     * Reset deep copy of getData() shown by both adapters; the listeners index it and selectData
     * with the same parent position, so their orders must stay aligned.
     */
    private List<FilterBean> originalList;




    public MixSelectView(Context context, FilterResultListener filterListener, int selectType) {
        super(context, filterListener, selectType);
    }

    public MixSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Both lists come from separate deep copies, so checking a node in originalList never changes
     * selectData; selectData keeps every top-level entry but with emptied child lists, which means
     * nothing is selected.
     */
    private void reloadData() {
        originalList = SearchFilterUtils.deepCopyList(getData());
        SearchFilterUtils.resetFilters(originalList);
        // The old list is emptied before being replaced, so any holder of the previous reference
        // also sees it empty.
        selectData.clear();
        selectData = SearchFilterUtils.deepCopyList(originalList);
        //深拷贝后 childList已经有了对应的值  需要重置
        for (int i = 0; i < selectData.size(); i++) {
            selectData.get(i).getChildList().clear();
        }
        leftAdapter.setData(originalList);
        rightAdapter.setData(originalList);
    }


    /**
     * Both the action hook and the data-change hook rebuild everything from getData(), dropping
     * current selections.
     */
    @Override
    public void onAction() {
        reloadData();
    }

    @Override
    public void onDataChanged() {
        reloadData();
    }

    @Override
    public void setSelectData(FilterData selectData) {

    }


    /**
     * 创建UI
     */
    @Override
    public View createRootView(Context context) {
        // With this view as root, the layout is attached to the view itself and the returned view
        // is this container.
        View view = LinearLayout.inflate(context, R.layout.select_mix_view, this);

        initBottomViews(view);
        initListViews(view);
        return view;
    }


    /**
     * 确定
     */
    private void onConfirm() {
        // Confirm reports with the flag true; reset and per-item changes report false.
        notifyFilterDone(true, selectData);
    }

    /**
     * 重置
     */
    private void onReset() {
        // Reset rebuilds the lists first, so the reported selectData is the emptied per-category
        // list.
        reloadData();
        notifyFilterDone(false, selectData);
    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.bt_reset) {
            onReset();
        } else if (vId == R.id.bt_ok) {
            onConfirm();
        }
    }


    @Override
    public void setDialogSelectLayout(View.OnClickListener listener) {
        if (moreViewLayout != null
                && moreViewLayout.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) moreViewLayout.getLayoutParams();
            params.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            // Uses the second value returned by getScreenSize times 0.6, truncated; a value of
            // 2000 gives 1200. The listener argument is not used.
            params.height = (int) (ScreenUtils.getScreenSize(mContext)[1] * 0.6);
            moreViewLayout.setLayoutParams(params);
        }
    }

    @Override
    public void setNum(int num) {
        bottomNumsText.setText(String.valueOf(num));
        // Positive counts use one color resource; zero and negative counts use the other.
        if (num > 0) {
            bottomNumsText.setTextColor(getResources().getColor(R.color.color_F0330D));
        } else {
            bottomNumsText.setTextColor(getResources().getColor(R.color.text_three_color_52000000));
        }
    }


    private void initBottomViews(View view) {
        bottomLayout = view.findViewById(R.id.more_bottom);
        bottomLayout.findViewById(R.id.search_filter_result_view).setVisibility(VISIBLE);
        okButton = (Button) bottomLayout.findViewById(R.id.bt_ok);
        okButton.setOnClickListener(this);
        bottomLayout.findViewById(R.id.bt_reset).setOnClickListener(this);
        bottomNumsText = bottomLayout.findViewById(R.id.search_bottom_nums);

        resultLeftText = bottomLayout.findViewById(R.id.search_result_left);
        resultRightText = bottomLayout.findViewById(R.id.search_result_right);
    }

    private void initListViews(View view) {
        moreViewLayout = view.findViewById(R.id.more_view_layout);

        leftRecycler = (RecyclerView) view.findViewById(R.id.more_recyclerView1);
        rightRecycler = (RecyclerView) view.findViewById(R.id.more_recyclerView2);
        rightRecycler.addItemDecoration(new CommonItemDecoration(getContext()));

        // Adapters start on getData() and are switched to originalList by reloadData.
        rightAdapter = new MixSelectRightExpandAdapter(getContext(), getData());
        leftAdapter = new MixSelectLeftAdapter(getContext(), getData());


        leftRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        leftRecycler.setAdapter(leftAdapter);
        // Scrolling with offset 0 puts the tapped category's group at the top of the right list.
        leftAdapter.setSelectListener(index -> scrollRightToPosition(index));

        rightRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        rightRecycler.setAdapter(rightAdapter);
        rightAdapter.setItemClickListener(() -> notifyLeftAdapter());


        rightRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // True from drag or settle until idle, so onScrolled calls that arrive while idle,
            // such as after scrollToPositionWithOffset from a left tap, do not feed back into the
            // left list.
            boolean isScrolled = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                isScrolled = newState != RecyclerView.SCROLL_STATE_IDLE;
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!isScrolled) {
                    return;
                }

                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (firstItemPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                if (leftRecycler == null) {
                    return;
                }
                LinearLayoutManager manager2 = (LinearLayoutManager) leftRecycler.getLayoutManager();
                if (manager2 == null) {
                    return;
                }
                // The first visible right position is used as a left position: if right item 3 is
                // at the top, left item 3 is scrolled to the top and selected.
                manager2.scrollToPositionWithOffset(firstItemPosition, 0);
                leftAdapter.selectItem(firstItemPosition);
            }
        });


        rightAdapter.setSelectListener(new FilterEventListener() {
            @Override
            public void onItemChanged(int from, boolean isChecked, int parentPosition, FilterBean bean) {


                // Every source code except 1 hides the keyboard.
                if (from != 1) {
                    KeyboardUtils.hideKeyboard(rightRecycler);
                }

                selectData.get(parentPosition).setLeafChecked(isChecked);
                originalList.get(parentPosition).setLeafChecked(isChecked);

                // The entry's child list is cleared, so afterwards it holds at most the one
                // reported leaf.
                selectData.get(parentPosition).setNode(originalList.get(parentPosition).getNode());
                selectData.get(parentPosition).getChildList().clear();

                // For source 61 the bean becomes a top-level entry: every entry with the same node
                // value is removed first, scanning backward so removals do not shift indices still
                // to be checked, then it is added only when checked.
                if (from == 61 && bean != null) {
                    for (int i = selectData.size() - 1; i >= 0; i--) {
                        if (TextUtils.equals(selectData.get(i).getNode().getValue(), bean.getNode().getValue())) {
                            selectData.remove(i);
                        }
                    }
                    bean.setLeafChecked(isChecked);
                    if (isChecked) {
                        selectData.add(bean);
                    }
                } else {
                    // Unchecking leaves the child list empty rather than removing a single leaf.
                    if (isChecked && bean != null) {
                        selectData.get(parentPosition).getChildList().add(bean);
                    }
                }

                leftAdapter.notifyDataSetChanged();
                notifyFilterDone(false, selectData);

            }

            @Override
            public void onListChanged(int from, boolean isSelected, int parentPostion, List<FilterBean> childList) {

                //叶子改变
                if (from != 5) {
                    // Every source code except 5 hides the keyboard.
                    KeyboardUtils.hideKeyboard(rightRecycler);
                }

                selectData.get(parentPostion).getChildList().clear();
                selectData.get(parentPostion).setLeafChecked(isSelected);
                originalList.get(parentPostion).setLeafChecked(isSelected);

                selectData.get(parentPostion).setNode(originalList.get(parentPostion).getNode());

                // The whole child list is replaced: selecting with three children gives the entry
                // three fresh copies; deselecting or an empty list leaves it empty.
                if (isSelected && !CommonUtils2.isEmptyCollection(childList)) {
                    selectData.get(parentPostion).setChildList(SearchFilterUtils.deepCopyList(childList));
                }

                leftAdapter.notifyDataSetChanged();
                notifyFilterDone(false, selectData);
            }

            @Override
            public boolean isEditable() {
                return false;
            }

            @Override
            public void onItemView(View view, FilterBean entityWrapper) {

            }

            @Override
            public boolean canSelect(FilterBean entityWrapper) {
                return false;
            }

            @Override
            public boolean isExpanded() {
                return false;
            }

        });
    }


    /**
     * 右侧 : 滚动到指定位置
     */
    private void scrollRightToPosition(int index) {
        if (rightRecycler == null) {
            return;
        }
        LinearLayoutManager manager = (LinearLayoutManager) rightRecycler.getLayoutManager();
        if (manager == null) {
            return;
        }
        manager.scrollToPositionWithOffset(index, 0);

    }

    private void notifyLeftAdapter() {
        if (leftAdapter == null) {
            return;
        }
        leftAdapter.notifyDataSetChanged();
    }

    private void notifyAdapters() {
        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
    }


    /**
     * Marks as selected every leaf whose node value appears in selectList. For values "a","c" and
     * a category with leaves a, b, c, leaves a and c are marked, both lists get leafChecked on
     * that category, and its selectData child list becomes copies of a and c. Categories with
     * children but no match get an empty child list; an empty selectList changes nothing but still
     * refreshes the adapters.
     */
    private void applySelectList(List<FilterBean> selectList) {

        if (!CommonUtils2.isEmptyCollection(selectList)) {
            List<String> values = SearchFilterUtils.getValues(selectList);
            for (int i = 0; i < originalList.size(); i++) {
                if (CommonUtils2.isEmptyCollection(originalList.get(i).getChildList())) {
                    continue;
                }
                List<FilterBean> reSelectedLeafList = new ArrayList<>();
                for (int j = 0; j < originalList.get(i).getChildList().size(); j++) {
                    FilterBean leaf = originalList.get(i).getChildList().get(j);
                    if (values.contains(leaf.getNode().getValue())) {
                        leaf.getNode().setSelecteStatus(true);
                        originalList.get(i).setLeafChecked(true);
                        selectData.get(i).setLeafChecked(true);
                        reSelectedLeafList.add(leaf);
                    }
                }
                selectData.get(i).setChildList(SearchFilterUtils.deepCopyList(reSelectedLeafList));
            }
        }
        // Refresh is posted through GlobalHandler instead of called directly, because this method
        // runs inside ForegroundExecutor.execute2.
        GlobalHandler.post(() -> notifyAdapters());

    }


    /**
     * Needs reloadData to have run, since applySelectList indexes originalList and selectData.
     */
    public void setSelectList(List<FilterBean> selectList) {
        ForegroundExecutor.execute2(() -> applySelectList(selectList));
    }


    /**
     * Needs createRootView to have run, as the button and texts are found there.
     */
    public void updateBottomText() {
        okButton.setText(R.string.confirm);
        resultLeftText.setText("已选");
        resultRightText.setText("个");
    }

}
