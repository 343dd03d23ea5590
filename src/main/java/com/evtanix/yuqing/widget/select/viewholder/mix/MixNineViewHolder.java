/*
 * Yes/no filter row: a radio pair whose labels and checked state come from the node, above a list
 * of child items. A radio change and an item selection both run notifySelection. It stores the
 * checked side in the node and reports the children that carry a finance item with both unit and
 * value filled.
 */
package com.evtanix.yuqing.widget.select.viewholder.mix;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.widget.callback.FilterEventListener;
import com.evtanix.yuqing.widget.select.adapter.mix.MixNineItemSelectAdapter;

import java.util.ArrayList;
import java.util.List;

public class MixNineViewHolder extends BaseMixViewHolder {
    private RecyclerView recyclerView;
    private RadioButton yesButton;
    private RadioButton noButton;
    private RadioGroup radioGroup;

    private MixNineItemSelectAdapter adapter;

    public MixNineViewHolder(View view, FilterEventListener guideCallback) {
        super(view, guideCallback);
        recyclerView = view.findViewById(R.id.rv_select);
        yesButton = view.findViewById(R.id.yes_nine);
        noButton = view.findViewById(R.id.no_nine);
        radioGroup = view.findViewById(R.id.radio_nine);
    }

    @Override
    public void bind(int viewType, int p, FilterBean filterBean) {
        super.bind(viewType, p, filterBean);

        yesButton.setText(filterBean.getNode().getYesName());
        noButton.setText(filterBean.getNode().getNoName());

        // The listener is attached before check below, so if check changes the group's current
        // button, a report runs during bind with this filterBean. A listener left from an earlier
        // bind is replaced first.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> onCheckChanged(filterBean, p, group, checkedId));

        radioGroup.check(filterBean.getNode().isYesOrNo() ? R.id.yes_nine : R.id.no_nine);
        adapter = new MixNineItemSelectAdapter(context, filterBean, guideCallback);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter.setSelectListener((position) -> onItemSelected(filterBean, p, position));
    }

    private void onCheckChanged(FilterBean filterBean, int p, RadioGroup radioGroup, int checkedId) {
        notifySelection(filterBean, p);
    }

    private void onItemSelected(FilterBean filterBean, int p, int position) {
        notifySelection(filterBean, p);
    }

    private void notifySelection(FilterBean filterBean, int position) {
        List<FilterBean> list = new ArrayList<>();
        for (FilterBean bean : filterBean.getChildList()) {
            // A child counts only when its finance item exists and both unit and value are
            // non-empty; a unit with no value is left out.
            if (bean.getNode().getFinanceItem() != null && !CommonUtils2.isEmpty(bean.getNode().getFinanceItem().getUnit()) && !CommonUtils2.isEmpty(bean.getNode().getFinanceItem().getValue())) {
                list.add(bean);
            }
        }

        // Read from the group's current button, not from checkedId, so item selections also save
        // the yes/no state.
        filterBean.getNode().setYesOrNo(radioGroup.getCheckedRadioButtonId() == R.id.yes_nine);

        // hasSelection reflects only the list; the yes/no choice alone never makes it true.
        guideCallback.onListChanged(viewType, !list.isEmpty(), position, list);
    }
}
