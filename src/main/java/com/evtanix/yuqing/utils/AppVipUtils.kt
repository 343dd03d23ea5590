/*
 * Keeps the list of VIP purchase options, starting from a built-in list of three entries.
 * initVipData reads the APP_VIP_PRODUCTS config content through ConfigUtils.parseConfigData. It
 * replaces the list only when that content is a JSON array of exactly three items. Any exception
 * during parsing restores the built-in list.
 */
package com.evtanix.yuqing.utils

import com.evtanix.yuqing.bean.PayData
import com.evtanix.yuqing.myhttp.HttpHandlerImpl
import com.evtanix.yuqing.myhttp.MyHttpMgr
import com.evtanix.yuqing.common2.JsonUtils
import org.json.JSONArray
import org.json.JSONObject

object AppVipUtils {
    @JvmStatic
    var currentPayDataList: List<PayData> = assemblePayData()

    @JvmStatic
    fun initVipData() {
        MyHttpMgr.Instance().getConfigDetail("APP_VIP_PRODUCTS", object :
            HttpHandlerImpl<Any>() {
            override fun onSuccess(json: JSONObject?, data: Any?) {
                try {
                    val payJsonArray =
                        JSONArray(ConfigUtils.parseConfigData(json, "APP_VIP_PRODUCTS"))
                    // An array of any other length leaves the current list untouched, whether that
                    // is the built-in list or an earlier server list.
                    if (payJsonArray.length() == 3) {
                        val payList = mutableListOf<PayData>()
                        val numTotal = payJsonArray.length()
                        var num = 0
                        if (numTotal > 0) {
                            do {
                                var payData = JsonUtils.parseJson(
                                    payJsonArray[num++].toString(),
                                    PayData::class.java
                                )
                                // Items that parse to null are skipped, so the new list can hold
                                // fewer than three entries.
                                payData?.let {
                                    payList.add(payData)
                                }
                            } while (num < numTotal)
                        }
                        currentPayDataList = payList
                    }
                } catch (e: Exception) {
                    // This also runs when the config content is null or not a JSON array, because
                    // the JSONArray constructor throws.
                    currentPayDataList = assemblePayData()
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Returns a new list on each call, so resetting never shares a list with an earlier value.
     */
    private fun assemblePayData() : List<PayData> {
        val payList = mutableListOf<PayData>()
        payList.add(PayData("3年VIP","￥508","每日仅0.46元",508.0F,"-23",434,36,"1"))
        payList.add(PayData("2年VIP","￥376","每日仅0.52元",376.0F,"-21",434,24,null))
        payList.add(PayData("1年VIP","￥188","每日仅0.52元",188.0F,"-17",434,12,null))
        return payList
    }
}
