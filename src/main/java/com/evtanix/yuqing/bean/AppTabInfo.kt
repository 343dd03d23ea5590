/*
 * Serializable tab entry holding a name, a key, a normal icon and a highlighted icon, all
 * nullable.
 */
package com.evtanix.yuqing.bean

import java.io.Serializable

data class AppTabInfo(
    val icon:String?,
    val highlight_icon:String?,
    val name:String?,
    val key:String?
):Serializable
