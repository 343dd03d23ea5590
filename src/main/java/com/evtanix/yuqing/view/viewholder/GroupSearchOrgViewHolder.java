/*
 * The organisation-result row reuses GroupSearchViewHolder's lookups unchanged.
 */
package com.evtanix.yuqing.view.viewholder;

import android.view.View;

public class GroupSearchOrgViewHolder extends GroupSearchViewHolder {

    public GroupSearchOrgViewHolder(View itemView) {
        super(itemView);
    }
}
