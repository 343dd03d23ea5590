/*
 * Top-level helpers that read resources and install state through the application context, plus a
 * TextView extension whose four drawables all default to null.
 */
package com.evtanix.yuqing.utils

import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.evtanix.yuqing.MainApplication
import com.evtanix.yuqing.hexinauth.AuthLoginHandler

fun isTHSInstalled(): Boolean {
    return AuthLoginHandler.existSupportAuthApp(MainApplication.getApplication())
}

fun getStringFromRes(@StringRes stringRes: Int): String {
    return MainApplication.getApplication().getString(stringRes)
}

fun getDrawableFromRes(@DrawableRes drawableRes: Int): Drawable? {
    return ContextCompat.getDrawable(MainApplication.getApplication(), drawableRes)
}

/**
 * Any side left out gets no drawable, and each given drawable is drawn at its intrinsic size.
 */
fun TextView.setCompoundDrawablesWithDefault(
    left: Drawable? = null,
    top: Drawable? = null,
    right: Drawable? = null,
    bottom: Drawable? = null
) {
    setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom)
}
