/*
 * Holds nullable coordinates; toString gives e.g. latitude=1.5,longitude=null, without the class
 * name.
 */
package com.evtanix.yuqing.widget.web

import androidx.annotation.Keep

@Keep
data class LocationData(
    val latitude:Double? ,
    val longitude:Double ?
){
    override fun toString(): String {
        return "latitude=${latitude},longitude=${longitude}"
    }
}
