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
                currentUpdateData = data
            }
        })
    }

    @JvmStatic
    fun checkShowUpdate(): Boolean {
        // Stays null until the async check succeeds, so this returns false before that.
        if (currentUpdateData != null) {
            val versionName = AppUtils.getVersionName(MainApplication.getApplication())
            val updateVersion = currentUpdateData!!.version
            // Compares as strings, character by character, e.g. "2.1" > "2.0".
            return updateVersion != null && updateVersion.compareTo(versionName) > 0
        }
        return false
    }

    @JvmStatic
    fun isRestricted(): Boolean {
        // False while no update data has arrived, since null never equals the version name.
        return currentUpdateData?.examine == AppUtils.getVersionName(MainApplication.getApplication())
    }
}
