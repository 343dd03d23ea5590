/*
 * Shows a growing list of styled text lines, one per row, from an adapter that owns its own
 * ArrayList. Each row is a bare TextView in the white_pressed color at 13 sp. addData and
 * clearAllData change the list and then call notifyDataSetChanged so the ListView redraws.
 */
package com.evtanix.yuqing.utils;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.yuqing.R;

import java.util.ArrayList;

public class BuryPointListAdapter extends BaseListAdapter<SpannableString, BuryPointListAdapter.ViewHolder> {
    public BuryPointListAdapter(Context mContext) {
        super(mContext, new ArrayList<SpannableString>());
    }

    class ViewHolder extends VH {
        TextView tv;
        public ViewHolder(View itemView) {
            super(itemView);
            // This cast holds because onCreateViewHolder below always wraps a TextView.
            tv = (TextView)itemView;
        }
    }

    @Override
    public void onBindItemViewHolder(ViewHolder viewHolder, int position, SpannableString item) {
        viewHolder.tv.setText(item);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView tv = new TextView(mContext);
        tv.setTextColor(mContext.getResources().getColor(R.color.white_pressed));
        tv.setTextSize(13);
        return new ViewHolder(tv);
    }

    public void clearAllData() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void addData(SpannableString data) {
        if (mList != null) {
            mList.add(data);
            notifyDataSetChanged();
        }
    }
}
