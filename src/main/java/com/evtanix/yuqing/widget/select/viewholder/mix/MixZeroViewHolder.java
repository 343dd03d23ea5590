/*
 * Adds no views or behavior of its own: bind only delegates to BaseMixViewHolder.bind, so this row
 * type relies entirely on the base class.
 */
package com.evtanix.yuqing.widget.select.viewholder.mix;

import android.view.View;

import com.evtanix.yuqing.bean.search.FilterBean;
import com.evtanix.yuqing.widget.callback.FilterEventListener;

public class MixZeroViewHolder extends BaseMixViewHolder {

    public MixZeroViewHolder(View itemView, FilterEventListener eventCallback) {
        super(itemView, eventCallback);
    }

    @Override
    public void bind(int type, int pos, FilterBean bean) {
        super.bind(type, pos, bean);
    }

}
