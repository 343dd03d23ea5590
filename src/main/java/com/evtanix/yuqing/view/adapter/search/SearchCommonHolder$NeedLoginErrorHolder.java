package com.evtanix.yuqing.view.adapter.search;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for the need-login row (-3); the adapter wires its button.
 */
public class SearchCommonHolder$NeedLoginErrorHolder extends RecyclerView.ViewHolder {
    public SearchCommonHolder$NeedLoginErrorHolder(@NonNull View itemView) {
        super(itemView);
    }
}
