package com.evtanix.yuqing.data.firstpage

import android.content.Context
import androidx.annotation.Keep
import com.evtanix.yuqing.app.base.AppContextHolder
import com.evtanix.yuqing.utils.AssetJsonUtils

/**
 * Default values are empty strings and an empty list, yet null stays allowed.
 */
@Keep
data class HomePageData(
    val status_code: String?="",
    val status_msg: String?="",
    val data: List<HomePageModuleData>?= emptyList()
) {
    /**
     * Reads the asset again on every call, using the app-wide context by default.
     */
    companion object {
        // Built-in module list shipped as an asset, used as the default home page content
        fun loadModules(
            context: Context = AppContextHolder.mContext
        ): List<HomePageModuleData> = AssetJsonUtils.readAssetList(context, "default-home-modules-data.json", HomePageModuleData::class.java)
    }
}
