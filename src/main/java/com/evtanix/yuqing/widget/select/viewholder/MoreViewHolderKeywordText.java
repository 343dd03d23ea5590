/*
 * Shows the chosen areas or industries for an item whose id is "area" or "industry". Each opens
 * its own dialog, built on first tap and then reused. Dialog results reach onSelectResult with
 * type 1 for area and 2 for industry. There they become a new FilterData, whose display text is
 * shown and stored on the node before the bean list is reported. bind reads that stored FilterData
 * back to restore the text and to preset a reused dialog. This keeps a recycled holder showing the
 * current item's choice.
 */
package com.evtanix.yuqing.widget.select.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.bean.search.FilterData;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.utils.CityDatabaseHelper;
import com.evtanix.yuqing.utils.FilterUtils;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.view.base.BaseDialog;
import com.evtanix.yuqing.view.dialog.SelectFilterViewDialog;
import com.evtanix.yuqing.widget.filter.listener.EditListener;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.widget.select.view.AreaSelectView;
import com.evtanix.yuqing.widget.select.view.ProjectSelectView;
import com.evtanix.yuqing.widget.select.view.SelectViewFactory;

import java.util.List;

public class MoreViewHolderKeywordText extends BaseViewHolder {

    //选择值展示条目
    private TextView valueText;
    //地域选择弹窗
    private SelectFilterViewDialog areaDialog;
    //行业选择弹窗
    private SelectFilterViewDialog industryDialog;

    public MoreViewHolderKeywordText(View view, EditListener editListener) {
        super(view, editListener);
        valueText = (TextView) view.findViewById(R.id.select_textview);
    }

    @Override
    public void bind(int parentPosition, int position, FilterBean bean) {
        super.bind(parentPosition, position, bean);
        // The kept dialog is reset and given this bean's stored selection, so it does not show the
        // previously bound item's choice.
        if (TextUtils.equals(bean.getNode().getItemId(), "area")) {
            if (areaDialog != null) {
                areaDialog.reset();
                areaDialog.setSelectData(bean.getNode().getSelectData());
            }
        } else if (TextUtils.equals(bean.getNode().getItemId(), "industry")) {
            if (industryDialog != null) {
                industryDialog.reset();
                industryDialog.setSelectData(bean.getNode().getSelectData());
            }
        }
        // showStr is saved in onSelectResult, so the last chosen text is restored after rebinding.
        if (bean.getNode() != null && bean.getNode().getSelectData() != null) {
            valueText.setText(bean.getNode().getSelectData().getShowStr());
        } else {
            valueText.setText("");
        }
        valueText.setHint(bean.getNode().getHintString());
        valueText.setOnClickListener(v -> onItemClick(bean, v));
    }

    private void onItemClick(FilterBean bean, View v) {
        if (TextUtils.equals(bean.getNode().getItemId(), "area")) {
            showAreaDialog();
        } else if (TextUtils.equals(bean.getNode().getItemId(), "industry")) {
            showIndustryDialog();
        }
    }

    private void onAreaSelectCallback(final int type, final boolean isSure, final List<FilterBean> beans) {
        onSelectResult(type, isSure, beans);
    }

    private void dismissAreaDialog(View v) {
        if (areaDialog != null && !areaDialog.isNotShowing()) {
            areaDialog.dismissAllowingStateLoss();
        }
    }

    private void onIndustrySelectCallback(final int type, final boolean isSure, final List<FilterBean> beans) {
        onSelectResult(type, isSure, beans);
    }

    private void dismissIndustryDialog(View v) {
        if (industryDialog != null && !industryDialog.isNotShowing()) {
            industryDialog.dismissAllowingStateLoss();
        }
    }

    private void showAreaDialog() {
        if (areaDialog == null) {
            // Created with type 1, the value onSelectResult handles as area.
            AreaSelectView areaSelectView = (AreaSelectView) SelectViewFactory.createFilterView(context, CityDatabaseHelper.getInstance().queryRootAreas(CityDatabaseHelper.AREA_DB_INDEX), 1, this::onAreaSelectCallback);
            areaSelectView.setNumVis(false);
            areaSelectView.bindSearchView();
            // On first open the view is preset from the node's stored selection; later opens get
            // it from bind.
            areaSelectView.setSelectData(filterBean.getNode().getSelectData());
            areaSelectView.topDeleteIcon.setOnClickListener(this::dismissAreaDialog);
            areaDialog = SelectFilterViewDialog.newInstance();
            areaDialog.setFilterView(areaSelectView);
        }
        showDialog(areaDialog, "AreaSelectView");
    }

    private void showIndustryDialog() {
        if (industryDialog == null) {
            // The industry options come from a bundled asset file.
            ProjectSelectView projectSelectView = (ProjectSelectView) SelectViewFactory.createFilterView(context, FilterUtils.loadCachedList(context, "industry_filter_new.json", FilterBean.class), 2, this::onIndustrySelectCallback);
            projectSelectView.setNumVis(false);
            projectSelectView.showSearchLayout();
            // Presets the industry view from the node's stored selection, as for area.
            projectSelectView.setSelectData(filterBean.getNode().getSelectData());
            projectSelectView.topDeleteIcon.setOnClickListener(this::dismissIndustryDialog);
            industryDialog = SelectFilterViewDialog.newInstance();
            industryDialog.setFilterView(projectSelectView);
        }
        showDialog(industryDialog, "ProjectSelectView");
    }

    private void showDialog(BaseDialog baseDialog, String tag) {
        if (context != null && context instanceof AppCompatActivity && baseDialog != null) {
            baseDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), tag);
        }
    }

    public void onSelectResult(int type, final boolean isSure, final List<FilterBean> beans) {
        //地域
        if (type == 1) {
            // A confirm while the dialog is showing only closes it and returns, leaving the text,
            // node and callback untouched. Results with isSure false, or ones that arrive after
            // the dialog is hidden, do the update below.
            if (isSure && !areaDialog.isNotShowing()) {
                areaDialog.dismissAllowingStateLoss();
                return;
            }
            // A new FilterData is built for each result, so the stored selection is replaced
            // rather than merged.
            FilterData filterData = new FilterData();
            SearchFilterUtils.applyAreaFilter(beans, filterData);
            EventTracker.trackClick("app_gjss.shaixuan.diqu");
            valueText.setText(SearchFilterUtils.getAreaDisplayText(false, 0, filterData));
            // The display text is copied into showStr so that bind can show it again later.
            filterData.setShowStr(valueText.getText().toString());
            filterBean.getNode().setSelectData(filterData);
            // The flag is true when at least one bean was chosen; an empty list reports false.
            callback.onItemsSelected(viewType, !CommonUtils2.isEmpty(beans), position, beans);
            //行业
        } else if (type == 2) {
            // Same confirm handling as the area branch: the industry dialog is only closed.
            if (isSure && !industryDialog.isNotShowing()) {
                industryDialog.dismissAllowingStateLoss();
                return;
            }
            FilterData filterData = new FilterData();
            SearchFilterUtils.applyIndustryFilter(beans, filterData);
            EventTracker.trackClick("app_gjss.shaixuan.industry");
            // The industry text is built from the FilterData just filled, in the same way as for
            // area.
            valueText.setText(SearchFilterUtils.getIndustryDisplayText(false, 0, filterData));
            filterData.setShowStr(valueText.getText().toString());
            filterBean.getNode().setSelectData(filterData);
            callback.onItemsSelected(viewType, !CommonUtils2.isEmpty(beans), position, beans);
        }
    }
}
