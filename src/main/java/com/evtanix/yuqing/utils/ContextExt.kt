/*
 * Resolves a color resource to its int value through ContextCompat on any API level.
 */
package com.evtanix.yuqing.utils

import android.content.Context
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

fun Context.getColorCompact(@ColorRes colorRes : Int) : Int = ContextCompat.getColor(this,colorRes)
