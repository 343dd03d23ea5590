/*
 * A row with a yes/no radio pair plus a text field that sums up the selected child options.
 * Tapping the text opens a SelectFilterViewDialog holding a type-7 MoreThreeSelectView over the
 * bean's children. A confirm in that view, or a radio change, recomputes the summary, stores the
 * yes/no flag on the node and reports the selected non-unlimited children through
 * guideCallback.onListChanged. The dialog is kept in fields and reused while the same bean and
 * position stay bound.
 */
package com.evtanix.yuqing.widget.select.viewholder.mix;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;
import com.evtanix.yuqing.view.dialog.SelectFilterViewDialog;
import com.evtanix.yuqing.widget.callback.FilterEventListener;
import com.evtanix.yuqing.widget.select.view.MoreThreeSelectView;
import com.evtanix.yuqing.widget.select.view.SelectViewFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 混合选择列表
 */
public class MixEightViewHolder extends BaseMixViewHolder {


    private RadioGroup radioGroup;
    private RadioButton yesRadio, noRadio;
    private TextView selectTextView;
    private SelectFilterViewDialog moreDialog;
    private FilterBean dialogBean;
    /**
     * Together with dialogBean, which is compared by reference, this is the key that decides
     * whether moreDialog can be reused.
     */
    private int dialogPosition;

    public MixEightViewHolder(View v, FilterEventListener guideCallback) {
        super(v, guideCallback);
        selectTextView = v.findViewById(R.id.select_textview);
        yesRadio = v.findViewById(R.id.yes_eight);
        noRadio = v.findViewById(R.id.no_eight);
        radioGroup = v.findViewById(R.id.radio_eight);
    }

    /**
     * Which radio was checked is ignored; applySelection reads the group's current state itself.
     */
    private void onRadioChanged(FilterBean filterBean, int position, RadioGroup g, int checkedId) {
        applySelection(filterBean, position);
    }

    private void applySelection(FilterBean filterBean, int position) {
        List<FilterBean> temp = new ArrayList<>();
        for (FilterBean filterBean1 : filterBean.getChildList()) {
            // This keeps only direct children that are selected and not the unlimited option. For
            // example, children [unlimited, A, B] with unlimited and B selected give [B].
            if (filterBean1.getNode().isSelecteStatus() && !SearchFilterUtils.isUnlimited(filterBean1)) {
                temp.add(filterBean1);
            }
        }
        String text = SearchFilterUtils.joinSelectedNames(temp);
        selectTextView.setText(text);
        // True is stored only when yes_eight is checked, so a group with nothing checked also
        // stores false.
        filterBean.getNode().setYesOrNo(radioGroup.getCheckedRadioButtonId() == R.id.yes_eight);
        // The flag tells the listener whether anything is selected; an empty list reports false.
        guideCallback.onListChanged(viewType, !temp.isEmpty(), position, temp);
    }

    private void onSelectTextClicked(FilterBean filterBean, int position, View view) {
        // When canSelect returns true, the tap is consumed and no dialog opens.
        if (guideCallback.canSelect(filterBean)) {
            return;
        }
        showMoreDialog(position, filterBean);
    }

    private void showMoreDialog(int position, FilterBean filterBean) {
        // The dialog is created again whenever the bound bean or position changes. Its confirm
        // lambda keeps the bean and position from the call that created it.
        if (moreDialog == null || dialogBean != filterBean || dialogPosition != position) {
            moreDialog = SelectFilterViewDialog.newInstance();
            dialogBean = filterBean;
            dialogPosition = position;
            // The view is built as type 7 from the bean's children; the cast holds because the
            // factory returns a MoreThreeSelectView for type 7.
            MoreThreeSelectView moreThreeSelectView = (MoreThreeSelectView) SelectViewFactory.createFilterView(context, filterBean.getChildList(), 7, (type, isSelect, beans) -> {
                onMoreConfirmed(filterBean, position, type, isSelect, beans);
            });
            moreThreeSelectView.showSearchKeyboard();
            moreThreeSelectView.titleText.setText(filterBean.getNode().getItemName());
            moreThreeSelectView.delView.setOnClickListener(view -> {
                onDialogCloseClicked(view);

            });
            moreDialog.setFilterView(moreThreeSelectView);
        }
        if (context != null && context instanceof AppCompatActivity) {//保护，上下文不能是 ApplicationContext
            moreDialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "MoreThreeSelectView");
        }
    }

    private void onMoreConfirmed(FilterBean filterBean, int position, int type, boolean isSelect, List beans) {
        if (isSelect) {
            // Only a confirm that reports a selection closes the dialog; any other confirm leaves
            // it open but still recomputes the summary.
            if (!moreDialog.isNotShowing()) {
                moreDialog.dismissAllowingStateLoss();
            }
        }
        applySelection(filterBean, position);
    }

    private void onDialogCloseClicked(View view) {
        // dismissAllowingStateLoss does not throw when the activity has already saved its state,
        // and the showing check skips a dialog that is not displayed.
        if (!moreDialog.isNotShowing()) {
            moreDialog.dismissAllowingStateLoss();
        }
    }


    @Override
    public void bind(int viewType, int position, FilterBean filterBean) {
        super.bind(viewType, position, filterBean);
        yesRadio.setText(filterBean.getNode().getYesName());
        noRadio.setText(filterBean.getNode().getNoName());
        // A cached dialog is reset on every rebind, even when the same bean is bound again.
        if (null != moreDialog) {
            moreDialog.reset();
        }
        // The listener is set before check, so the check below fires it when the checked button
        // changes, which runs applySelection and reports onListChanged during bind.
        radioGroup.setOnCheckedChangeListener((g, checkedId) -> {
            onRadioChanged(filterBean, position, g, checkedId);

        });
        radioGroup.check(filterBean.getNode().isYesOrNo() ? R.id.yes_eight : R.id.no_eight);
        // If every child except the first is selected and the first is the unlimited option, the
        // first child is marked too. For example, children [unlimited, A, B, C] with A, B and C
        // selected give 3 == 4 - 1, so unlimited is marked.
        if (SearchFilterUtils.getSelectedLeaves(filterBean).size() == filterBean.getChildList().size() - 1 && !CommonUtils2.isEmptyCollection(filterBean.getChildList()) && SearchFilterUtils.isUnlimited(filterBean.getChildList().get(0))) {
            filterBean.getChildList().get(0).getNode().setSelecteStatus(true);
        }
        // Here the whole child list is passed to joinSelectedNames, while applySelection passes
        // only the selected non-unlimited children.
        selectTextView.setText(SearchFilterUtils.joinSelectedNames(filterBean.getChildList()));
        selectTextView.setHint(filterBean.getNode().getHintString());
        selectTextView.setOnClickListener(view -> {
            onSelectTextClicked(filterBean, position, view);
        });
    }
}
