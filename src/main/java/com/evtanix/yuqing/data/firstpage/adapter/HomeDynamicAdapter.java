/*
 * Binds home dynamic items into the item_home_dynamic layout: a title row, a relative time, a
 * horizontal row of tags and a content text. convert fills each recycled row and hands the tag
 * list to bindTags. bindTags drops null and blank tags and reuses the nested RecyclerView's layout
 * manager and HomeTagAdapter across binds.
 */
package com.evtanix.yuqing.data.firstpage.adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evtanix.yuqing.R;
import com.evtanix.yuqing.data.firstpage.HomeDynamicItem;
import com.evtanix.yuqing.data.firstpage.HomePageTagData;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.TextViewUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import java.util.ArrayList;
import java.util.List;

public final class HomeDynamicAdapter extends BaseQuickAdapter<HomeDynamicItem, BaseViewHolder> {

    public static final Companion Companion = new Companion(null);

    public HomeDynamicAdapter() {
        super(R.layout.item_home_dynamic);
    }

    /**
     * @param recyclerView 动态内标签 RecyclerView
     * @param list 标签列表，只取 tag 不为空白的部分
     */
    private final void bindTags(RecyclerView recyclerView, List<HomePageTagData> list) {
        // A null list becomes empty first, so the loop below never sees a null list or null
        // entries.
        List<HomePageTagData> nonNullTags = CollectionsKt.filterNotNull(list == null ? CollectionsKt.emptyList() : list);
        ArrayList<HomePageTagData> validTags = new ArrayList<>();
        for (HomePageTagData tagData : nonNullTags) {
            String tag = tagData.getTag();
            if (!(tag == null || StringsKt.isBlank(tag))) {
                validTags.add(tagData);
            }
        }
        // The tag row hides when no tag passes the filter.
        recyclerView.setVisibility(true ^ validTags.isEmpty() ? View.VISIBLE : View.GONE);
        // Clearing the adapter keeps a recycled row from holding tags of an earlier item while it
        // is hidden.
        if (validTags.isEmpty()) {
            recyclerView.setAdapter((RecyclerView.Adapter<?>) null);
            return;
        }
        // The layout manager is set only on the first bind of this RecyclerView; later binds keep
        // the existing horizontal one.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.HORIZONTAL, false));
            recyclerView.setHasFixedSize(true);
        }
        // Any adapter that is not a HomeTagAdapter gets replaced; an existing HomeTagAdapter is
        // reused and only its list changes.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        BaseQuickAdapter baseQuickAdapter = adapter instanceof HomeTagAdapter ? (HomeTagAdapter) adapter : null;
        if (baseQuickAdapter == null) {
            baseQuickAdapter = new HomeTagAdapter(CollectionsKt.toMutableList((java.util.Collection<HomePageTagData>) validTags));
            recyclerView.setAdapter(baseQuickAdapter);
        }
        // A fresh mutable copy is passed each time, so the tag adapter does not share validTags
        // with this method.
        baseQuickAdapter.setList(CollectionsKt.toMutableList((java.util.Collection<HomePageTagData>) validTags));
        recyclerView.requestLayout();
    }

    /**
     * Every item of this adapter reports view type 1.
     */
    @Override // com.chad.library.adapter.base.BaseQuickAdapter
    protected int getDefItemViewType(int position) {
        return 1;
    }

    /**
     * A null display_time is passed to formatDaysAgo as 0. The title row and the content view use
     * the same test: each shows only when its text is non-null and not blank, so a title of "  "
     * hides the whole title row.
     */
    @Override // com.chad.library.adapter.base.BaseQuickAdapter
    protected void convert(BaseViewHolder holder, HomeDynamicItem homeDynamicItem) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        Intrinsics.checkNotNullParameter(homeDynamicItem, "item");
        holder.setText(R.id.tvDynamicTitle, homeDynamicItem.getTitle());
        Long display_time = homeDynamicItem.getDisplay_time();
        long displayTime = display_time == null ? 0L : display_time.longValue();
        holder.setText(R.id.tvDynamicTime, CommonUtils2.formatDaysAgo(displayTime));
        View view = holder.getView(R.id.dynamicTitleRow);
        String title = homeDynamicItem.getTitle();
        view.setVisibility(((!(title == null || StringsKt.isBlank(title)) ? 0 : 1) ^ 1) != 0 ? View.VISIBLE : View.GONE);
        bindTags((RecyclerView) holder.getView(R.id.rvDynamicTags), homeDynamicItem.getTags());
        AppCompatTextView contentView = (AppCompatTextView) holder.getView(R.id.tvDynamicContent);
        String content = homeDynamicItem.getContent();
        contentView.setVisibility(((!(content == null || StringsKt.isBlank(content)) ? 0 : 1) ^ 1) == 0 ? View.GONE : View.VISIBLE);
        TextViewUtils.setContentText(contentView, homeDynamicItem.getContent());
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
