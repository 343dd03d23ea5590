/*
 * Shows one chosen area for an item whose id is "area". Tapping the text opens a dialog that holds
 * an AreaSingleSelectView loaded with the root areas. The result's first bean is shown and
 * reported through the callback. The dialog is built on first use and kept on the holder. bind
 * resets it and clears the text, so an earlier choice is not shown again.
 */
package com.evtanix.yuqing.widget.select.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.utils.CityDatabaseHelper;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.view.base.BaseDialog;
import com.evtanix.yuqing.view.dialog.SelectFilterViewDialog;
import com.evtanix.yuqing.widget.filter.listener.EditListener;
import com.evtanix.yuqing.widget.select.view.AreaSingleSelectView;
import com.evtanix.yuqing.widget.select.view.SelectViewFactory;

import java.util.List;

public class MoreViewHolderKeywordSingleText extends BaseViewHolder {

    //选择值展示条目
    private TextView valueText;
    //地域选择弹窗
    private SelectFilterViewDialog areaDialog;

    public MoreViewHolderKeywordSingleText(View view, EditListener editListener) {
        super(view, editListener);
        valueText = (TextView) view.findViewById(R.id.select_textview);
    }

    @Override
    public void bind(int parentPosition, int position, FilterBean bean) {
        super.bind(parentPosition, position, bean);
        // A rebound area item resets the kept dialog, in line with the text being emptied below.
        if (TextUtils.equals(bean.getNode().getItemId(), "area")) {
            if (areaDialog != null) {
               areaDialog.reset();
            }
        }
        valueText.setText("");
        valueText.setHint(bean.getNode().getHintString());
        valueText.setOnClickListener(v -> onItemClick(bean,v));
    }

    public void onSelectResult(int type, final boolean isSure, final List<FilterBean> beans) {
        // 11 is the type showAreaDialog gives its AreaSingleSelectView, so only results from this
        // holder's own area view are handled. Only the first bean is shown and reported. An empty
        // result leaves the text and listener untouched.
        if (type == 11) {
            // Closes the dialog only on a confirm while it is showing; the result is still applied
            // below.
            if (isSure && !areaDialog.isNotShowing()) {
                areaDialog.dismissAllowingStateLoss();
            }
            if (!CommonUtils2.isEmpty(beans)) {
                valueText.setText(beans.get(0).getNode().getItemName());
                // Reports with viewType as the first argument; the flag is always true here
                // because beans is non-empty.
                callback.onItemSelected(viewType, !CommonUtils2.isEmpty(beans), position, beans.get(0));
            }
        }
    }

    private void onItemClick(FilterBean bean,View v) {
        // Only the "area" id opens a dialog; a tap on any other item does nothing.
        if (TextUtils.equals(bean.getNode().getItemId(), "area")) {
            showAreaDialog();
        }
    }

    private void onSelectCallback(final int type, final boolean isSure, final List<FilterBean> beans) {
        onSelectResult(type, isSure, beans);
    }

    private void dismissDialog(View v) {
        if (areaDialog != null && !areaDialog.isNotShowing()) {
            areaDialog.dismissAllowingStateLoss();
        }
    }

    private void showDialog(BaseDialog baseDialog, String tag) {
        // A fragment manager is needed to show the dialog, so it is shown only when the context is
        // an AppCompatActivity.
        if (context != null && context instanceof AppCompatActivity && baseDialog != null) {
            baseDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), tag);
        }
    }

    private void showAreaDialog() {
        // Built once per holder; later taps reuse the same view and dialog, along with whatever it
        // last held.
        if (areaDialog == null) {
            AreaSingleSelectView areaSingleSelectView = new AreaSingleSelectView(context, this::onSelectCallback, 11);
            areaSingleSelectView.setData(CityDatabaseHelper.getInstance().queryRootAreas(CityDatabaseHelper.AREA_DB_INDEX));
            // The view's delete button closes the dialog.
            areaSingleSelectView.deleteView.setOnClickListener(this::dismissDialog);
            areaDialog = SelectFilterViewDialog.newInstance();
            areaDialog.setFilterView(areaSingleSelectView);
        }
        showDialog(areaDialog, "AreaSelectView");
    }
}
