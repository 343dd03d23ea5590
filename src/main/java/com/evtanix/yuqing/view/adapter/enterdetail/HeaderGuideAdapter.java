/*
 * Renders a row of guide tabs, one per notice group, using each group's title as the label. Each
 * tab's background and text colour come from the group's isSelect flag, so whoever owns the list
 * changes the highlight by flipping flags and refreshing. The stored context is checked for null
 * but not read in binding.
 */
package com.evtanix.yuqing.view.adapter.enterdetail;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.enterprise.EnterpriseDetailGonggeList;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class HeaderGuideAdapter extends BaseQuickAdapter<EnterpriseDetailGonggeList, BaseViewHolder> {
    private final Context context;

    public HeaderGuideAdapter(Context mContext, List<EnterpriseDetailGonggeList> list) {
        super(R.layout.item_enter_detail_header_guide, list);
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        this.context = mContext;
    }

    @Override
    protected void convert(BaseViewHolder holder, EnterpriseDetailGonggeList item) {
        BaseViewHolder baseViewHolder = holder;
        Intrinsics.checkNotNullParameter(baseViewHolder, "holder");
        EnterpriseDetailGonggeList noticeInfo = item;
        Intrinsics.checkNotNullParameter(noticeInfo, "item");
        baseViewHolder.setText(R.id.header_guide_item, noticeInfo.getTitle());
        // Selected tabs get the bg_4dp_10005dd0_bg background and color_005DD0 text, and
        // unselected tabs get the grey f5f5f5 background with the D1000000 text. Nothing here
        // limits how many groups can be selected at once.
        baseViewHolder.setBackgroundResource(R.id.header_guide_item,  noticeInfo.isSelect() ? R.drawable.bg_4dp_10005dd0_bg : R.drawable.bg_4dp_f5f5f5_sub_bg);
        baseViewHolder.setTextColorRes(R.id.header_guide_item, noticeInfo.isSelect() ? R.color.color_005DD0 : R.color.text_one_color_D1000000);
    }
}
