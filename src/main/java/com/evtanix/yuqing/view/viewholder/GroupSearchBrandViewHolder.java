/*
 * The brand-result row reuses GroupSearchViewHolder's logo, name and divider lookups unchanged.
 */
package com.evtanix.yuqing.view.viewholder;

import android.view.View;

public class GroupSearchBrandViewHolder extends GroupSearchViewHolder {

    public GroupSearchBrandViewHolder(View itemView) {
        super(itemView);
    }
}
