package com.evtanix.yuqing.view.adapter.search;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for the login data-limit row (-5); the whole row is clickable.
 */
public class SearchCommonHolder$DataLimitLoginErrorHolder extends RecyclerView.ViewHolder {
    public SearchCommonHolder$DataLimitLoginErrorHolder(@NonNull View itemView) {
        super(itemView);
    }
}
