/*
 * Holds an optional bgUrl string and is Serializable, so the whole object can be serialized.
 */
package com.evtanix.yuqing.bean

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class NavbarData(
        val bgUrl: String? = null
) : Serializable
