/*
 * Pairs a page title with a nullable list of integer totals, and can be Java-serialized.
 */
package com.evtanix.yuqing.bean.search

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class GroupSearchInfo(
    val pageTitle: String?,
    val total: MutableList<Int>?
) : Serializable
