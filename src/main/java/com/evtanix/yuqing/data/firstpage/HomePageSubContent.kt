package com.evtanix.yuqing.data.firstpage

import androidx.annotation.Keep

/**
 * 首页子模块内容数据
 */
@Keep
data class HomePageSubContent(
    val tag:String? = "",
    val tag_font_color:String? = "",
    val tag_background_color:String? = "",
    val sub_content:String? = "",
)
