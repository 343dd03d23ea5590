/*
 * Reads and writes single string and int values in named private SharedPreferences of the
 * application held by HXMonitor.
 */
package com.evtanix.android.monitor.utils

import android.content.Context
import com.evtanix.android.monitor.HXMonitor

internal object HXSharedPreferencesUtils {
    fun saveString(spName:String, key: String, value: String) {
        // Skips the write when HXMonitor or its application is not available; apply updates memory
        // at once and writes to disk in the background.
        HXMonitor.with()?.application?.let {
            val sp = it.getSharedPreferences(spName, Context.MODE_PRIVATE)
            sp.edit().putString(key, value).apply()
        }
    }

    fun getString(spName:String, key: String, defaultValue: String? = null): String? {
        return HXMonitor.with()?.application?.let {
            val sp = it.getSharedPreferences(spName, Context.MODE_PRIVATE)
            // This return exits getString directly, so the elvis default applies only when no
            // application is available.
            return sp.getString(key, defaultValue)
        } ?: defaultValue
    }

    fun saveInt(spName:String, key: String, value: Int) {
        HXMonitor.with()?.application?.let {
            val sp = it.getSharedPreferences(spName, Context.MODE_PRIVATE)
            sp.edit().putInt(key, value).apply()
        }
    }

    fun getInt(spName:String, key: String, defaultValue: Int = 0): Int {
        return HXMonitor.with()?.application?.let {
            val sp = it.getSharedPreferences(spName, Context.MODE_PRIVATE)
            return sp.getInt(key, defaultValue)
        } ?: defaultValue
    }
}
