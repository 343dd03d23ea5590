/*
 * Plain holder that only wraps the given item view and binds no data.
 */
package com.evtanix.yuqing.widget.select.viewholder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class DefaultViewHolder extends RecyclerView.ViewHolder {
    public DefaultViewHolder(@NonNull View itemView) {
        super(itemView);
    }
}
