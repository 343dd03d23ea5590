/*
 * Displays a list of MineData.FunctionModel entries as RecyclerView rows, each with a title, a
 * theme-dependent icon and an optional hot badge. Callers push data through setFunctionList, and
 * RecyclerView then drives onCreateViewHolder and onBindViewHolder. A tap on a row goes through
 * onFunctionClick, which opens the entry's scheme URL, hides the badge for type 20, records an
 * analytics event and, for type 14, starts a log upload. FetchCountHelper shares the badge state:
 * it decides whether a badge shows and is told when one is clicked.
 */
package com.evtanix.yuqing.data.mine;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.databinding.ItemMineFunctionBinding;
import com.evtanix.yuqing.feedback.LogExporter;
import com.evtanix.yuqing.log.RouterLogger;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.NightModeUtils;
import com.evtanix.yuqing.utils.appconfig.UnReadCounter;
import com.evtanix.yuqing.widget.image.ImageLoader;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class DynamicFunctionAdapter extends RecyclerView.Adapter<DynamicFunctionAdapter.ViewHolder> {
    /**
     * Holds the row binding, so the bind and click code reach ivHot, ivIcon and tvTitle without
     * view lookups.
     */
    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final ItemMineFunctionBinding binding;

        public ViewHolder(ItemMineFunctionBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final ItemMineFunctionBinding getBinding() {
            return binding;
        }
    }

    private final Context context;
    /**
     * Starts as an empty list, so getItemCount returns 0 before any data arrives. setFunctionList
     * replaces the whole list and never edits it in place.
     */
    private List<MineData.FunctionModel> functionList;
    /** Told the type of each tapped row (MineFragment.onPositionChanged, which fetches its unread count). */
    private Function1<? super Integer, Unit> typeClickListener;

    public DynamicFunctionAdapter(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
        this.functionList = CollectionsKt.emptyList();
    }

    /**
     * Runs on every row tap, using the model and holder captured when the row was bound. The
     * scheme is opened first, and the badge, tracking and log steps follow in that order.
     */
    private static final void onFunctionClick(DynamicFunctionAdapter dynamicFunctionAdapter, MineData.FunctionModel functionModel, ViewHolder viewHolder, View view) {
        Intrinsics.checkNotNullParameter(dynamicFunctionAdapter, "this$0");
        Intrinsics.checkNotNullParameter(functionModel, "$data");
        Intrinsics.checkNotNullParameter(viewHolder, "$holder");
        AppNavigator.openScheme(dynamicFunctionAdapter.getContext(), functionModel.getScheme_url());
        if (dynamicFunctionAdapter.typeClickListener != null && functionModel.getType() != null) {
            dynamicFunctionAdapter.typeClickListener.invoke(functionModel.getType());
        }
        // Only rows whose fetch_count is exactly Boolean.TRUE and whose type is 20 get this step.
        // A null or false flag, a null type or any other type skips it.
        if (Intrinsics.areEqual(functionModel.getFetch_count(), Boolean.TRUE)) {
            Integer type = functionModel.getType();
            if (type != null) {
                int intValue = type.intValue();
                if (intValue == 20) {
                    View hotBadge = viewHolder.getBinding().ivHot;
                    Intrinsics.checkNotNullExpressionValue(hotBadge, "holder.binding.ivHot");
                    // Hiding the badge here removes it at once instead of waiting
                    // for a rebind, and markClicked then reports the tap to FetchCountHelper by
                    // type.
                    hotBadge.setVisibility(View.GONE);
                    UnReadCounter.markClicked(functionModel.getType());
                }
            }
        }
        String str = TrackingKeys.MY_PAGE_LIST_ENTRY;
        Intrinsics.checkNotNullExpressionValue(str, "KC_DA_KCWODE_APPCONS_LISTRUKOU");
        // Fires for every tap, whatever the type, with the row title passed alongside the event
        // key.
        EventTracker.trackClickWithContent(str, null, functionModel.getTitle());
        Integer type = functionModel.getType();
        // Type 14 rows also hand the logger's configured log directory to LogExporter, with a
        // fixed label and the archive name "log.zip".
        if (type != null && type.intValue() == 14) {
            LogExporter.getInstance().uploadLog("意见反馈入口", RouterLogger.getInstance().getLogSaver().getFilePath(), "log.zip");
        }
    }

    public final Context getContext() {
        return this.context;
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return this.functionList.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        // position comes from RecyclerView and lies in 0..getItemCount()-1 for the current list.
        MineData.FunctionModel functionModel = this.functionList.get(position);
        viewHolder.getBinding().tvTitle.setText(functionModel.getTitle());
        // In dark mode getDark_icon is loaded, otherwise getIcon.
        ImageLoader.loadResOrUrlDefaults(ImageLoader.INSTANCE, viewHolder.getBinding().ivIcon, NightModeUtils.isDarkMode(this.context) ? functionModel.getDark_icon() : functionModel.getIcon(), null, 4, null);
        View view = viewHolder.getBinding().ivHot;
        Intrinsics.checkNotNullExpressionValue(view, "holder.binding.ivHot");
        // The badge is visible only when fetch_count is Boolean.TRUE and shouldShowHot returns
        // true for the type. A null or false flag hides it without asking the helper. Both
        // states are set on every bind because holders are recycled.
        view.setVisibility(!(Intrinsics.areEqual(functionModel.getFetch_count(), Boolean.TRUE) ? UnReadCounter.shouldShowHot(functionModel.getType()) : false) ? View.GONE : View.VISIBLE);
        // Each bind installs a fresh listener that replaces the previous one, so a recycled holder
        // never acts on its old model.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View clickedView) {
                DynamicFunctionAdapter.onFunctionClick(DynamicFunctionAdapter.this, functionModel, viewHolder, clickedView);
            }
        });
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToParent is false because RecyclerView adds item views to itself.
        ItemMineFunctionBinding binding = ItemMineFunctionBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(\n               \u2026      false\n            )");
        return new ViewHolder(binding);
    }

    public final void setTypeClickListener(Function1<? super Integer, Unit> listener) {
        this.typeClickListener = listener;
    }

    public final void setFunctionList(List<MineData.FunctionModel> list) {
        Intrinsics.checkNotNullParameter(list, "dataList");
        // The caller's list is stored by reference, not copied. notifyDataSetChanged then rebinds
        // every visible row.
        this.functionList = list;
        notifyDataSetChanged();
    }
}
