/*
 * Runs a row that opens a picker dialog for area, industry or winning_org_address filters, chosen
 * by the node value, and shows the chosen text. The dialogs are built lazily and cached across
 * binds. The two area variants share the areaDialog field, and areaDialogTwo records which variant
 * built it. Picker results come back through onSelectionResult, keyed by the type passed to
 * SelectViewFactory. That method stores a new FilterData on the node and reports the items to
 * guideCallback.
 */
package com.evtanix.yuqing.widget.select.viewholder.mix;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.bean.search.FilterData;
import com.evtanix.yuqing.utils.CityDatabaseHelper;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.FilterUtils;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.view.base.BaseDialog;
import com.evtanix.yuqing.view.dialog.SelectFilterViewDialog;
import com.evtanix.yuqing.widget.callback.FilterEventListener;
import com.evtanix.yuqing.widget.select.view.AreaSelectView;
import com.evtanix.yuqing.widget.select.view.AreaTwoSelectView;
import com.evtanix.yuqing.widget.select.view.ProjectSelectView;
import com.evtanix.yuqing.widget.select.view.SelectViewFactory;

import java.util.List;

/**
 * 区域或行业
 */
public class MixTwoViewHolder extends BaseMixViewHolder {

    private TextView selectTextView;
    /**
     * Holds the dialog for either area variant; showAreaDialog and showAreaTwoDialog rebuild it
     * whenever the other one built it last.
     */
    private SelectFilterViewDialog areaDialog;
    /**
     * True when areaDialog was last built by showAreaTwoDialog, false when built by
     * showAreaDialog.
     */
    private boolean areaDialogTwo;
    /**
     * Built on first use by showIndustryDialog and reused afterwards.
     */
    private SelectFilterViewDialog industryDialog;

    public MixTwoViewHolder(View itemView, FilterEventListener eventCallback) {
        super(itemView, eventCallback);
        selectTextView = itemView.findViewById(R.id.select_textview);
    }

    private void showTipsDialog(FilterBean filterBean, View view) {
        // The dialog opens only when canSelect returns false. Node values other than the three
        // handled below open nothing.
        if (guideCallback.canSelect(filterBean)) {
            return;
        }
        if (TextUtils.equals(filterBean.getNode().getValue(), "area")) {
            showAreaDialog(filterBean);

        } else if (TextUtils.equals(filterBean.getNode().getValue(),"industry")) {
            showIndustryDialog(filterBean);
        } else if (TextUtils.equals(filterBean.getNode().getValue(), "winning_org_address")) {
            showAreaTwoDialog(filterBean);
        }
    }

    private void onAreaResult(int type, boolean areaClosed, List<FilterBean> items) {
        onSelectionResult(type, areaClosed, items);
    }

    private void dismissAreaDialog(View v) {
        // Dismisses only when the dialog exists and is currently showing; it shares this logic
        // with dismissAreaTwoDialog through the shared field.
        if (areaDialog != null && !areaDialog.isNotShowing()) {
            areaDialog.dismissAllowingStateLoss();
        }
    }

    private void onIndustryResult(int type, boolean areaClosed, List<FilterBean> items) {
        onSelectionResult(type, areaClosed, items);
    }

    private void dismissIndustryDialog(View v) {
        if (industryDialog != null && !industryDialog.isNotShowing()) {
            industryDialog.dismissAllowingStateLoss();
        }
    }

    private void onAreaTwoResult(int typee, boolean areaClosed, List<FilterBean> items) {
        onSelectionResult(typee, areaClosed, items);
    }

    private void dismissAreaTwoDialog(View v) {
        if (areaDialog != null && !areaDialog.isNotShowing()) {
            areaDialog.dismissAllowingStateLoss();
        }
    }

    private void showAreaDialog(FilterBean filterBean) {
        // Rebuilds when nothing is cached or the cached dialog is the winning_org_address variant.
        // Result type 1 routes its selections to the area branch of onSelectionResult.
        if (areaDialog == null || areaDialogTwo) {
            areaDialogTwo = false;
            List<FilterBean> citys = CityDatabaseHelper.getInstance().queryRootAreas(
                    CityDatabaseHelper.AREA_DB_INDEX);
            AreaSelectView areaSelectView = (AreaSelectView) SelectViewFactory.createFilterView(context, citys,
                    1, (type, areaClosed, items) -> onAreaResult(type, areaClosed, items));
            areaSelectView.setNumVis(false);
            areaSelectView.bindSearchView();
            areaSelectView.setSelectData(filterBean.getNode().getSelectData());
            areaSelectView.topDeleteIcon.setOnClickListener(v -> dismissAreaDialog(v));
            areaDialog = SelectFilterViewDialog.newInstance();
            areaDialog.setFilterView(areaSelectView);
        }
        showDialog(areaDialog, AreaSelectView.class.getSimpleName());
    }

    private void showDialog(BaseDialog d, String tag) {
        // Nothing is shown unless the context is an AppCompatActivity, because the dialog needs
        // that activity's support FragmentManager.
        if (context != null && context instanceof AppCompatActivity && d != null) {
            AppCompatActivity appCompatActivity = (AppCompatActivity) context;
            d.show(appCompatActivity.getSupportFragmentManager(), tag);
        }
    }


    private void showIndustryDialog(FilterBean filterBean) {
        // Built once from the cached industry_filter_new.json list. Type 2 routes its results to
        // the industry branch of onSelectionResult.
        if (industryDialog == null) {
            List<FilterBean> citys = FilterUtils.loadCachedList(context,"industry_filter_new.json", FilterBean.class);
            ProjectSelectView view = (ProjectSelectView) SelectViewFactory.createFilterView(context, citys,
                    2, (type, areaClosed, items) -> onIndustryResult(type, areaClosed, items));
            view.setNumVis(false);
            view.showSearchLayout();
            view.setSelectData(filterBean.getNode().getSelectData());
            view.topDeleteIcon.setOnClickListener(v -> dismissIndustryDialog(v));
            industryDialog = SelectFilterViewDialog.newInstance();
            industryDialog.setFilterView(view);
        }
        showDialog(industryDialog, ProjectSelectView.class.getSimpleName());
    }

    /**
     * Uses type 11, which onSelectionResult handles like type 1. The dialog is built when
     * areaDialog is null or was built by showAreaDialog, as both paths share that field.
     */
    private void showAreaTwoDialog(FilterBean filterBean) {
        if (areaDialog == null || !areaDialogTwo) {
            areaDialogTwo = true;
            // This variant reads its root areas from TENDER_AREA_DB_INDEX instead of
            // AREA_DB_INDEX.
            List<FilterBean> citys = CityDatabaseHelper.getInstance().queryRootAreas(
                    CityDatabaseHelper.TENDER_AREA_DB_INDEX);
            AreaTwoSelectView areaSelectView = (AreaTwoSelectView) SelectViewFactory.createFilterView(context, citys,
                    11, (type, areaClosed, items) -> onAreaTwoResult(type, areaClosed, items));
            areaSelectView.setNumVis(false);
            areaSelectView.initSearch();
            areaSelectView.setSelectData(filterBean.getNode().getSelectData());
            areaSelectView.deleteView.setOnClickListener(v -> dismissAreaTwoDialog(v));
            areaDialog = SelectFilterViewDialog.newInstance();
            areaDialog.setFilterView(areaSelectView);
        }
        showDialog(areaDialog, AreaTwoSelectView.class.getSimpleName());
    }


    @Override
    public void bind(int type, int pos, FilterBean bean) {
        super.bind(type, pos, bean);
        // A cached dialog may still show another bean's picks, so it is reset and loaded with this
        // bean's selection. Both area values reuse areaDialog, whichever variant built it.
        if (TextUtils.equals(bean.getNode().getValue(), "area")) {
            if (areaDialog != null) {
                areaDialog.reset();
                areaDialog.setSelectData(bean.getNode().getSelectData());
            }
        } else if (TextUtils.equals(bean.getNode().getValue(),"industry")) {
            if (industryDialog != null) {
                industryDialog.reset();
                industryDialog.setSelectData(bean.getNode().getSelectData());
            }
        } else if (TextUtils.equals(bean.getNode().getValue(), "winning_org_address")) {
            if (areaDialog != null) {
                areaDialog.reset();
                areaDialog.setSelectData(bean.getNode().getSelectData());
            }
        }
        // With no stored selection the text is cleared so that the hint shows instead.
        if (bean.getNode() == null || bean.getNode().getSelectData() == null) {
            selectTextView.setText("");
        } else {
            selectTextView.setText(bean.getNode().getSelectData().getShowStr());
        }
        selectTextView.setHint(bean.getNode().getHintString());
        selectTextView.setOnClickListener(v -> showTipsDialog(bean, v));
    }

    /**
     * Types 1 and 11 share the area branch, type 2 uses industry, and all other types are ignored.
     * The matching dialog field must already be set, as it is when the dialogs built here deliver
     * the result. A dismiss request while the dialog is showing only closes it. Any other call,
     * including a dismiss while hidden, saves and reports the items.
     */
    public void onSelectionResult(int type, boolean dismiss, List<FilterBean> items) {
        if (type == 1 || type == 11) {
            if (dismiss && !areaDialog.isNotShowing()) {
                areaDialog.dismissAllowingStateLoss();
            } else {
                FilterData data = new FilterData();
                SearchFilterUtils.applyAreaFilter(items, data);
                // The display text is written first and then read back, so showStr stored on the
                // node always matches what the row shows.
                selectTextView.setText(SearchFilterUtils.getAreaDisplayText(false, 0, data));
                data.setShowStr(selectTextView.getText().toString());
                filterBean.getNode().setSelectData(data);
                guideCallback.onListChanged(viewType, !CommonUtils2.isEmptyCollection(items), position, items);
            }
        } else if (type == 2) {
            if (dismiss && !industryDialog.isNotShowing()) {
                industryDialog.dismissAllowingStateLoss();
            } else {
                FilterData data = new FilterData();
                SearchFilterUtils.applyIndustryFilter(items, data);
                selectTextView.setText(SearchFilterUtils.getIndustryDisplayText(false, 0, data));
                data.setShowStr(selectTextView.getText().toString());
                filterBean.getNode().setSelectData(data);
                guideCallback.onListChanged(viewType, !CommonUtils2.isEmptyCollection(items), position, items);
            }
        }
    }

}
