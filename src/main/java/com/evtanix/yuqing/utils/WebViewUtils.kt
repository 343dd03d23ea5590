/*
 * Shared helpers for web pages. Pages opened through openWebActivity or openWebActivityWithShare
 * report to a process-wide list of load callbacks when their web view is ready. Other helpers send
 * a rate-limited document payload to the page over the JS bridge, give each process its own
 * WebView data directory, and tear a web view down. A listener added with addLoadFinishListener
 * stays in the singleton's list until removeLoadFinishListener is called. Errors from list access
 * and JSON building are printed and swallowed.
 */
package com.evtanix.yuqing.utils

import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.text.TextUtils
import android.webkit.WebView
import com.evtanix.yuqing.MainApplication
import com.evtanix.yuqing.bean.NavbarData
import com.evtanix.yuqing.view.activity.WebActivity
import com.evtanix.yuqing.widget.web.HXJsBridgeWebView
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object WebViewUtils {
    val loadFinishListeners = mutableListOf<WebActivity.LoadCallback>()

    @JvmStatic
    fun addLoadFinishListener(onWebViewLoadFinish: WebActivity.LoadCallback) {
        try {
            loadFinishListeners.add(onWebViewLoadFinish)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun removeLoadFinishListener(onWebViewLoadFinish: WebActivity.LoadCallback) {
        try {
            loadFinishListeners.forEach {
                if (it == onWebViewLoadFinish) {
                    loadFinishListeners.remove(it)
                    return
                }
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 发送文件列表
    @JvmStatic
    fun sendDocumentData(
        webView: HXJsBridgeWebView?,
        dialogId: String?,
        content: String?,
        fileList: String?
    ) {
        // A call refused by RateLimiter sends nothing.
        if (!RateLimiter.tryPass()) {
            return
        }
        val jsonObject = JSONObject()
        try {
            // With org.json, putting a null value leaves that key out of the object.
            jsonObject.put("dialogue_id", dialogId)
            jsonObject.put("content", content)
            // file_list must parse as a JSON array string. On a parse error the trace is printed,
            // and the object is still sent with the keys already put.
            if (!fileList.isNullOrEmpty()) {
                jsonObject.put("file_list", JSONArray(fileList))
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // A null webView silently drops the payload.
        webView?.callHandler("sendDocumentData", jsonObject)
    }

    @JvmStatic
    fun setWebDataDirectorySuffix() {
        // On Android P and later, each process gets its own WebView data directory, named by its
        // process name or, if that is empty, by package name plus pid. The platform throws if this
        // runs after a WebView is first used in the process, and the empty catch swallows that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            try {
                val processName: String = Application.getProcessName()
                if (!TextUtils.isEmpty(processName)) {
                    WebView.setDataDirectorySuffix(processName)
                } else {
                    WebView.setDataDirectorySuffix(
                        MainApplication.getApplication().packageName + Process.myPid()
                    )
                }
            } catch (e: Exception) {
            }
        }
    }

    /**
     * 打开web网页，填入默认的数据
     */
    @JvmStatic
    fun openWebActivity(context: Context?, url: String?, displayStyle: Int?, title: String?, data:NavbarData?) {
        // A null displayStyle becomes 0. The callback relays onWebViewReady to every registered
        // listener.
        AppNavigator.openWebPageWithCallback(context, url, displayStyle?:0, title, false, "", data, object :
            WebActivity.LoadCallback {
            override fun onWebViewReady(webView: HXJsBridgeWebView?) {
                try {
                    // An exception from any listener ends the loop, so the listeners after it are
                    // not notified.
                    loadFinishListeners.forEach {
                        it.onWebViewReady(webView)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * 打开web网页，填入默认的数据 包含分享数据
     */
    @JvmStatic
    fun openWebActivityWithShare(
        context: Context?,
        url: String?,
        displayStyle: Int?,
        title: String?,
        data:NavbarData?,
        shareInfo: ShareInfo?
    ) {
        // This is the same relay as openWebActivity, with shareInfo also passed on.
        AppNavigator.openWebPageFull(context, url, displayStyle?:0, title, false, "", data, shareInfo,
            object : WebActivity.LoadCallback {
                override fun onWebViewReady(webView: HXJsBridgeWebView?) {
                    try {
                        loadFinishListeners.forEach {
                            it.onWebViewReady(webView)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            })
    }

    fun destroyWebView(webView: HXJsBridgeWebView?) {
        // Loading is stopped, child views are removed and the view is paused before destroy, since
        // a WebView must not be used after destroy. A null webView does nothing.
        webView?.apply {
            stopLoading()
            removeAllViewsInLayout()
            removeAllViews()
            onPause()
            destroy()
        }
    }
}
