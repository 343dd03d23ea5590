@file:JvmName("UrlEx")

package com.evtanix.android.monitor.utils.kottlinex

/**
 * Kotlin callers' extension form of the UrlExKt helpers.
 */
fun String.host(): String? = UrlExKt.host(this)

fun String?.isUrl(): Boolean = UrlExKt.isUrl(this)

fun String.regularUrl(): String = UrlExKt.regularUrl(this)

infix fun String?.replaceIfNull(preferredUrl: String?): String = UrlExKt.replaceIfNull(this, preferredUrl)
