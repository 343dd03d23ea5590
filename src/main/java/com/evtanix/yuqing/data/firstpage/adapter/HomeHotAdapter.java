/*
 * Fills each row of item_home_hot with the content string of one hot entry. The four-argument
 * constructor uses a bitmask to choose between the given list and null before delegating.
 */
package com.evtanix.yuqing.data.firstpage.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.data.firstpage.HomeHotDtoData;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

public final class HomeHotAdapter extends BaseQuickAdapter<HomeHotDtoData, BaseViewHolder> {
    private final Context context;

    // 缺省参数构造：mask 第 2 位置位时 list 取 null
    public HomeHotAdapter(Context context, List list, int mask, DefaultConstructorMarker marker) {
        // For example, mask 3 gives 3 & 2 = 2, so null is passed; mask 1 gives 0, so the list is
        // kept.
        this(context, (mask & 2) != 0 ? null : list);
    }

    public HomeHotAdapter(Context mContext, List<HomeHotDtoData> list) {
        super(com.evtanix.yuqing.R.layout.item_home_hot, list);
        this.context = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeHotDtoData item) {
        helper.setText(com.evtanix.yuqing.R.id.hot_item, item.getContent());
    }
}
