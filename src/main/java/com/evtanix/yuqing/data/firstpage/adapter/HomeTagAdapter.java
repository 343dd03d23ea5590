/*
 * Binds each tag's text, then styles it as a label. A tag whose trimmed text is "最新" always gets
 * BLUE_1; any other tag gets the color mapped from its tag_color_type.
 */
package com.evtanix.yuqing.data.firstpage.adapter;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.LabelColorType;
import com.evtanix.yuqing.data.firstpage.HomePageTagData;
import com.evtanix.yuqing.utils.TextViewUtils;

import kotlin.text.StringsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * 标签列表
 */

public final class HomeTagAdapter extends BaseQuickAdapter<HomePageTagData, BaseViewHolder> {
    public HomeTagAdapter(List<HomePageTagData> data) {
        super(R.layout.item_home_tag, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomePageTagData item) {
        helper.setText(R.id.tvTag, item.getTag());
        AppCompatTextView tvTag = helper.getView(R.id.tvTag);
        // A null tag yields null here; areEqual accepts null and returns false, so such a tag
        // falls through to the color-type lookup.
        String trim = item.getTag() == null ? null : StringsKt.trim((CharSequence) item.getTag()).toString();
        LabelColorType colorType = Intrinsics.areEqual(trim, "最新") ?
                LabelColorType.BLUE_1 :
                LabelColorType.getLabelTypeByColorType(item.getTag_color_type());

        TextViewUtils.setLabelStyle(tvTag, 2f, colorType);
    }
}
