/*
 * Shows a three-column grid of risk categories, each with a name, a detail line, a count and an
 * optional link, plus a footer that leads to the full risk list. bind refills the risks list that
 * RiskAdapter reads, sets up the footer when the info carries a scheme_url, and then notifies the
 * adapter. Taps on an item or on the footer open the scheme through AppNavigator and send a click
 * to EventTracker under RISK_ALERT_INFO_TYPE, using the trackKey given at construction.
 */
package com.evtanix.yuqing.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.bean.RiskAllInfo;
import com.evtanix.yuqing.log.RouterLogger;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.zues.widget.adapterview.view.ExtendedRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * description:企业风险
 *
 */

public class EnterpriseRiskViewHolder extends RecyclerView.ViewHolder {
    private ExtendedRecyclerView riskRecycler;
    private RiskAdapter adapter;
    private Context context;
    private String trackKey;
    /**
     * Created once and shared with RiskAdapter, which reads its size and entries; bind only clears
     * and refills it.
     */
    private List<RiskAllInfo.RiskInfo> risks;
    private View footerView;
    private TextView footerCountView;

    public EnterpriseRiskViewHolder(@NonNull View itemView, String track) {
        super(itemView);
        risks = new ArrayList<>();
        context = itemView.getContext();
        riskRecycler = itemView.findViewById(R.id.riskRecycle);
        riskRecycler.setLayoutManager(new GridLayoutManager(context,3));
        adapter = new RiskAdapter();
        // Inflated once with the grid as parent but not attached. bind attaches it the first time
        // a linked, non-empty list arrives and reuses the same view afterwards.
        footerView = LayoutInflater.from(context).inflate(R.layout.item_footer_risk_list,riskRecycler,false);
        footerCountView = footerView.findViewById(R.id.tvRiskCount);
        riskRecycler.setAdapter(adapter);
        trackKey = track;
    }

    private void onFooterClick(RiskAllInfo riskAllInfo, View view) {
        AppNavigator.openScheme(context,riskAllInfo.scheme_url);
        // The footer reports a fixed label, while item taps report the item's name.
        EventTracker.trackOrgClick(TrackingKeys.RISK_ALERT_INFO_TYPE,trackKey,"更多风险信息");
    }

    public void bind(RiskAllInfo riskAllInfo) {
        if(riskAllInfo == null){
            return;
        }
        // A null or empty list empties the grid and leaves the footer in whatever state an earlier
        // bind gave it.
        risks.clear();
        if(!CommonUtils2.isEmptyCollection(riskAllInfo.list))
        {
            // Without a scheme_url the footer is only marked unclickable; it is neither added nor
            // removed here.
            if(CommonUtils2.isEmptyString(riskAllInfo.scheme_url)){
                footerView.setClickable(false);
            }else {
                // Counts the risks not shown in the grid. For example, size 12 with 9 listed gives
                // 3, which fills str_more_risk; 0 or less hides the count text.
                int needShowCount = riskAllInfo.size - riskAllInfo.list.size();
                // The hasFooterView check keeps repeated binds on a reused holder from attaching
                // the same footer twice.
                if(!riskRecycler.hasFooterView(footerView)){
                    riskRecycler.addFooterView(footerView);
                }
                if(footerCountView != null){
                    if(needShowCount > 0){
                        footerCountView.setVisibility(View.VISIBLE);
                        footerCountView.setText(String.format(context.getString(R.string.str_more_risk),needShowCount));
                    }else {
                        footerCountView.setVisibility(View.GONE);
                    }
                }
                footerView.setClickable(true);
                footerView.setOnClickListener((view) -> {
                    onFooterClick(riskAllInfo,view);
                });
            }
            // The entries are copied into risks, so later changes to riskAllInfo.list reach the
            // grid only on the next bind.
            risks.addAll(riskAllInfo.list);
        }
        adapter.notifyDataSetChanged();
    }


    private class RiskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

        @Override
        public int getItemCount() {
            return risks != null ? risks.size() : 0;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {
            RiskAllInfo.RiskInfo riskInfo = risks.get(pos);
            if(riskInfo != null){
                // The cast holds because onCreateViewHolder only returns RiskItemViewHolder.
                RiskItemViewHolder viewHolder = (RiskItemViewHolder) holder;
                viewHolder.bind(riskInfo,pos);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_risk_list,viewGroup,false);
            return new RiskItemViewHolder(view);
        }
    }


    private class RiskItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private TextView nameView;
        private TextView countView;
        private TextView descView;
        public RiskItemViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tvRiskName);
            countView = itemView.findViewById(R.id.tvRiskCount);
            descView = itemView.findViewById(R.id.tvRiskDesc);
            container = itemView.findViewById(R.id.llRiskInfo);
        }

        public void bind(RiskAllInfo.RiskInfo riskInfo, int pos) {
            if(riskInfo == null){
                return;
            }
            // With an empty scheme_url the cell is only marked unclickable; no new listener is
            // set.
            if(!CommonUtils2.isEmptyString(riskInfo.scheme_url)){
                container.setClickable(true);
                container.setOnClickListener((v) -> {
                    onItemClick(riskInfo,v);
                });
            }else {
                container.setClickable(false);
            }

            // Empty names and details fall back to "--", so a reused cell never keeps an earlier
            // item's text.
            if(!CommonUtils2.isEmptyString(riskInfo.name)){
                nameView.setText(riskInfo.name);
            }else {
                nameView.setText("--");
            }

            if(!CommonUtils2.isEmptyString(riskInfo.detail)){
                descView.setText(riskInfo.detail);
            }else {
                descView.setText("--");
            }
            
            // Only positive totals go through formatCountCapped999; zero or negative totals show
            // "0".
            if(riskInfo.total > 0){
                String total = CommonUtils2.formatCountCapped999(riskInfo.total);
                countView.setText(total);
            }else {
                countView.setText("0");
            }
        }

        private void onItemClick(RiskAllInfo.RiskInfo riskInfo, View view) {
            // Logs the scheme under a fixed tag before navigating.
            RouterLogger.getInstance().debug("EnterpriseRiskViewHold","CLICK item->" + riskInfo.scheme_url);
            AppNavigator.openScheme(context,riskInfo.scheme_url);
            EventTracker.trackOrgClick(TrackingKeys.RISK_ALERT_INFO_TYPE,trackKey,riskInfo.name);
        }
    }
}
