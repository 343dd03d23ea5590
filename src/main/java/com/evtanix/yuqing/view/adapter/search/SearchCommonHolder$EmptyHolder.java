package com.evtanix.yuqing.view.adapter.search;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for the empty row, possibly wrapping the start-search prompt.
 */
public class SearchCommonHolder$EmptyHolder extends RecyclerView.ViewHolder {
    public SearchCommonHolder$EmptyHolder(@NonNull View itemView) {
        super(itemView);
    }
}
