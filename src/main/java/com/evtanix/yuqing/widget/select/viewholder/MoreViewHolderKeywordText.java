package com.evtanix.yuqing.widget.select.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.bean.search.FilterData;
import com.evtanix.yuqing.stat.StatHelper;
import com.evtanix.yuqing.utils.ConfigManager;
import com.evtanix.yuqing.utils.JsonAssetUtils;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.view.base.BaseDialog;
import com.evtanix.yuqing.view.dialog.SelectFilterViewDialog;
import com.evtanix.yuqing.widget.filter.callback.EditListener;
import com.evtanix.yuqing.widget.filter.util.FilterBeanUtils;
import com.evtanix.yuqing.widget.select.view.AreaSelectView;
import com.evtanix.yuqing.widget.select.view.ProjectSelectView;
import com.evtanix.yuqing.widget.select.view.SelectViewFactory;

import java.util.List;

/**
 * Row that opens an area or an industry multi-select dialog, chosen by the node's item id. Each
 * dialog is built once per holder on first click and reused.
 */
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
        // The holder and its dialogs can be rebound to another bean. The existing dialog is reset
        // and then reloaded with this bean's stored selection before it can be shown again.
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
        // The label is restored from the stored FilterData showStr; with nothing stored the row
        // shows only its hint.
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
        if (areaDialog != null && !areaDialog.isClosed()) {
            areaDialog.dismissAllowingStateLoss();
        }
    }

    private void onIndustrySelectCallback(final int type, final boolean isSure, final List<FilterBean> beans) {
        onSelectResult(type, isSure, beans);
    }

    private void dismissIndustryDialog(View v) {
        if (industryDialog != null && !industryDialog.isClosed()) {
            industryDialog.dismissAllowingStateLoss();
        }
    }

    private void showAreaDialog() {
        if (areaDialog == null) {
            // Type 1 (area) and 2 (industry) pick the onSelectResult branch. The bean's current
            // selection is pushed into the view before the first show.
            AreaSelectView areaSelectView = (AreaSelectView) SelectViewFactory.create(context, ConfigManager.getInstance().getFilterList(ConfigManager.AREA_FILTER), 1, this::onAreaSelectCallback);
            areaSelectView.setNumVis(false);
            areaSelectView.setDialogMode();
            areaSelectView.setSelectData(itemBean.getNode().getSelectData());
            areaSelectView.deleteView.setOnClickListener(this::dismissAreaDialog);
            areaDialog = SelectFilterViewDialog.newInstance();
            areaDialog.setFilterView(areaSelectView);
        }
        showDialog(areaDialog, "AreaSelectView");
    }

    private void showIndustryDialog() {
        if (industryDialog == null) {
            // The industry options come from a bundled asset file rather than ConfigManager.
            ProjectSelectView projectSelectView = (ProjectSelectView) SelectViewFactory.create(context, JsonAssetUtils.parseAssetList(context, "industry_filter_new.json", FilterBean.class), 2, this::onIndustrySelectCallback);
            projectSelectView.setNumVis(false);
            projectSelectView.setDialogMode();
            projectSelectView.setSelectData(itemBean.getNode().getSelectData());
            projectSelectView.deleteView.setOnClickListener(this::dismissIndustryDialog);
            industryDialog = SelectFilterViewDialog.newInstance();
            industryDialog.setFilterView(projectSelectView);
        }
        showDialog(industryDialog, "ProjectSelectView");
    }

    /**
     * A context that is not an AppCompatActivity silently skips showing.
     */
    private void showDialog(BaseDialog baseDialog, String tag) {
        if (context != null && context instanceof AppCompatActivity && baseDialog != null) {
            baseDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), tag);
        }
    }

    public void onSelectResult(int type, final boolean isSure, final List<FilterBean> beans) {
        //地域
        if (type == 1) {
            // A confirm arriving while the area dialog is open only closes it; nothing is recorded
            // on that call. In any other case the result is rebuilt into fresh FilterData.
            if (isSure && !areaDialog.isClosed()) {
                areaDialog.dismissAllowingStateLoss();
                return;
            }
            FilterData filterData = new FilterData();
            FilterBeanUtils.fillAreaData(beans, filterData);
            StatHelper.onEvent("app_gjss","shaixuan.diqu");
            valueText.setText(FilterBeanUtils.getAreaShowStr(false, 0, filterData));
            // The formatted label is saved back as showStr so the next bind shows the same text
            // without recomputing it.
            filterData.setShowStr(valueText.getText().toString());
            itemBean.getNode().setSelectData(filterData);
            // Reported as selected only when at least one bean came back.
            editListener.onItemsSelect(parentPosition, !CommonUtils2.isEmpty(beans), position, beans);
            //行业
        } else if (type == 2) {
            // Same rule as the area branch: a confirm while the dialog is open only closes it.
            if (isSure && !industryDialog.isClosed()) {
                industryDialog.dismissAllowingStateLoss();
                return;
            }
            FilterData filterData = new FilterData();
            FilterBeanUtils.fillIndustryData(beans, filterData);
            StatHelper.onEvent("app_gjss","shaixuan.industry");
            valueText.setText(FilterBeanUtils.getIndustryShowStr(false, 0, filterData));
            filterData.setShowStr(valueText.getText().toString());
            itemBean.getNode().setSelectData(filterData);
            editListener.onItemsSelect(parentPosition, !CommonUtils2.isEmpty(beans), position, beans);
        }
    }
}
