package com.evtanix.yuqing.view.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evtanix.yuqing.R;
import com.evtanix.yuqing.widget.YqRoundHeadView;

/**
 * A group search row: logo, name and divider shared by the group, organisation and brand rows.
 */
public class GroupSearchViewHolder extends RecyclerView.ViewHolder {

    public GroupSearchViewHolder(View itemView) {
        super(itemView);
    }

    public View getContainerView() {
        return itemView;
    }

    public YqRoundHeadView getHeadView() {
        return itemView.findViewById(R.id.ivGroupSearchHead);
    }

    public TextView getNameView() {
        return itemView.findViewById(R.id.tvGroupSearchName);
    }

    public View getDividerView() {
        return itemView.findViewById(R.id.vGroupSearchDivider);
    }
}
