/*
 * Bare holder that wraps an item view as is and keeps no other state.
 */
package com.evtanix.yuqing.view.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DividingLineViewHolder extends RecyclerView.ViewHolder {
    public DividingLineViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
