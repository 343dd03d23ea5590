/*
 * Shows a list of styled text lines, with one TextView row per SpannableString. addData appends to
 * the backing ArrayList and clearAllData empties it. Each then calls notifyDataSetChanged so the
 * list redraws.
 */
package com.evtanix.yuqing.zues.widget.burywindow;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.yuqing.zues.R;

import java.util.ArrayList;

public class BuryPointListAdapter extends BaseListAdapter<SpannableString, BuryPointListAdapter.ViewHolder> {


    /**
     * The row view is itself the TextView, so tv and itemView are the same object.
     */
    class ViewHolder extends VH {
        TextView tv;
        public ViewHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView;
        }
    }


    public BuryPointListAdapter(Context context) {
        super(context, new ArrayList<SpannableString>());
    }

    @Override
    public void onBindItemViewHolder(ViewHolder viewHolder, int position, SpannableString item) {
        viewHolder.tv.setText(item);
    }

    @Override
    public VH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Each row is a bare TextView with 13sp text (setTextSize(float) uses sp) in the
        // zues_white_pressed color.
        TextView view = new TextView(mContext);
        view.setTextColor(mContext.getResources().getColor(R.color.zues_white_pressed));
        view.setTextSize(13f);
        return new ViewHolder(view);
    }

    public void clearAllData() {
        // The constructor always supplies a new list, so this class never passes a null mList
        // here.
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
