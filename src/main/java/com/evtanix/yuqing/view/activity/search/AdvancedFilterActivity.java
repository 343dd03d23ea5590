/*
 * Runs the advanced-search filter screen. A MixSelectExpandView is filled from the cached
 * "mixed_filter.json" list, and each change it reports goes to the presenter, which holds the
 * current filter data. Depending on that data, the count shown is reset to zero, the presenter
 * reloads results, or the result page opens. The activity registers with EventBus in setupViews
 * and unregisters in onDestroy, so type-6 messages can push a group's edited selection into the
 * view. Back presses go through BackDialogRouter with invoker objects built around this activity.
 */
package com.evtanix.yuqing.view.activity.search;

import android.view.View;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.bean.search.SearchEnterpriseInfo;
import com.evtanix.yuqing.common2.ToastUtils;
import com.evtanix.yuqing.common.util.event.EventBus;
import com.evtanix.yuqing.data.events.MessageEvent;
import com.evtanix.yuqing.schedule.annotation.Subscribe;
import com.evtanix.yuqing.presenter.search.AdvancedSearchPresenter;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.FilterUtils;
import com.evtanix.yuqing.utils.RateLimiter;
import com.evtanix.yuqing.utils.backdialog.BackDialogRouter;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.view.base.BaseMVPActivity;
import com.evtanix.yuqing.widget.callback.FilterResultListener;
import com.evtanix.yuqing.widget.select.view.MixSelectExpandView;

import kotlin.Unit;

import java.util.List;

public class AdvancedFilterActivity extends BaseMVPActivity<AdvancedFilterActivity, AdvancedSearchPresenter>
        implements FilterResultListener {
    private MixSelectExpandView moreView;

    @Override
    protected void setupViews() {
        // Pairs with the unregister in onDestroy; without it onMessageEvent never receives
        // anything.
        EventBus.register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_filter;
    }

    @Override
    protected void trackPage() {
        super.trackPage();
        showTitle(R.string.advanced_search);
        // The title action opens the saved-conditions page at index 0, but only when
        // RateLimiter.allow() lets the tap through.
        showTitleWithAction(R.string.save_filter_text, view -> onSaveClick(view));
        // The invoke* methods below are public wrappers for the private closePage, showExitDialog
        // and superBackPressed helpers.
        setPendingCallback(new AdvancedFilterExitDialogInvoker(this));
        moreView = findViewById(R.id.more_view);
        moreView.setPageType("filter_come_from_advance_search");
        moreView.setOnFilterDoneListener(this);
        moreView.setData(FilterUtils.loadCachedList(this, "mixed_filter.json", FilterBean.class));
        moreView.showResultState();
    }

    private void onSaveClick(View view) {
        if (RateLimiter.allow()) {
            AppNavigator.openSavedConditionAt(context, 0);
        }
    }

    private Unit closePage() {
        finish();
        return null;
    }

    private Unit showExitDialog() {
        BackDialogRouter.showOrRun(this, new AdvancedFilterClosePageInvoker(this));
        return null;
    }

    private Unit superBackPressed() {
        super.onBackPressed();
        return null;
    }

    /**
     * Each of these entry points forwards to its private helper and returns null as its Unit
     * result.
     */
    public Unit invokeClosePage() {
        closePage();
        return null;
    }

    public Unit invokeShowExitDialog() {
        showExitDialog();
        return null;
    }

    public Unit invokeSuperBackPressed() {
        superBackPressed();
        return null;
    }

    /**
     * The total is shown only when it is positive and the presenter's filter is not empty. A null
     * total, a total of 0 or an empty filter all show 0.
     */
    public void showSearchTotal(SearchEnterpriseInfo total) {
        if (total != null && total.getTotal().intValue() > 0 && !SearchFilterUtils.isFilterEmpty(getPresenter().getFilterData())) {
            moreView.setNum(total.getTotal());
        } else {
            moreView.setNum(0);
        }
    }

    @Override
    public void onFilterResult(int type, boolean isDone, List<FilterBean> filterBeans) {
        // The presenter is updated first, so every check below reads the filter built from these
        // beans.
        getPresenter().applyFilters(filterBeans);
        if (SearchFilterUtils.isFilterEmpty(getPresenter().getFilterData())) {
            moreView.setNum(0);
            return;
        }
        // A non-empty keyword shorter than two characters, for example "a", zeroes the count and
        // shows a toast instead of searching; an empty keyword passes on.
        if (getPresenter().getFilterData() != null && !CommonUtils2.isEmptyText(getPresenter().getFilterData().getParams().getKeyword()) && getPresenter().getFilterData().getParams().getKeyword().length() < 2) {
            moreView.setNum(0);
            ToastUtils.showToastRes(R.string.search_len_toast_msg);
            return;
        }
        // A confirmed result that passes the 1000 ms limiter opens the result page with the
        // presenter's filter content. Any other result, including a confirm the limiter blocks,
        // only reloads results.
        if (isDone && RateLimiter.tryPass(1000L)) {

            AppNavigator.openAdvancedSearchResult(this, getPresenter().getFilterContent(), false);
        } else {
            getPresenter().loadSearchResults();
        }

    }

    @Override
    public void onBackPressed() {
        // Back is not handled directly: BackDialogRouter receives an invoker built around this
        // activity.
        BackDialogRouter.showOrRun(this, new AdvancedFilterBackPressedInvoker(this));
    }

    @Subscribe
    public void onMessageEvent(MessageEvent event) {
        // Events that arrive while the activity is finishing are dropped.
        if (isFinishing()) return;
        int eventType = event.type;
        // Type 6 is posted by MixFilterActivity with the edited group bean, which is passed on to
        // the expand view.
        if (eventType == 6) {
            FilterBean filterBean = (FilterBean) event.data;
            moreView.setThreeMixSelectFilterData(filterBean);

        }
    }

    @Override
    protected void onDestroy() {
        EventBus.unregister(this);
        super.onDestroy();
    }

}
