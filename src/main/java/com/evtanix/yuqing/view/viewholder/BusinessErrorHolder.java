package com.evtanix.yuqing.view.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for the row shown when the server answers with an error; adapters tell the rows apart by this class.
 */
public class BusinessErrorHolder extends RecyclerView.ViewHolder {
    public BusinessErrorHolder(View itemView) {
        super(itemView);
    }
}
