/*
 * Starts the server-side config fetches for updates, VIP products and the company search A/B
 * setting. It resolves the company search type from memory, then SharedPreferences, then the
 * default "1". The A/B response writes the chosen value both to the in-memory field and to
 * preferences, so a later launch can use it before the network answers. parseConfigData is the
 * shared reader for the data.module_config_map.<type>.content layout.
 */
package com.evtanix.yuqing.utils

import com.evtanix.yuqing.MainApplication
import com.evtanix.yuqing.bean.AbConfigs
import com.evtanix.yuqing.myhttp.HttpHandlerImpl
import com.evtanix.yuqing.myhttp.MyHttpMgr
import org.json.JSONObject

object ConfigUtils {
    @JvmStatic
    val DEFAULT_COMPANY_SEARCH_TYPE = "1"
    @JvmStatic
    var currentCompanyConfigs: String? = null

    @JvmStatic
    fun initConfigFromServer(){
        // The three requests are independent and asynchronous, and their results may arrive in any
        // order.
        AppUpdateUtils.initUpdateCheck()
        AppVipUtils.initVipData()
        initABConfig()
    }

    private fun initABConfig(){
        MyHttpMgr.Instance().getABConfig("COMPANY_SEARCH", YqCommonUtils.getUniquedId(
            MainApplication.getApplication()), object :
            HttpHandlerImpl<AbConfigs>() {
            override fun onSuccess(json: JSONObject?, data: AbConfigs?) {
                // A null data object changes nothing, so earlier memory and preference values stay
                // in effect.
                if (data != null) {
                    if (data.config.isNullOrEmpty()) {
                        //服务端返回值如果为空按照默认值处理
                        currentCompanyConfigs = DEFAULT_COMPANY_SEARCH_TYPE
                        SpUtils.saveStringSPValue(
                            "yq_sp_info",
                            "company_search_type",
                            currentCompanyConfigs
                        )
                    } else {
                        // Every entry whose module type is COMPANY_SEARCH overwrites the value, so
                        // the last match wins. If none match, the previous value is kept and
                        // nothing is saved.
                        for (config in data.config) {
                            if (config.module_type == "COMPANY_SEARCH") {
                                currentCompanyConfigs = config.module_data
                                SpUtils.saveStringSPValue(
                                    "yq_sp_info",
                                    "company_search_type",
                                    currentCompanyConfigs
                                )
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Memory is checked first, so a value from the server in this session beats the stored one.
     */
    @JvmStatic
    fun getCompanySearchAbConfigs():String{
        var result: String?
        result = currentCompanyConfigs
        if (result == null) {
            result = SpUtils.getStringWithDefault(
                MainApplication.getApplication(),
                "yq_sp_info",
                "company_search_type",
                DEFAULT_COMPANY_SEARCH_TYPE
            )
            // Covers a null returned by the preference lookup despite the default passed to it.
            if (result == null) result = DEFAULT_COMPANY_SEARCH_TYPE
        }
        return result
    }

    /**
     * Returns null if any level is missing or not an object. If the type entry exists but has no
     * content, org.json's optString returns an empty string.
     */
    @JvmStatic
    fun parseConfigData(json: JSONObject?, type: String): String? {
        if (json != null) {
            val dataJson = json.optJSONObject("data")
            if (dataJson != null) {
                val configMap = dataJson.optJSONObject("module_config_map")
                if (configMap != null) {
                    val configDetail = configMap.optJSONObject(type)
                    if (configDetail != null) {
                        return configDetail.optString("content")
                    }
                }
            }
        }
        return null
    }
}
