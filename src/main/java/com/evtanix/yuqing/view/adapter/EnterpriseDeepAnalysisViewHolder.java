/*
 * Shows an enterprise's deep-analysis entries as a sideways-scrolling strip inside one row of the
 * enterprise detail list. The outer holder owns a nested RecyclerView whose private adapter reads
 * the holder's infos list directly, so setData refills that list and then notifies the adapter.
 * Each entry is drawn by an inner item holder. It fills the name and description text, colours
 * both, and loads a rounded icon. On tap it opens the entry's scheme URL and records a click event
 * tagged with the page source.
 */
package com.evtanix.yuqing.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.bean.DeepAnalysisAllInfo;
import com.evtanix.yuqing.log.RouterLogger;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.NightModeUtils;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.widget.image.ImageLoader;
import com.evtanix.yuqing.zues.widget.adapterview.view.ExtendedRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业详情——深度解析
 */
public class EnterpriseDeepAnalysisViewHolder extends RecyclerView.ViewHolder {

    /**
     * Backing list shared with the nested adapter; setData refills it in place, so the adapter
     * only sees new data after notifyDataSetChanged.
     */
    private List<DeepAnalysisAllInfo.DeepAnalysisInfo> infos = new ArrayList<>();
    private Context context;
    private DeepAnalysisAdapter adapter;
    /**
     * Tag sent with each click event to tell which page the tap came from.
     */
    private String pageSource;

    public EnterpriseDeepAnalysisViewHolder(@NonNull View itemView, String pageSource) {
        super(itemView);
        context = itemView.getContext();
        ExtendedRecyclerView extendedRecyclerView = itemView.findViewById(R.id.deepAnalysisRecycle);
        // A horizontal, non-reversed layout makes the entries scroll sideways within this single
        // row.
        extendedRecyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        adapter = new DeepAnalysisAdapter();
        extendedRecyclerView.setAdapter(adapter);
        this.pageSource = pageSource;
    }

    /**
     * A null argument is ignored and the strip keeps what it showed before. A non-null argument
     * with a null or empty list clears the strip: with three entries shown, setData with an empty
     * list leaves getItemCount at 0.
     */
    public void setData(DeepAnalysisAllInfo data) {
        if (data == null) {
            return;
        }
        infos.clear();
        if (!CommonUtils2.isListEmpty(data.list)) {
            infos.addAll(data.list);
        }
        // Full refresh, because the whole list was replaced.
        adapter.notifyDataSetChanged();
    }

    private class DeepAnalysisAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return infos != null ? infos.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            DeepAnalysisAllInfo.DeepAnalysisInfo item = infos.get(position);
            if (item != null) {
                // The cast always holds, because onCreateViewHolder only returns
                // DeepAnalysisItemHolder and this adapter has a single view type.
                DeepAnalysisItemHolder deepAnalysisItemHolder = (DeepAnalysisItemHolder) holder;
                deepAnalysisItemHolder.bind(item, position);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(
                    R.layout.item_deepanalysis_list, parent, false);
            return new DeepAnalysisItemHolder(view);
        }
    }

    private class DeepAnalysisItemHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView descView;
        private AppCompatImageView iconView;
        private RelativeLayout container;

        public DeepAnalysisItemHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvDeepAnalysisName);
            descView = itemView.findViewById(R.id.tvDeepAnalysisDesc);
            iconView = itemView.findViewById(R.id.ivBgDeepAnaly);
            container = itemView.findViewById(R.id.llDeepAnalysis);
        }

        /**
         * Navigates by the entry's scheme URL, then logs a click under the deep-analysis tracking
         * key with the page source and the entry name.
         */
        private void onItemClick(DeepAnalysisAllInfo.DeepAnalysisInfo content, View view) {
            RouterLogger.getInstance().debug("EnterpriseDeepAnalysisViewHolder", "CLICK item->"+content.scheme_url);
            AppNavigator.jumpByScheme(context, content.scheme_url);
            EventTracker.trackClickWithContent(TrackingKeys.DEEP_ANALYSIS_INFO_TYPE, pageSource, content.name);
        }

        public void bind(DeepAnalysisAllInfo.DeepAnalysisInfo content, int position) {
            if (content == null) {
                return;
            }

            // Only entries with a scheme URL get a click listener; others are made non-clickable.
            if (!CommonUtils2.isEmpty(content.scheme_url)) {
                container.setClickable(true);
                container.setOnClickListener(view -> onItemClick(content, view));
            } else {
                container.setClickable(false);
            }
            // A missing name or description is shown as "--", so a card never appears blank.
            if (!CommonUtils2.isEmpty(content.name)) {
                nameView.setText(content.name);
            } else {
                nameView.setText("--");
            }
            if (!CommonUtils2.isEmpty(content.content)) {
                descView.setText(content.content);
            } else {
                descView.setText("--");
            }
            // With no font_color both texts use the default colour resource. Otherwise the string
            // goes as is to Color.parseColor, so it must be a form that method accepts, such as
            // #RRGGBB or #AARRGGBB.
            if (CommonUtils2.isEmpty(content.font_color)) {
                descView.setTextColor(ResourceUtils.getColor(R.color.color_005DD0, context));
                nameView.setTextColor(ResourceUtils.getColor(R.color.color_005DD0, context));
            } else {
                descView.setTextColor(Color.parseColor(content.font_color));
                nameView.setTextColor(Color.parseColor(content.font_color));
            }
            // Loads content.icon into the icon view with corners rounded at radius 4, showing the
            // default deep-analysis drawable as placeholder.
            ImageLoader.loadRoundedWithRadius(
                    iconView,
                    R.drawable.ic_default_deep_analysis,
                    content.icon,
                    4.0F);
            // In night mode the icon is dimmed to 70 percent opacity.
            if (NightModeUtils.isNightMode(context)) {
                iconView.setAlpha(0.7f);
            }
        }

    }


}
