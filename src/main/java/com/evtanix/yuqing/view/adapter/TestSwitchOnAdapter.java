/*
 * Lists TestSwitchOn entries, each with a switch that shows on only when switchOn equals 1.
 * Toggling a switch stores 1 or 0 through SpUtils under yq_test_switch_on with the item's type as
 * the second argument. bindView resets the switch's listener around setChecked so binding a row
 * never triggers a save.
 */
package com.evtanix.yuqing.view.adapter;

import android.content.Context;
import android.widget.CompoundButton;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.databinding.ItemTestSwitchOnBinding;
import com.evtanix.yuqing.utils.SpUtils;
import com.evtanix.yuqing.widget.web.TestSwitchOn;
import com.evtanix.yuqing.zues.widget.adapterview.adapter.CommonRecyclerViewAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class TestSwitchOnAdapter extends CommonRecyclerViewAdapter<TestSwitchOn> {
    private final Context context;

    public TestSwitchOnAdapter(Context context) {
        super(R.layout.item_test_switch_on);
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    private static final void onSwitchChanged(TestSwitchOn item, CompoundButton buttonView, boolean isChecked) {
        // A null item passes a null type; isChecked maps to 1 for on and 0 for off.
        SpUtils.putInt("yq_test_switch_on", item == null ? null : item.getType(), isChecked ? 1 : 0);
    }

    @Override
    public void bindData(CommonRecyclerViewAdapter.ViewHolder holder, TestSwitchOn item) {
    }

    @Override
    public void bindView(CommonRecyclerViewAdapter.ViewHolder holder, TestSwitchOn item, int position) {
        if (holder != null) {
            ItemTestSwitchOnBinding binding = ItemTestSwitchOnBinding.bind(holder.itemView);
            Intrinsics.checkNotNullExpressionValue(binding, "bind(switchHolder.itemView)");
            Integer switchOn = item == null ? null : item.getSwitchOn();
            // 复用的视图上先移除旧监听，避免 setChecked 写入上一条数据
            binding.switchView.setOnCheckedChangeListener(null);
            // A null switchOn counts as 0, and any value other than 1, such as 2, shows off.
            binding.switchView.setChecked((switchOn == null ? 0 : switchOn) == 1);
            // The new listener captures this row's item, so later toggles save under the current
            // item's type.
            binding.switchView.setOnCheckedChangeListener((buttonView, isChecked) -> onSwitchChanged(item, buttonView, isChecked));
        }
    }
}
