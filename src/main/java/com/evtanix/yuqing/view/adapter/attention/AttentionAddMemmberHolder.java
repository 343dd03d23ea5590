package com.evtanix.yuqing.view.adapter.attention;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;

/**
 * Row of a company found to add to a follow group (item_add_group): its name and the add button.
 */
public class AttentionAddMemmberHolder extends RecyclerView.ViewHolder {
    private final TextView nameView;
    private final ImageView addView;

    public AttentionAddMemmberHolder(View itemView) {
        super(itemView);
        nameView = itemView.findViewById(R.id.member_name);
        addView = itemView.findViewById(R.id.member_add);
    }

    public TextView getNameView() {
        return nameView;
    }

    public ImageView getAddView() {
        return addView;
    }
}
