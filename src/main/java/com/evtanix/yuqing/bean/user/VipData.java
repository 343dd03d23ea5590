/*
 * Holds one nullable Integer, days_changed, which stays null until its setter assigns it.
 */
package com.evtanix.yuqing.bean.user;

import androidx.annotation.Keep;

@Keep
public final class VipData {
    private Integer days_changed;

    public final Integer getDays_changed() {
        return days_changed;
    }

    public final void setDays_changed(Integer daysChanged) {
        days_changed = daysChanged;
    }
}
