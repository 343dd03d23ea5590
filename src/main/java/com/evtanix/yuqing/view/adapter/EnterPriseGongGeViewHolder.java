/*
 * Binds one grid cell of an enterprise detail page from an EnterpriseDetailGongge: icon, title,
 * either a count badge or a corner icon, and a coloured subtitle. Clickable cells with a non-empty
 * scheme_url open that scheme and log a grid click tagged with the source given at construction
 * and the cell title.
 */
package com.evtanix.yuqing.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.bean.EnterpriseDetailGongge;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CommonUtils2;
import com.evtanix.yuqing.utils.ResourceUtils;
import com.evtanix.yuqing.widget.image.ImageLoader;

public class EnterPriseGongGeViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView;
    private TextView subTitleView;
    private RelativeLayout container;
    private TextView countView;
    private AppCompatImageView icon;
    private AppCompatImageView cornerIcon;
    private Context context;
    /**
     * Passed to EventTracker as the click's source.
     */
    private String source;

    public EnterPriseGongGeViewHolder(@NonNull View itemView, String source) {
        super(itemView);
        this.context = itemView.getContext();
        cornerIcon = itemView.findViewById(R.id.ivGongGeCore);
        icon = itemView.findViewById(R.id.ivGongGe);
        countView = itemView.findViewById(R.id.tvCount);
        titleView = itemView.findViewById(R.id.tvGongGe);
        container = itemView.findViewById(R.id.rlGonggeInfo);
        subTitleView = itemView.findViewById(R.id.tvGongGeSubTitle);
        this.source = source;
    }

    /**
     * gongge.scheme_url is non-empty here, since bind attaches this handler only in that case.
     */
    private void openScheme(EnterpriseDetailGongge gongge, View view){
        AppNavigator.openScheme(context, gongge.scheme_url);
        EventTracker.trackOrgClick(TrackingKeys.GRID_CONTENT , source ,gongge.title);
    }

    public void bind(EnterpriseDetailGongge gongge) {
        if (gongge == null){
            return;
        }

        // can_click decides both which icon, normal or disabled, is loaded and whether the
        // container responds to taps.
        if (gongge.can_click){
            ImageLoader.loadRoundedDefault(icon,R.drawable.ic_enterprise_detail_gongge,gongge.icon_normal);

            if (!CommonUtils2.isEmpty(gongge.scheme_url)) {
                container.setClickable(true);
                container.setOnClickListener(view -> openScheme(gongge, view));
            } else {
                // Removing the listener keeps a recycled holder from opening the previous cell's
                // scheme.
                container.setOnClickListener(null);
            }
        }else {
            ImageLoader.loadRoundedDefault(icon,R.drawable.ic_enterprise_detail_gongge_disabled,gongge.icon_disable);
            container.setClickable(false);
        }

        if (CommonUtils2.isEmpty(gongge.title)){
            titleView.setText("--");
        }else {
            titleView.setText(gongge.title);
        }

        // A corner icon takes precedence: when corner_icon is set the count badge is hidden
        // whatever total is.
        if (CommonUtils2.isEmpty(gongge.corner_icon)) {
            cornerIcon.setVisibility(View.GONE);
            // The badge shows only for a positive total; zero or a negative value hides it.
            if (gongge.total > 0) {
                String formatNumber = CommonUtils2.formatCountCapped999(gongge.total);
                countView.setVisibility(View.VISIBLE);
                countView.setText(formatNumber);
                // The badge borrows sub_title_fontcolor; Color.parseColor throws
                // IllegalArgumentException on text it can't read, so a malformed colour falls back
                // to color_E93030 instead of failing the bind.
                try {
                    countView.setTextColor(TextUtils.isEmpty(gongge.sub_title_fontcolor) ? ResourceUtils.getColor(R.color.color_E93030, context) : Color.parseColor(gongge.sub_title_fontcolor));
                }catch (Exception e){
                    countView.setTextColor(ResourceUtils.getColor(R.color.color_E93030, context));
                }
            }else {
                countView.setVisibility(View.GONE);
            }
        }else {
            cornerIcon.setVisibility(View.VISIBLE);
            ImageLoader.loadRoundedDefault(cornerIcon,R.drawable.ic_enterprise_detail_df_new,gongge.corner_icon);
            countView.setVisibility(View.GONE);
        }

        if (CommonUtils2.isEmpty(gongge.sub_title)){
            // INVISIBLE rather than GONE keeps the subtitle's space in the layout when it has no
            // text.
            subTitleView.setVisibility(View.INVISIBLE);
        }else {
            subTitleView.setVisibility(View.VISIBLE);
            subTitleView.setText(gongge.sub_title);
            // Same colour rule as the badge: an empty colour gives color_E93030, and an unreadable
            // one is caught and gives it too.
            try {
                subTitleView.setTextColor(TextUtils.isEmpty(gongge.sub_title_fontcolor) ? ResourceUtils.getColor(R.color.color_E93030, context) : Color.parseColor(gongge.sub_title_fontcolor));
            }catch (Exception e){
                subTitleView.setTextColor(ResourceUtils.getColor(R.color.color_E93030, context));
            }
        }
    }

}
