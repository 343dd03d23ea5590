/*
 * Reads the first item of the primary clipboard clip as text and passes it to a callback on the
 * main thread. The read runs on the IO dispatcher and is capped at 3.5 seconds.
 */
package com.evtanix.yuqing.utils

import android.content.ClipboardManager
import android.content.Context
import androidx.core.content.ContextCompat
import com.evtanix.yuqing.common2.ScreenUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

object ClipboardUtils {

    @JvmStatic
    fun getClipboardText(context: Context?, callback: ((String?) -> Unit)?) {
        // With no context or an unavailable screen, the method returns early and never calls the
        // callback.
        if (context == null || ScreenUtils.isUnavailable(context)) {
            return
        }
        try {
            val clipboard = ContextCompat.getSystemService(context, ClipboardManager::class.java)
            CoroutineScope(Dispatchers.Main).launch {
                // Read on IO, giving up after 3.5s
                val text = withTimeoutOrNull(3500) {
                    withContext(Dispatchers.IO) {
                        clipboard?.primaryClip?.getItemAt(0)?.text?.toString()
                    }
                }
                // The text is null when the clip or its item has no text, or when the timeout
                // expired.
                callback?.invoke(text)
            }
        } catch (e: Exception) {
            callback?.invoke(null)
        }
    }
}
