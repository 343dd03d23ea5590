/*
 * Abstract filter panel that stores a list of FilterBean items and a selection list, and reports
 * results through a FilterResultListener, tagged with its viewType. Every constructor calls
 * init(), which asks the subclass for its view through createView() and looks up the outside-area
 * view. Assigning data through setData() triggers the subclass's refreshData(). deepCopy() lets
 * subclasses copy lists so they can edit them without touching the caller's list.
 */
package com.evtanix.yuqing.widget.select.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.widget.callback.FilterResultListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseView extends LinearLayout {

    /**
     * Stays null until setNoShowList receives a non-empty list.
     */
    public List<String> noShowList;

    // Deep copy through Java serialization
    public <E> List<E> deepCopy(List<E> src) {
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);

            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            return  (List<E>) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }

    /**
     * Called from every constructor before the subclass constructor body runs, so subclass fields
     * are still unset here.
     */
    public abstract View createView(Context context);

    private List<FilterBean> data;

    public View outsideView;

    public Context context;

    private View rootView;

    private int viewType;

    public List<FilterBean> selectData;

    public FilterResultListener filterDoneListener;

    public BaseView(Context context, FilterResultListener onFilterDoneListener) {
        super(context);
        this.filterDoneListener = onFilterDoneListener;
        init(context);
    }

    public BaseView(Context context) {
        super(context);
        init(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        rootView = createView(context);
        // Null when the created layout has no view with id v_outside.
        outsideView = rootView.findViewById(R.id.v_outside);
        selectData = new ArrayList<>();
    }

    public abstract void setup();

    public void setNum(int num) {

    }

    public abstract void refreshData();

    /**
     * Does nothing when no listener is set; viewType is 0 unless setViewType was called first.
     */
    public void notifyFilterDone(boolean needShow, List<FilterBean> data) {
        if (filterDoneListener != null) {
            filterDoneListener.onFilterResult(viewType, needShow, data);
        }
    }

    /**
     * Lazily creates an empty list so callers never get null, unless setData stored null, in which
     * case a new empty list replaces it on the next call.
     */
    public List<FilterBean> getData() {
        if (data == null) {
            data = new ArrayList<>();
        }
        return data;
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    public List<FilterBean> getSelectData() {
        return selectData;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Stores the reference as given, with no copy, then lets the subclass redraw from it.
     */
    public void setData(List<FilterBean> data) {
        this.data = data;
        refreshData();
    }

    public void setNoShowList(List<String> noShowList) {
        // A null or empty argument is ignored, so the previously stored list stays in place.
        if (noShowList != null && !noShowList.isEmpty()) {
            this.noShowList = noShowList;
        }
    }

    public void setOnFilterDoneListener(
            FilterResultListener onFilterDoneListener) {
        this.filterDoneListener = onFilterDoneListener;

    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
