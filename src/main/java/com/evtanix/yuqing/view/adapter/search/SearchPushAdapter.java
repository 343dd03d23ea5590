/*
 * Backs a list of push records for one saved search condition. Each row shows the record's content
 * and has two buttons. Export builds a request from the condition and the record and hands it to
 * ExportHelper; view-all opens the record's scheme URL. The item list can be swapped through
 * setItems, while the condition is fixed at construction and readable through the static
 * getCondition.
 */
package com.evtanix.yuqing.view.adapter.search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.search.PushRecord;
import com.evtanix.yuqing.bean.search.SearchConditionInfo;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.ExportHelper;
import com.evtanix.yuqing.utils.SafeClickUtil;
import com.evtanix.yuqing.utils.TextViewUtils;
import com.evtanix.yuqing.utils.filter.SearchFilterUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

public final class SearchPushAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    /**
     * Held as List<Object> through an unchecked cast, so elements of any type can arrive at bind
     * time.
     */
    private List<Object> items;
    private SearchConditionInfo.ListDTO condition;

    public SearchPushAdapter(Context mContext, List<?> items, SearchConditionInfo.ListDTO condition) {
        this.context = mContext;
        this.items = (List<Object>)items;
        this.condition = condition;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,final int i) {
        // An element that is not a PushRecord is bound as a null record, so the name gets null and
        // both buttons work with null ids, a zero count and a null URL.
        Object itemOrNull = items == null ? null : items.get(i);
        PushRecord pushRecord = itemOrNull instanceof PushRecord ? (PushRecord) itemOrNull : null;
        SearchPushViewHolder pushHolder = holder instanceof SearchPushViewHolder ? (SearchPushViewHolder) holder : null;
        if (pushHolder != null) {
            AppCompatTextView nameView = pushHolder.getNameView();
            if (nameView != null) {
                TextViewUtils.setText(nameView, pushRecord == null ? null : pushRecord.getContent());
            }

            AppCompatTextView exportView = pushHolder.getExportPushView();
            if (exportView != null) {
                // SafeClickUtil takes a Kotlin Function1; invoke forwards to onClick and returns
                // Unit.INSTANCE, as the Kotlin signature requires.
                SafeClickUtil.setSafeClickListener(exportView, new Function1<View, Unit>() {
                    public void onClick(View it) {
                        // Export does nothing unless both the condition and its content are
                        // present.
                        if (condition == null) {
                            return;
                        }

                        SearchConditionInfo.ListDTO.ContentDTO content = condition.getContent();
                        if (content == null) {
                            return;
                        }

                        // A fresh ContentDTO is built instead of reusing the condition's, and only
                        // push_id, condition_id and a keyword text derived from the condition
                        // content are set on its params.
                        SearchConditionInfo.ListDTO.ContentDTO contentDTO = new SearchConditionInfo.ListDTO.ContentDTO();
                        contentDTO.setParams(new SearchConditionInfo.ListDTO.ParamsDTO());
                        contentDTO.getParams().push_id = pushRecord == null ? null : pushRecord.getPush_id();
                        contentDTO.getParams().condition_id = condition == null ? null : condition.getCondition_id();
                        contentDTO.getParams().setKeyword(SearchFilterUtils.buildShowText(content));

                        // The record's count, or 0 when the record or its count is null, is passed
                        // along with fixed key strings and the constant 448.
                        ExportHelper.checkPermissionAndExportDefault(context,
                                "boolean_export_company_search_subscribe",
                                "company_search_subscribe",
                                "business_quota_export_company_search",
                                contentDTO,
                                (pushRecord == null || pushRecord.getNum() == null) ? 0 :pushRecord.getNum(),
                                null,
                                null,
                                null,
                                448,
                                null);
                    }

                    @Override
                    public Unit invoke(View view) {
                        onClick(view);
                        return Unit.INSTANCE;
                    }
                });
            }

            AppCompatTextView viewEnterView = pushHolder.getViewAllEnterView();
            if (viewEnterView != null) {
                SafeClickUtil.setSafeClickListener(viewEnterView, new Function1<View, Unit>() {
                    public void onClick(View it) {
                        // A missing record passes a null scheme URL to AppNavigator.openScheme.
                        AppNavigator.openScheme(context, pushRecord == null ? null : pushRecord.getScheme_url());
                    }

                    @Override
                    public Unit invoke(View view) {
                        onClick(view);
                        return Unit.INSTANCE;
                    }
                });
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        // Every row inflates the same layout, whatever the view type.
        View v = LayoutInflater.from(context)
                .inflate(R.layout.item_push_record, parent, false);

        return new SearchPushViewHolder(v);
    }

    public final List<Object> getItems() {
        return items;
    }

    public final Context getContext() {
        return context;
    }

    /**
     * Only the reference is replaced and no change notification is sent, so the caller must
     * refresh the adapter.
     */
    public final void setItems(List<?> items) {
        this.items = (List<Object>)items;
    }

    /**
     * Static accessor that exposes the private condition of the given adapter.
     */
    public static final SearchConditionInfo.ListDTO getCondition(SearchPushAdapter adapter) {
        return adapter.condition;
    }

}
