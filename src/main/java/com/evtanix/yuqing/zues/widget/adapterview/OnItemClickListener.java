/*
 * Click callback that receives the clicked view and its item position.
 */
package com.evtanix.yuqing.zues.widget.adapterview;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
