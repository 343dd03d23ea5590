/*
 * Mutable pair of icon and title strings, used as the element type of VipCenterData's list; both
 * stay null until set.
 */
package com.evtanix.yuqing.bean.user;

import androidx.annotation.Keep;

@Keep
public final class VipCenterDataLisItem {
    private String icon;
    private String title;

    public final String getIcon() {
        return icon;
    }

    public final String getTitle() {
        return title;
    }

    public final void setIcon(String icon) {
        this.icon = icon;
    }

    public final void setTitle(String title) {
        this.title = title;
    }
}
