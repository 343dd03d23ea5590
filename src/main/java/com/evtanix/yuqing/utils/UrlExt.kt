package com.evtanix.yuqing.utils

import android.net.Uri
import com.evtanix.yuqing.myhttp.Server

/**
 * Links of the followed-company list: the H5 pages of a monitor item and of a news item, and
 * query parameters added to a landing page.
 */

/** Adds each pair as a query parameter, keeping what the link already has. */
fun String?.appendParams(params: Map<String, String>): String? {
    if (this.isNullOrEmpty()) return this
    val builder = Uri.parse(this).buildUpon()
    params.forEach { (key, value) -> builder.appendQueryParameter(key, value) }
    return builder.build().toString()
}

/** A company logo link; an empty one is no link, so the head view shows the name instead. */
fun String?.getWeChatLogoUrl(): String? = if (this.isNullOrEmpty()) null else this

/** The H5 detail page of a monitor item of this key (change, court, ...) of one company. */
fun String?.toMonitorDetailUrl(orgCode: String?, seq: String?): String =
    Server.getH5Url() + "monitor/detail?type=" + Uri.encode(this ?: "") +
            "&orgId=" + Uri.encode(orgCode ?: "") + "&seq=" + Uri.encode(seq ?: "")

/** The H5 page of the news item with this uid. */
fun String?.toNewsDetailUrl(): String = Server.getH5Url() + "news/detail?uid=" + Uri.encode(this ?: "")
