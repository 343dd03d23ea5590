/*
 * Returns true when at least minDelayTime ms have passed since the previous call, including calls
 * that were rejected.
 */
package com.evtanix.yuqing.utils

object AvoidDoubleClickUtil {

    private var lastClickTime: Long? = null

    @JvmStatic
    @JvmOverloads
    fun avoidFastClick(minDelayTime: Long = 500): Boolean {
        val currentTimeMillis = System.currentTimeMillis()
        val isFastClick = currentTimeMillis - (lastClickTime ?: 0) < minDelayTime
        // The time is updated even for a rejected click, so rapid repeated taps keep being
        // rejected.
        lastClickTime = currentTimeMillis
        return !isFastClick
    }
}
