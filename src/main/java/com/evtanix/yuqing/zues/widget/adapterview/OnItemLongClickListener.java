/*
 * Long-click callback that receives the view and position and returns a boolean.
 */
package com.evtanix.yuqing.zues.widget.adapterview;

import android.view.View;

public interface OnItemLongClickListener {
    boolean onItemLongClick(View view, int position);
}
