package com.evtanix.yuqing.utils

import android.net.Uri
import android.os.Handler
import android.os.Looper
import java.net.InetAddress

/**
 * Checks, off the main thread, that a link's host can be resolved before the caller opens it.
 * The callback runs on the main thread with the number of addresses found (0: the host is
 * unknown or the link has none) and whether the caller asked for a log entry.
 */
class UrlResolver {
    fun resolve(url: String?, tag: String, writeLog: Boolean, force: Boolean, callback: (Int, Boolean) -> Unit) {
        val host = url?.let { Uri.parse(it).host }
        val main = Handler(Looper.getMainLooper())
        if (host.isNullOrEmpty()) {
            main.post { callback(0, writeLog) }
            return
        }
        Thread {
            val count = try {
                InetAddress.getAllByName(host).size
            } catch (e: Exception) {
                0
            }
            main.post { callback(count, writeLog) }
        }.start()
    }
}
