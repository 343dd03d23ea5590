package com.evtanix.yuqing.view.adapter.search;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for the business-error row; the adapter wires its button.
 */
public class SearchCommonHolder$BusinessErrorHolder extends RecyclerView.ViewHolder {
    public SearchCommonHolder$BusinessErrorHolder(@NonNull View itemView) {
        super(itemView);
    }
}
