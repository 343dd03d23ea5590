/*
 * One home page module, read from a JSON asset by HomePageData.loadModules; every field is
 * nullable, and more shares the HomePageSubModule type of sub_modules.
 */
package com.evtanix.yuqing.data.firstpage

import androidx.annotation.Keep

@Keep
data class HomePageModuleData(
    val category: String?,
    val icon: String?,
    val module_type: Int?,
    val title: String?,
    val scheme_url: String?,
    val contents: List<HomePageContentList>?,
    val limit_line: Int?,
    val summary: String?,
    val sub_modules: List<HomePageSubModule>?,
    val more: HomePageSubModule?
) {
}
