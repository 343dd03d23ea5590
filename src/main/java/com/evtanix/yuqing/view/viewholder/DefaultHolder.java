package com.evtanix.yuqing.view.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for a row with nothing to bind; adapters tell the rows apart by this class.
 */
public class DefaultHolder extends RecyclerView.ViewHolder {
    public DefaultHolder(View itemView) {
        super(itemView);
    }
}
