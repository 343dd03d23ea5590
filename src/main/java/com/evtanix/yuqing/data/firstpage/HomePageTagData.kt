/*
 * Groups a tag label with its colour type, font colour and background colour, all nullable
 * strings.
 */
package com.evtanix.yuqing.data.firstpage

import androidx.annotation.Keep

@Keep
data class HomePageTagData constructor(
    val tag: String?,
    val tag_color_type: String?,
    val tag_font_color: String?,
    val tag_background_color: String?
)
