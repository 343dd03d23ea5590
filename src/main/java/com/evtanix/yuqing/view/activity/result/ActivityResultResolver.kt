/*
 * Routes a screen's Activity.onActivityResult callbacks to handlers registered for chosen request
 * codes, and each handler receives the activity, request code, result code and a possibly null
 * intent.
 */
package com.evtanix.yuqing.view.activity.result

import android.app.Activity
import android.content.Intent

/**
 * Description:处理当前界面的 [Activity.onActivityResult]
 **/
interface ActivityResultResolver {

    /**
     * 注册处理方法，注意防止内存泄漏
     * @param requestCodes 需要处理的 request code
     */
    fun registerActivityResultHandler(requestCodes: Array<Int>, handler: ActivityResultHandler)

    /**
     * 参考 [Activity.onActivityResult]
     */
    interface ActivityResultHandler {
        fun handleActivityResult(activity: Activity, requestCode: Int, resultCode: Int, intent: Intent?)
    }
}
