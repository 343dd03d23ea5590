/*
 * Binds each HomePageContentList item into one row of the monitor content layout. The title row is
 * hidden when the title is empty, and a null display time is formatted as 0. Two horizontal
 * RecyclerViews are filled with HomeTagAdapter, one from the title tags and one from the tags, and
 * each is hidden when its source list is null or empty. The body text is set through
 * TextViewUtils, and the context given to the constructor builds the layout managers and is
 * returned by getHostContext.
 */
package com.evtanix.yuqing.data.firstpage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.data.firstpage.HomePageContentList;
import com.evtanix.yuqing.data.firstpage.HomePageTagData;
import com.evtanix.yuqing.utils.CommonUtils;
import com.evtanix.yuqing.utils.TextViewUtils;

import kotlin.jvm.internal.TypeIntrinsics;

import java.util.Collection;
import java.util.List;

public final class HomeStockMonitorAdapter extends BaseQuickAdapter<HomePageContentList, BaseViewHolder> {
    private final Context context;

    public HomeStockMonitorAdapter(Context context, List<HomePageContentList> content) {
        super(R.layout.item_homepage_monitor_content, content);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, HomePageContentList item) {
        View titleLayout = holder.getView(R.id.monitor_title_ddlayout);
        titleLayout.setVisibility(CommonUtils.isEmptyString(item.getTitle()) ? View.GONE : View.VISIBLE);
        holder.setText(R.id.monitor_item_name, item.getTitle());
        Long display_time = item.getDisplay_time();
        holder.setText(R.id.monitor_item_kk, CommonUtils.formatTime(display_time == null ? 0L : display_time.longValue()));
        RecyclerView itemTitleTag = holder.getView(R.id.monitor_item_titleTag);
        // The tag adapter only receives the copied list when it is mutable, otherwise null
        List<HomePageTagData> titleTags = item.getTitle_tags();
        // Null entries are dropped before the list reaches the tag adapter, while a null source
        // list stays null.
        List titleTagList = titleTags == null ? null : CollectionsKt.filterNotNull(titleTags);
        // A new adapter is created on every bind, replacing whatever the previous item left on
        // this recycled row.
        HomeTagAdapter homeTagAdapter = new HomeTagAdapter(TypeIntrinsics.isMutableList(titleTagList) ? titleTagList : null);
        itemTitleTag.setAdapter(homeTagAdapter);
        // Orientation 0 is LinearLayoutManager.HORIZONTAL, not reversed, so the tags scroll
        // sideways in a single line.
        itemTitleTag.setLayoutManager(new LinearLayoutManager(context, 0, false));
        Collection tag = item.getTitle_tags();
        // Visibility is checked against the unfiltered list, so a list holding only null entries
        // still shows an empty, visible tag row.
        itemTitleTag.setVisibility(tag != null && !tag.isEmpty() ? View.VISIBLE : View.GONE);
        RecyclerView itemTag = holder.getView(R.id.monitor_item_rvTag);


        List<HomePageTagData> tags = item.getTags();
        // Same filtering as the title tags: null entries removed, null list kept as null.
        List tagList = tags == null ? null : CollectionsKt.filterNotNull(tags);
        HomeTagAdapter tagAdapter = new HomeTagAdapter(TypeIntrinsics.isMutableList(tagList) ? tagList : null);
        itemTag.setAdapter(tagAdapter);
        itemTag.setLayoutManager(new LinearLayoutManager(context, 0, false));
        Collection itemTags = item.getTags();
        // As with the title tags, visibility uses the original list, not the filtered copy.
        itemTag.setVisibility((itemTags != null && !itemTags.isEmpty()) ? View.VISIBLE : View.GONE);
        TextView contentView = holder.getView(R.id.monitor_item_tvContent);
        TextViewUtils.setContent(contentView, item.getContent());
    }

    public final Context getHostContext() {
        return context;
    }
}
