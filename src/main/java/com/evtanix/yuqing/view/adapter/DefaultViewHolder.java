/*
 * Bare holder that wraps an item view as is and looks up no children.
 */
package com.evtanix.yuqing.view.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DefaultViewHolder extends RecyclerView.ViewHolder {
    public DefaultViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
