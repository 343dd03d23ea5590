/*
 * Binds one survey row: a title and subtitle with "--" fallbacks, an optional description wrapped
 * in full-width parentheses, and padding chosen by the row's position in its group. A tap opens
 * the row's scheme URL and then records a tracking event tagged with pageTag.
 */
package com.evtanix.yuqing.view.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.analytics.EventTracker;
import com.evtanix.yuqing.analytics.TrackingKeys;
import com.evtanix.yuqing.bean.SurveryAllInfo;
import com.evtanix.yuqing.common2.ScreenUtils;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CommonUtils2;

public class EnterpriseSurveyViewHolder extends RecyclerView.ViewHolder {
    private Context context;

    private TextView titleView;
    private TextView subTitleView;
    private TextView descView;

    private LinearLayout surveyInfoLayout;
    private String pageTag;

    public EnterpriseSurveyViewHolder(@NonNull View itemView, String pageTag) {
        super(itemView);
        context = itemView.getContext();
        titleView = itemView.findViewById(R.id.tvTitle);
        subTitleView = itemView.findViewById(R.id.tvSubTitle);
        descView = itemView.findViewById(R.id.tvDesc);
        surveyInfoLayout = itemView.findViewById(R.id.llSurverInfo);

        this.pageTag = pageTag;
    }

    public void bind(SurveryAllInfo surveryInfo, boolean isFirst, boolean isLast) {
        if (surveryInfo == null) {
            return;
        }
        // TextUtils.isEmpty treats null and "" alike, so either one shows "--".
        titleView.setText(TextUtils.isEmpty(surveryInfo.title) ? "--" : surveryInfo.title);
        subTitleView.setText(TextUtils.isEmpty(surveryInfo.sub_title) ? "--" : surveryInfo.sub_title);
        // The subtitle's maximum width shrinks from 265dp to 145dp when a description sits beside
        // it, leaving room for the parenthesised text. Without a description, descView is set to
        // "" so a recycled row drops its old text.
        if (!TextUtils.isEmpty(surveryInfo.info_desc)){
            subTitleView.setMaxWidth(ScreenUtils.dp2px(context, 145));
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            spannable.append("（").append(surveryInfo.info_desc).append("）");
            descView.setText(spannable);
        }else {
            subTitleView.setMaxWidth(ScreenUtils.dp2px(context, 265));
            descView.setText("");
        }

        // Horizontal padding is 14dp in every case. Top padding is 4dp for the first row and 10dp
        // otherwise, and bottom padding is 0dp for the last row and 10dp otherwise. A single-row
        // group, which is both first and last, gets 4dp top and 0dp bottom.
        if (isFirst){
            if (isLast){
                surveyInfoLayout.setPadding(
                    ScreenUtils.dp2px(context, 14),
                    ScreenUtils.dp2px(context, 4),
                    ScreenUtils.dp2px(context, 14),
                    ScreenUtils.dp2px(context, 0)
                );
            }else {
                surveyInfoLayout.setPadding(
                    ScreenUtils.dp2px(context, 14),
                    ScreenUtils.dp2px(context, 4),
                    ScreenUtils.dp2px(context, 14),
                    ScreenUtils.dp2px(context, 10)
                );
            }
        }else {
            if (isLast){
                surveyInfoLayout.setPadding(
                    ScreenUtils.dp2px(context, 14),
                    ScreenUtils.dp2px(context, 10),
                    ScreenUtils.dp2px(context, 14),
                    ScreenUtils.dp2px(context, 0)
                );
            }else {
                surveyInfoLayout.setPadding(
                    ScreenUtils.dp2px(context, 14),
                    ScreenUtils.dp2px(context, 10),
                    ScreenUtils.dp2px(context, 14),
                    ScreenUtils.dp2px(context, 10)
                );
            }
        }

        //点击的监听
        if (!CommonUtils2.isEmptyString(surveryInfo.scheme_url)) {
            surveyInfoLayout.setClickable(true);
            surveyInfoLayout.setOnClickListener(v -> openSurveyScheme(surveryInfo, v));
        } else {
            // Marked non-clickable when there is no URL, so the row does not handle taps with a
            // listener left over from an earlier item.
            surveyInfoLayout.setClickable(false);
        }
    }

    /**
     * Navigation runs before tracking. The event records INDUSTRY_INFO_TYPE, the page tag given at
     * construction and the row title.
     */
    private void openSurveyScheme(SurveryAllInfo surveryInfo, View view) {
        AppNavigator.openScheme(context, surveryInfo.scheme_url);
        EventTracker.trackOrgClick(TrackingKeys.INDUSTRY_INFO_TYPE, pageTag, surveryInfo.title);
    }
}
