/*
 * Fills a footer that tells the user the results are capped by their membership level. bindData
 * picks one of two fixed colour and title schemes from the response code. It then writes a
 * description that either quotes the list size or uses a generic message.
 */
package com.evtanix.yuqing.view.adapter.search;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.data.firstpage.DataLimitVipErrorData;

/**
 * Views are looked up on every bind rather than cached. A reused holder keeps whatever styling its
 * last bind applied.
 */
public class DataLimitVipErrorHolder extends RecyclerView.ViewHolder {

    private Context context;

    public DataLimitVipErrorHolder(View itemView) {
        super(itemView);
        this.context = itemView.getContext();
    }

    /**
     * A null errorData leaves every view as it was. Codes other than 403003 and 403004 keep the
     * previous title and colours and only rewrite the description.
     */
    public void bindData(DataLimitVipErrorData errorData) {
        TextView vip_desc = itemView.findViewById(R.id.vip_desc);
        TextView vip_title = itemView.findViewById(R.id.vip_title);
        TextView kaitong = itemView.findViewById(R.id.kaitong);
        RelativeLayout footVipLayout = itemView.findViewById(R.id.foot_vip_layout);
        if (errorData != null) {
            // The 403003 scheme uses the search_vip title with color_6C0000 text and the open-vip
            // background. The 403004 branch uses the search_svip title, color_FFEBCB text and the
            // open-svip background.
            if (errorData.getResponseCode() == 403003) {
                vip_title.setText(context.getString(R.string.search_vip_footview_title));
                vip_title.setTextColor(context.getResources().getColor(R.color.color_6C0000));
                vip_desc.setTextColor(context.getResources().getColor(R.color.color_6C0000));
                kaitong.setBackgroundResource(R.drawable.bg_20dp_6c0000);
                kaitong.setTextColor(context.getResources().getColor(R.color.color_FFE5BB));
                footVipLayout.setBackgroundResource(R.drawable.footview_open_vip_bg);
            }else if (errorData.getResponseCode() == 403004) {
                vip_title.setText(context.getString(R.string.search_svip_footview_title));
                vip_title.setTextColor(context.getResources().getColor(R.color.color_FFEBCB));
                vip_desc.setTextColor(context.getResources().getColor(R.color.color_FFEBCB));
                kaitong.setBackgroundResource(R.drawable.bg_20dp_ffebcb);
                kaitong.setTextColor(context.getResources().getColor(R.color.color_3C31AA));
                footVipLayout.setBackgroundResource(R.drawable.footview_open_svip_bg);
            }
            // Only sizes from 1 to 999998 are formatted into the message. For example, 120 yields
            // search_footview_msg formatted with 120, while 0, a negative number or 999999 and
            // above fall back to search_footview_msg_2.
            if (errorData.getListSize() > 0 && errorData.getListSize() < 999999){
                vip_desc.setText(String.format(context.getString(R.string.search_footview_msg), errorData.getListSize()));
            }else{
                vip_desc.setText(context.getString(R.string.search_footview_msg_2));
            }
        }
    }
}
