/*
 * Abstract LinearLayout base for filter panels, which holds the panel's data list, a selection
 * list and the view type given at construction. Both constructors build the root view through the
 * abstract createRootView and look up the outside area the popup uses to dismiss. Subclasses get
 * new data through setData, which calls onDataChanged, and report results through
 * notifyFilterDone, which adds the view type before calling the listener. Rx subscriptions collect
 * in one composite that disposeSubscriptions ends.
 */
package com.evtanix.yuqing.widget.select.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.bean.search.FilterData;
import com.evtanix.yuqing.widget.callback.ActionListener;
import com.evtanix.yuqing.widget.callback.FilterResultListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFilterView extends LinearLayout implements ActionListener {
    public Context context;
    public List<FilterBean> selectData;
    private View rootView;
    /**
     * Only the three-argument constructor sets this; the XML constructor leaves it 0.
     */
    private int viewType;
    private List<FilterBean> data;
    public FilterResultListener onFilterDoneListener;
    public View outsideView;
    public List<String> noShowList;
    /**
     * Once disposed, an RxJava CompositeDisposable disposes anything added later right away, so
     * disposeSubscriptions belongs at the end of the view's life.
     */
    protected final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public String pageType;
    /**
     * Only stored here; subclasses read it through isForceRefresh.
     */
    private boolean forceRefresh;

    public boolean isForceRefresh() {
        return forceRefresh;
    }

    public abstract View createRootView(Context context);

    public abstract void onDataChanged();

    public abstract void setDialogSelectLayout(View.OnClickListener onClickListener);

    public abstract void setSelectData(FilterData filterData);

    public BaseFilterView(Context context, FilterResultListener mFilterResultListener, int viewType) {
        super(context);
        this.onFilterDoneListener = mFilterResultListener;
        this.viewType = viewType;
        initView(context);
    }

    public BaseFilterView(Context context, AttributeSet obj) {
        super(context, obj);
        initView(context);
    }

    /**
     * This runs inside the superclass constructor, so a subclass's own fields are not yet
     * initialized when createRootView is called. The returned root must contain R.id.v_outside,
     * because FilterPopupWindow attaches its click listener to it.
     */
    private void initView(Context context) {
        this.context = context;
        this.rootView = createRootView(context);
        this.outsideView = this.rootView.findViewById(R.id.v_outside);

        // selectData is created after createRootView, so it is still null during that call.
        selectData = new ArrayList<>();
    }

    /**
     * Empty hooks that subclasses may override; the base versions do nothing.
     */
    public void setIsCanSetGrayCountIsZero(boolean isCanSetGrayCountIsZero) {
    }

    public void setNumVis(boolean isNumVis) {
    }

    public void setNum(int num) {
    }

    public void setOnFilterDoneListener(FilterResultListener filterDoneListener) {
        this.onFilterDoneListener = filterDoneListener;
    }

    public void notifyFilterDone(boolean isAll, List<FilterBean> list) {
        // With no listener set, the result is dropped.
        if (onFilterDoneListener != null) {
            onFilterDoneListener.onFilterResult(viewType, isAll, list);
        }
    }

    public void disposeSubscriptions() {
        this.disposables.dispose();
    }

    public void setNoShowList(List<String> noShowList) {
        // Null or empty input is ignored, so the previous list, which starts as null, stays in
        // place.
        if (noShowList != null && !noShowList.isEmpty()) {
            this.noShowList = noShowList;
        }
    }

    public List<FilterBean> getData() {
        // Created lazily, so this never returns null, even before setData or after setData(null).
        if (this.data == null) {
            this.data = new ArrayList<>();
        }
        return this.data;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    @Override
    public View getRootView() {
        return this.rootView;
    }

    public List<FilterBean> getSelectData() {
        return this.selectData;
    }

    public int getViewType() {
        return this.viewType;
    }

    public void setData(List<FilterBean> data) {
        this.data = data;
        // The subclass is told right after the new list is stored, on the caller's thread.
        onDataChanged();
    }

    public void setForceRefreshData(boolean isForceRefresh) {
        this.forceRefresh = isForceRefresh;
    }
}
