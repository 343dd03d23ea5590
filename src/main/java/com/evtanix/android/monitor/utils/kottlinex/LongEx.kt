@file:JvmName("LongEx")

package com.evtanix.android.monitor.utils.kottlinex

/**
 * Kotlin callers' extension form of LongExKt.zeroIfNegative.
 */
fun Long.zeroIfNegative(): Long = LongExKt.zeroIfNegative(this)
