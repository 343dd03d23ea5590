/*
 * Binds a section header with a title and an optional "more" link that opens the header's
 * scheme_url.
 */
package com.evtanix.yuqing.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.bean.EnterpriseDetailHeader;
import com.evtanix.yuqing.utils.AppNavigator;
import com.evtanix.yuqing.utils.CommonUtils2;

public class EnterPriseHeaderViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView;
    private TextView moreView;
    private Context context;
    private String source;

    public EnterPriseHeaderViewHolder(@NonNull View itemView,String source) {
        super(itemView);
        this.context = itemView.getContext();
        titleView = itemView.findViewById(R.id.tvHeaderTitle);
        moreView = itemView.findViewById(R.id.tvHeaderMore);
        this.source = source;
    }

    /**
     * Unlike the grid cells, this opens the scheme without logging a tracking event.
     */
    private void openScheme(EnterpriseDetailHeader header, View view){
        AppNavigator.openScheme(context, header.scheme_url);
    }

    public void bind(EnterpriseDetailHeader header) {
        if (header == null){
            return;
        }
        // The link shows only when showMore is set and scheme_url is non-empty; otherwise it is
        // hidden, so its old listener can't be tapped.
        if (header.showMore && !CommonUtils2.isEmpty(header.scheme_url)){
            moreView.setVisibility(View.VISIBLE);
            moreView.setOnClickListener(view -> openScheme(header, view));
        }else {
            moreView.setVisibility(View.GONE);
        }
        // A null title leaves the TextView empty.
        titleView.setText(header.title);
    }

}
