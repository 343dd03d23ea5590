/*
 * Holds nullable lists of MainFunctionData items and banners, with a companion factory that builds
 * an instance from a named JSON file.
 */
package com.evtanix.yuqing.data.firstpage

import android.content.Context
import androidx.annotation.Keep
import com.evtanix.yuqing.bean.BannerDataBean
import com.evtanix.yuqing.bean.MainFunctionData
import com.evtanix.yuqing.logging.LogApplication
import com.evtanix.yuqing.utils.FilterUtils

@Keep
data class HomePageHeaderData constructor(
    val items: List<MainFunctionData>?,
    val banners: List<BannerDataBean>?
) {
    companion object {
        // Reads the bundled default header data from a JSON file
        fun loadDefault(context: Context = LogApplication.appContext): HomePageHeaderData? =
            FilterUtils.loadCachedObject(context, "default-home-header-data.json", HomePageHeaderData::class.java)
    }
}
