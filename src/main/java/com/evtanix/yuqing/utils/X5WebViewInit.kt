/*
 * Sets up the X5 web core by applying loader and download settings, registering a listener that
 * logs download and install progress, and then starting environment initialization. If view
 * initialization reports failure and no download is running, the SDK is reset, the settings are
 * applied again, and a fresh core download starts. doInit needs a Context whose application
 * context stays valid, because the callbacks use it later.
 */
package com.evtanix.yuqing.utils

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.evtanix.yuqing.common2.AppUtils
import com.tencent.smtt.sdk.QbSdk
import com.tencent.smtt.sdk.TbsDownloader
import com.tencent.smtt.sdk.TbsListener

object X5WebViewInit {
    @JvmStatic
    fun doInit(context: Context) {
        initX5SdkParams(context)
        // Only logs each code or progress value, and keeps or changes no state.
        val cb = object : TbsListener {
            override fun onDownloadFinish(code: Int) {
                Log.d("X5Init", "onDownloadFinish" + code)
            }

            override fun onInstallFinish(code: Int) {
                Log.d("X5Init", "onInstallFinish" + code)
            }

            override fun onDownloadProgress(progress: Int) {
                Log.d("X5Init", "onDownloadProgress" + progress)
            }
        }

        QbSdk.setTbsListener(cb) //tbs内核下载监听
        val cb1 = object : QbSdk.PreInitCallback {
            override fun onViewInitFinished(finished: Boolean) {
                //x5內核初始化完成的回调，为true表示x5内核加载成功
                Log.d("X5Init", "onViewInitFinished is " + finished)
                //如果是false的话就重新下载
                if (!finished && !TbsDownloader.isDownloading()) {
                    // This runs only when loading failed and no download is in progress, so
                    // repeated failure reports cannot start a second download; the settings are
                    // applied again after the reset and before the download starts.
                    QbSdk.reset(context.applicationContext)
                    initX5SdkParams(context.applicationContext)
                    //开始下载
                    TbsDownloader.startDownload(context.applicationContext)
                }
            }

            override fun onCoreInitFinished() {}
        }
        QbSdk.initX5Environment(context.applicationContext, cb1) //x5内核初始化接口
    }

    private fun initX5SdkParams(context: Context) {
        //开启优化方案
        val map: MutableMap<String, Any> = LinkedHashMap()
        map["use_speedy_classloader"] = true
        map["use_dexloader_service"] = true
        val bundle = Bundle()
        bundle.putString("serial", AppUtils.getUuid())
        QbSdk.initTbsSettings(map)
        QbSdk.setUserID(context, bundle) //设置后台回查的用户标示
        QbSdk.setDownloadWithoutWifi(true)
    }
}
