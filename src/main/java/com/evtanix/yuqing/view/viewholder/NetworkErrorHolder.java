package com.evtanix.yuqing.view.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for the row shown when the request fails to reach the server; adapters tell the rows apart by this class.
 */
public class NetworkErrorHolder extends RecyclerView.ViewHolder {
    public NetworkErrorHolder(View itemView) {
        super(itemView);
    }
}
