/*
 * Holds a place name with location and latitude, both nullable Doubles.
 */
package com.evtanix.yuqing.widget.web

import androidx.annotation.Keep

@Keep
data class OpenMapDTO(
    val location: Double?,
    val latitude: Double?,
    val name: String?
)
