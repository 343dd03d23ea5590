package com.evtanix.yuqing.view.dialog.vip

import com.evtanix.yuqing.bean.PayData

object VipPayDataHelper {
    /**
     * Builds a new list on each call, holding three fixed VIP plans ordered from three years down
     * to one.
     */
    fun assemblePayData(): List<PayData> {
        val list = ArrayList<PayData>()
        // The float argument repeats the displayed price as a number.
        list.add(PayData("3年VIP", "￥508", "每日仅0.46元", 508f, "-23", 434, 36, null))
        list.add(PayData("2年VIP", "￥376", "每日仅0.52元", 376f, "-21", 434, 24, null))
        list.add(PayData("1年VIP", "￥188", "每日仅0.52元", 188f, "-17", 434, 12, null))
        return list
    }
}
