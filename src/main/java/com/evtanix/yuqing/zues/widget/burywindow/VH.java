package com.evtanix.yuqing.zues.widget.burywindow;

import android.view.View;

import com.evtanix.yuqing.zues.R;

/**
 * The holder of one row of a {@link BaseListAdapter}; it tags its row view so that a recycled
 * row finds its holder again.
 */
public class VH {
    public final View itemView;

    public VH(View itemView) {
        this.itemView = itemView;
        itemView.setTag(R.id.zues_listview_view_holder, this);
    }
}
