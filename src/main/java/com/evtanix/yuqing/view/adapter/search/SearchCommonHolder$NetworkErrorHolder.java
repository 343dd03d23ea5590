package com.evtanix.yuqing.view.adapter.search;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for the network-error row (-2); the adapter wires its button.
 */
public class SearchCommonHolder$NetworkErrorHolder extends RecyclerView.ViewHolder {
    public SearchCommonHolder$NetworkErrorHolder(@NonNull View itemView) {
        super(itemView);
    }
}
