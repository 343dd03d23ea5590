/*
 * The group-result row reuses GroupSearchViewHolder's logo, name and divider lookups unchanged.
 */
package com.evtanix.yuqing.view.viewholder;

import android.view.View;

public class GroupSearchGroupViewHolder extends GroupSearchViewHolder {

    public GroupSearchGroupViewHolder(View itemView) {
        super(itemView);
    }
}
