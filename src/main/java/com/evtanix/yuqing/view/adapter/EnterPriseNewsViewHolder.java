package com.evtanix.yuqing.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.EnterpriseNewsInfo;
import com.evtanix.yuqing.cbas.CbasUtils;
import com.evtanix.yuqing.cbas.RazorID;
import com.evtanix.yuqing.utils.Activities;
import com.evtanix.yuqing.utils.YqCommonUtils;

/**
 * Binds one news row of an enterprise detail list from an EnterpriseNewsInfo. The constructor
 * keeps the row's text views and clickable container along with an organisation id passed by the
 * caller. bindView sets the title and shows each optional field only when it has a value. When the
 * item carries a scheme URL, tapping the row opens that URL and posts an event whose key combines
 * RazorID.APP_ENTERPRISE_DETAIL with the stored organisation id.
 */
public class EnterPriseNewsViewHolder extends RecyclerView.ViewHolder {
    private TextView mTvNews, mTvSource, mTvtime, mTvImportant, mTvtag;
    private LinearLayout mLl;
    private Context mContext;
    private String orgId;

    /**
     * org is kept as orgId and appended to the event key on click.
     */
    public EnterPriseNewsViewHolder(@NonNull View itemView, String org) {
        super(itemView);
        mContext = itemView.getContext();
        mTvNews = itemView.findViewById(R.id.tvNews);
        mTvSource = itemView.findViewById(R.id.tvNewsSource);
        mTvtime = itemView.findViewById(R.id.tvNewsTime);
        mTvImportant = itemView.findViewById(R.id.tvNewsImportant);
        mTvtag = itemView.findViewById(R.id.tvNewsTag);
        mLl = itemView.findViewById(R.id.llNews);
        this.orgId = org;
    }

    /**
     * info must not be null, since its title is read with no check; the title is always set, even
     * when empty.
     */
    public void bindView(EnterpriseNewsInfo info) {
        mTvNews.setText(info.title);

        // Each optional field is shown with its text or set to GONE, so a recycled row shows no
        // stale source, time or tag.
        if (!YqCommonUtils.isEmpty(info.news_source)) {
            mTvSource.setText(info.news_source);
            mTvSource.setVisibility(View.VISIBLE);
        } else {
            mTvSource.setVisibility(View.GONE);
        }

        if (!YqCommonUtils.isEmpty(info.publish_time)) {
            mTvtime.setText(info.publish_time);
            mTvtime.setVisibility(View.VISIBLE);
        } else {
            mTvtime.setVisibility(View.GONE);
        }

        if (!YqCommonUtils.isEmpty(info.risk_tag)) {
            mTvtag.setText(info.risk_tag);
            mTvtag.setVisibility(View.VISIBLE);
        } else {
            mTvtag.setVisibility(View.GONE);
        }

        // important is a plain boolean that only toggles the visibility of the fixed badge view.
        if (info.important) {
            mTvImportant.setVisibility(View.VISIBLE);
        } else {
            mTvImportant.setVisibility(View.GONE);
        }

        if (!YqCommonUtils.isEmpty(info.scheme_url)) {
            mLl.setClickable(true);
            mLl.setOnClickListener(v -> {
                Activities.startSchemePage(mContext, info.scheme_url);
                // With orgId set to a given id, the event key is RazorID.APP_ENTERPRISE_DETAIL
                // with that id appended directly, with no separator.
                CbasUtils.postSchemeEvent(RazorID.APP_ENTERPRISE_DETAIL+orgId, info.scheme_url);
            });
        } else {
            mLl.setClickable(false);
        }
    }
}
