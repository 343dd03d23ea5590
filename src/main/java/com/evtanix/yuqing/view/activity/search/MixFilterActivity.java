/*
 * Lets the user pick items within one filter group in a MixSelectView. The page is opened with a
 * title, the name of a cached data source and the current group bean as intent extras. It
 * registers with EventBus in setupViews and unregisters in onDestroy. It writes results back by
 * posting a type-6 MessageEvent, which AdvancedFilterActivity handles.
 */
package com.evtanix.yuqing.view.activity.search;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.common.util.event.EventBus;
import com.evtanix.yuqing.data.events.MessageEvent;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.FilterUtils;
import com.evtanix.yuqing.view.base.BaseActivity;
import com.evtanix.yuqing.view.base.TitleViewKt;
import com.evtanix.yuqing.widget.callback.FilterResultListener;
import com.evtanix.yuqing.widget.select.view.MixSelectView;

import java.util.ArrayList;
import java.util.List;

public class MixFilterActivity extends BaseActivity implements FilterResultListener {
    private MixSelectView mixView;
    private FilterBean filterBean;

    @Override
    protected void setupViews() {
        EventBus.register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mix_filter;
    }

    @Override
    protected void trackPage() {
        super.trackPage();
        TitleViewKt.setGoHomeVisible(this, false);//隐藏主页
        String title = getIntent().getStringExtra("title");
        String sourceData = getIntent().getStringExtra("sourceData");
        mixView = findViewById(R.id.more_view);
        mixView.setOnFilterDoneListener(this);
        filterBean = (FilterBean) getIntent().getSerializableExtra("selectData");
        if (null != filterBean && !CommonUtils2.isEmptyCollection(filterBean.getChildList())) {//初始化之前选种的数量
            // The count starts from the incoming bean's children, before any data is loaded.
            mixView.setNum(filterBean.getChildList().size());
        }
        if (!CommonUtils2.isEmptyText(title)) {
            showTitleText(title);
        }
        // sourceData names the cached file given to loadCachedList.
        mixView.setData(FilterUtils.loadCachedList(this, sourceData, FilterBean.class));
        if (null != filterBean) {
            // The earlier selection is applied after the data is set, and the bottom text is then
            // refreshed.
            mixView.setSelectList(filterBean.getChildList());
        }
        mixView.updateBottomText();
    }

    @Override
    public void onFilterResult(int type, boolean hasFilterPopup, List<FilterBean> filterBeans) {
        // Collects only the selected children of groups whose isLeafChecked is true. Two such
        // groups with 2 and 1 selected children give 3, and selected children of other groups are
        // skipped.
        List<FilterBean> filterBeanList = new ArrayList<>();
        if (!CommonUtils2.isEmptyCollection(filterBeans)) {
            for (FilterBean group : filterBeans) {
                if (group.isLeafChecked()) {
                    for (FilterBean child : group.getChildList()) {
                        if (child.getNode().isSelecteStatus()) {
                            filterBeanList.add(child);
                        }
                    }
                }
            }
        }
        mixView.setNum(filterBeanList.size());
        // Only a result with hasFilterPopup set writes back. It replaces the incoming bean's
        // children, posts type 6 for AdvancedFilterActivity and closes the page; without an
        // incoming bean there is no group to write back to, so the page only closes. Otherwise
        // only the count changes.
        if (hasFilterPopup) {
            if (null != filterBean) {
                filterBean.setChildList(filterBeanList);
                EventBus.post(new MessageEvent(6, filterBean));
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.unregister(this);
        super.onDestroy();
    }
}
