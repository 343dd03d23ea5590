/*
 * Fetches update information from the server once and caches it in a shared field. It then answers
 * two questions against the installed version name. The first is whether the server offers a newer
 * version, compared part by part. The second is whether the installed version equals the server's
 * examine value. Both answers are false until the asynchronous fetch has succeeded.
 */
package com.evtanix.yuqing.utils

import com.evtanix.yuqing.MainApplication
import com.evtanix.yuqing.bean.UpdateCheckData
import com.evtanix.yuqing.myhttp.HttpHandlerImpl
import com.evtanix.yuqing.myhttp.MyHttpMgr
import com.evtanix.yuqing.common2.AppUtils
import org.json.JSONObject

object AppUpdateUtils {

    @JvmStatic
    var currentUpdateData: UpdateCheckData? = null

    @JvmStatic
    fun initUpdateCheck() {
        MyHttpMgr.Instance().getUpdateCheckData(object :
            HttpHandlerImpl<UpdateCheckData>() {
            override fun onSuccess(json: JSONObject?, data: UpdateCheckData?) {
                // A successful response that carries null data clears any earlier cached value.
                currentUpdateData = data
            }
        })
    }

    @JvmStatic
    fun checkShowUpdate(): Boolean {
        // Before initUpdateCheck's response arrives, no update is ever reported.
        if (currentUpdateData != null) {
            val versionName = AppUtils.getVersionName(MainApplication.getApplication())
            val updateVersion = currentUpdateData!!.version
            // Compares dot-separated parts numerically, e.g. "2.10" > "2.9".
            return updateVersion != null && compareVersions(updateVersion, versionName) > 0
        }
        return false
    }

    /**
     * A missing part counts as "0", so "1.2" against "1.2.0" returns 0. A pair that is not both
     * numeric is compared as text, so "1.2a" against "1.2b" is negative.
     */
    private fun compareVersions(a: String, b: String): Int {
        val pa = a.split(".")
        val pb = b.split(".")
        for (i in 0 until maxOf(pa.size, pb.size)) {
            val sa = pa.getOrNull(i) ?: "0"
            val sb = pb.getOrNull(i) ?: "0"
            val na = sa.toIntOrNull()
            val nb = sb.toIntOrNull()
            val c = if (na != null && nb != null) na.compareTo(nb) else sa.compareTo(sb)
            if (c != 0) return c
        }
        return 0
    }

    @JvmStatic
    fun isRestricted(): Boolean {
        // An exact string match against the server's examine field, which is evaluated on each
        // call.
        return currentUpdateData?.examine == AppUtils.getVersionName(MainApplication.getApplication())
    }
}
