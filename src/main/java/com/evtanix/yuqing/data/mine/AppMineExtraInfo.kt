/*
 * Holds one nullable, mutable VIP description string; @Keep stops shrinkers removing it.
 */
package com.evtanix.yuqing.data.mine

import androidx.annotation.Keep

@Keep
data class AppMineExtraInfo(
    var vipDesc: String?
) {
    override fun toString(): String {
        // Labels vipDesc as desc, so a null value prints as desc='null'.
        return "AppMineExtraInfo(desc='$vipDesc')"
    }
}
